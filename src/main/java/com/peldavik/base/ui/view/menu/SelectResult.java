/*
 * Holds one pick from a menu popup: the request key, the value stored under it, the text shown on
 * the tab and a fallback tab title; the nested Builder2 fills these fields through chained calls.
 */
package com.peldavik.base.ui.view.menu;

/**
 * 点击下拉列表某一项之后，返回的数据类型
 */

public class SelectResult {
    private String key;
    private String value;
    private String valueName;
    private String defaultTabName;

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

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getValueName() {
        return valueName;
    }

    public void setValueName(String valueName) {
        this.valueName = valueName;
    }


    /**
     * Each builder owns one instance and build returns that same object, so later setter calls on
     * the builder still change a result already returned.
     */
    static class Builder2 {
        private SelectResult result = new SelectResult();

        public Builder2() {
        }

        public Builder2 setKey2(String key) {
            result.setKey(key);
            return this;
        }

        public Builder2 setValue2(String value) {
            result.setValue(value);
            return this;
        }

        public Builder2 setValueName2(String valueName) {
            result.setValueName(valueName);
            return this;
        }

        public Builder2 setDefaultTabName2(String defaultTabName) {
            result.setDefaultTabName(defaultTabName);
            return this;
        }



        public SelectResult build() {
            return result;
        }
    }
}
