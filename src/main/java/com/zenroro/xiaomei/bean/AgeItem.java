package com.zenroro.xiaomei.bean;

import java.io.Serializable;

public class AgeItem implements Serializable {
    /**
     * age_type : care
     * age_min : 0
     * age_max : 0
     * unit : 岁
     * is_checked : 1
     */

    public String age_type;
    public String age_min;
    public String age_max;
    public String unit;
    public String is_checked;
}
