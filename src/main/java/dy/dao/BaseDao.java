/*
 * Holds one shared Gson instance that implementers and other code reach through this interface.
 */
package dy.dao;

import com.google.gson.Gson;

public interface BaseDao {
	/**
	 * Interface fields are implicitly final, so this instance is never reassigned.
	 */
	public static Gson gson = new Gson();
}
