/*
 * Typed category entry built from type, id and name, with optional serviceData. Neither
 * constructor sets isShow, so it starts false.
 */
package com.zenroro.xiaomei.bean;

/**
 * 类目服务
 */

public class CategoryItemBean {

	public CategoryItemBean(int type, String id, String name){
		this.id = id;
		this.name = name;
		this.type = type;
	}

	public CategoryItemBean(int type, String id, String name, String serviceData){
		this.id = id;
		this.name = name;
		this.type = type;
		this.serviceData = serviceData;
	}

	public String id;
	public String name;
	public boolean isShow;
	public int type;
	public String serviceData;
}
