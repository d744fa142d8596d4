/*
 * Serializable height option with type, min, max, unit and is_checked, all strings; the sample's
 * unit is cm.
 */
package com.zenroro.xiaomei.bean;

import java.io.Serializable;

public class HeightItem implements Serializable {
    /**
     * height_type : 2
     * height_min : 0
     * height_max : 0
     * unit : cm
     * is_checked : 0
     */

    public String height_type;
    public String height_min;
    public String height_max;
    public String unit;
    public String is_checked;
}
