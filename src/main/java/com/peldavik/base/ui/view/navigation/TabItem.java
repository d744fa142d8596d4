/*
 * Holds a mutable pair of an id string and a display text, both set by the constructor and
 * replaceable through setters.
 */
package com.peldavik.base.ui.view.navigation;

public class TabItem {

	private String id;

	private String text;

	public TabItem(String id, String text) {
		this.id = id;
		this.text = text;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

}
