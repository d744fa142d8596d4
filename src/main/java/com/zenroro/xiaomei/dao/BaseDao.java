/*
 * Holds one Gson instance shared by every implementer of this interface.
 */
package com.zenroro.xiaomei.dao;

import com.google.gson.Gson;

/**
 * @类说明 通用Dao
 */
public interface BaseDao {
	public static Gson gson = new Gson();
}
