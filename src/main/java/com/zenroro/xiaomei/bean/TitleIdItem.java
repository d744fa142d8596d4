/*
 * Serializable option with id, title and unit strings, plus an int is_checked that defaults to 0.
 */
package com.zenroro.xiaomei.bean;

import java.io.Serializable;

public class TitleIdItem implements Serializable {
    public String id;
    public String title;
    public String unit;
    public int is_checked;
}
