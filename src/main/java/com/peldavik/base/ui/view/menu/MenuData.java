/*
 * Serializable description of one menu. It holds a name, a label, an edit hint, the key and second
 * key that selections are reported under, the top-level items, nested menu descriptions and
 * several flags. It has only getters and setters; getLabel is the one that changes its value,
 * turning a null label into an empty string.
 */
package com.peldavik.base.ui.view.menu;

import java.io.Serializable;
import java.util.List;

public class MenuData implements Serializable {
    private int type;
    private int dataType;
    private String connector;
    private String label;
    private String name;
    /**
     * The double-column menu reports the top-level selection under this key and the child
     * selection under secondKey.
     */
    private String key;
    private String editHint;
    private String secondKey;
    /**
     * Top-level items; each may carry its own children, which become the second column.
     */
    private List<MenuItem> items;
    /**
     * Nested descriptions of the same type, so a menu can hold sub-menus.
     */
    private List<MenuData> menuDatas;
    private boolean multipleSelect;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getConnector() {
        return connector;
    }

    public void setConnector(String connector) {
        this.connector = connector;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getEditHint() {
        return editHint;
    }

    public void setEditHint(String editHint) {
        this.editHint = editHint;
    }

    public String getLabel() {
        // Callers never get null here; an unset label reads as an empty string.
        return label == null ? "" : label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getSecondKey() {
        return secondKey;
    }

    public void setSecondKey(String secondKey) {
        this.secondKey = secondKey;
    }

    public List<MenuItem> getItems() {
        return items;
    }

    public void setItems(List<MenuItem> items) {
        this.items = items;
    }

    public List<MenuData> getMenuDatas() {
        return menuDatas;
    }

    public void setMenuDatas(List<MenuData> menuDatas) {
        this.menuDatas = menuDatas;
    }

    public boolean isMultipleSelect() {
        return multipleSelect;
    }

    public void setMultipleSelect(boolean multipleSelect) {
        this.multipleSelect = multipleSelect;
    }
}
