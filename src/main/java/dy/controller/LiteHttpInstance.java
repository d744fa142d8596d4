/*
 * Lazily creates one Apache-client LiteHttp configured from the first context given, and returns
 * that same instance on every later call.
 */
package dy.controller;

import android.content.Context;

import com.litesuits.http.HttpConfig;
import com.litesuits.http.LiteHttp;

public class LiteHttpInstance {
	private static LiteHttp liteHttp;

	private LiteHttpInstance() {
	};

	public static LiteHttp getInstance(Context context) {
		if (liteHttp == null) {
			liteHttp = LiteHttp.newApacheHttpClient(new HttpConfig(context));
		}
		return liteHttp;
	}
}
