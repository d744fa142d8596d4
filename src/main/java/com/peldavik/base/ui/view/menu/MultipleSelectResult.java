/*
 * Carries one menu's connector, key and tab name together with the items chosen on confirm, and
 * joins their values into a single string.
 */
package com.peldavik.base.ui.view.menu;

import java.util.List;

public class MultipleSelectResult {
    private String connector;
    private String key;
    private String defaultTabName;
    private List<MenuItem> valueList;


    public MultipleSelectResult(String connector, String key, String defaultTabName) {
        this.connector = connector;
        this.key = key;
        this.defaultTabName = defaultTabName;
    }

    public String getDefaultTabName() {
        return defaultTabName;
    }

    public void setDefaultTabName(String defaultTabName) {
        this.defaultTabName = defaultTabName;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }


    public void setValueList(List<MenuItem> valueList) {
        this.valueList = valueList;
    }

    public List<MenuItem> getValueList() {
        return valueList;
    }

    /**
     * Joins item values with the connector, placed only between entries. Values a and b with
     * connector "," give "a,b", a single value gives just that value, and a null or empty list
     * gives an empty string.
     */
    public String getValue() {
        if (valueList == null || valueList.size() == 0) {
            return "";
        }
        int size = valueList.size();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < size; i++) {
            sb.append(valueList.get(i).getValue());
            if (i != (size - 1))
                sb.append(connector);
        }
        return sb.toString();
    }

}
