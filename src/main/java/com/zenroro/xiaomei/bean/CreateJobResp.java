package com.zenroro.xiaomei.bean;

/**
 * 创建职位
 */
public class CreateJobResp extends BaseBean {
	/**
	 * id:职位Id
	 * */
	public int id;
}
