/*
 * Serializable menu entry pairing a value with a display name and an optional list of child
 * entries, forming the tree the double-column menu shows.
 */
package com.peldavik.base.ui.view.menu;

import java.io.Serializable;
import java.util.List;

public class MenuItem implements Serializable {
    private String value;
    private String name;
    /**
     * Null when the entry has no children; the double-column menu then shows an empty second
     * column.
     */
    private List<MenuItem> children;

    public MenuItem() {
    }

    /**
     * The first argument is stored as the value.
     */
    public MenuItem(String key, String name) {
        this.value = key;
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<MenuItem> getChildren() {
        return children;
    }

    public void setChildren(List<MenuItem> children) {
        this.children = children;
    }
}
