/*
 * Serializable weight range option. Min, max and is_checked are all strings, unlike the int
 * is_checked in TitleIdItem.
 */
package com.zenroro.xiaomei.bean;

import java.io.Serializable;

public class WeightItem  implements Serializable{
    public String weight_type;
    public String weight_min;
    public String weight_max;
    public String unit;
    public String is_checked;
}
