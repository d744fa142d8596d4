/*
 * Serializable row of a job list: job text, pay range, distance, application and interview state,
 * plus a nested JobListItemIcons. Because that nested type is also Serializable, the whole row can
 * be serialized. is_apply is an int that defaults to 0.
 */
package com.zenroro.xiaomei.bean;

import java.io.Serializable;

public class JobListItem implements Serializable{
    public String id;
    public String title;
    public String sub_title;
    public String company_id;
    public String job_id;
    public String merchant_id;
    public String is_bonus;
    public String head_count;
    public String work_experience_type;
    public String base_treatment;
    public String base_treatment_max;
    public String base_treatment_min;
    public String base_treatment_unit;
    public String res_time;
    public String aword;
    public String job_title;
    public String insurance;
    public String is_accommodation;
    public String meals;
    public String logo1;
    public String phone_number;
    public String logo;
    public String job_status;
    public String date;
    public String contact;
    /**
     * dist is a double, but its unit lives separately in dist_unit, so formatting a distance needs
     * both fields.
     */
    public double dist;
    public String apply_id;
    public String interview_time;
    public int is_apply;
    public String company_title;
    public String add_time;
    public String job_logo;
    public String address;
    public String apply_status;
    public String merchant_title;
    public String status;
    public String interview_id;
    public String route;
    public String dist_unit;
    public String resume_id;
    public JobListItemIcons icons;
}
