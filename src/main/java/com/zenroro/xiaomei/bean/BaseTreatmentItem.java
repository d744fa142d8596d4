/*
 * Serializable base pay option with min, max and unit strings; is_checked is an int while the type
 * and bounds stay strings.
 */
package com.zenroro.xiaomei.bean;

import java.io.Serializable;

public class BaseTreatmentItem implements Serializable {
    /**
     * base_treatment_type : 1
     * base_treatment_min : 0
     * base_treatment_max : 0
     * unit : 元/小时
     * is_checked : 0
     */

    public String base_treatment_type;
    public String base_treatment_min;
    public String base_treatment_max;
    public String unit;
    public int is_checked;
}
