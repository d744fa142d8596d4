/*
 * Serializable summary of one published position, with resume counters, a pay range and nested
 * icons. The counters such as countNotLook are strings, while is_have_new is an int that defaults
 * to 0.
 */
package com.zenroro.xiaomei.bean;

import java.io.Serializable;

public class PositionItem implements Serializable {
    public String title;
    public String job_id;
    public String status;
    public String company_id;
    public String head_count;
    public String countNotLook;
    public String logo;
    public String countAll;
    public String logo1;
    public JobListItemIcons icons;
    public String base_treatment_max;
    public String base_treatment_min;
    public String update_time;
    public int is_have_new;
    public String countResume;
    public String date;
}
