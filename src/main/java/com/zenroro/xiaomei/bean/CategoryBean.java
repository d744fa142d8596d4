/*
 * Id and name pair; the constructor takes the id first, then the name.
 */
package com.zenroro.xiaomei.bean;

public class CategoryBean {
	public String name;
	public String id;

	public CategoryBean(String id, String name) {
		this.id = id;
		this.name = name;
	}
}
