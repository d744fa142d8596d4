/*
 * Serializable responsibility option. It has both is_checked and checked strings as separate
 * fields, and nothing here keeps them in step.
 */
package com.zenroro.xiaomei.bean;

import java.io.Serializable;

public class ResponsibilityItem implements Serializable{
    public String title;
    public String description;
    public String responsibility_id;
    public String is_checked;
    public String unit;
    public String position_id;
    public String checked ;
}
