/*
 * Serializable set of six icon strings, each named after a benefit field of JobListItem.
 */
package com.zenroro.xiaomei.bean;

import java.io.Serializable;

public class JobListItemIcons implements Serializable{
    public String res_time;
    public String meals;
    public String is_accommodation;
    public String is_bonus;
    public String work_experience_type;
    public String insurance;
}
