/*
 * Serializable position record with ids, text and string flags such as is_show and is_hot.
 * selectedStatus is also a String.
 */
package com.zenroro.xiaomei.bean;

import java.io.Serializable;

public class RecruitPositionDetail implements Serializable{
    public String id;
    public String industry_id;
    public String position_id;
    public String title;
    public String department;
    public String description;
    public String status;
    public String is_show;
    public String is_hot;

    public String add_time;

    public String selectedStatus;
}
