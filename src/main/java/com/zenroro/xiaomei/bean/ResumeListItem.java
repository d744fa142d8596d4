/*
 * Serializable row of a resume list with candidate text, three logo slots and application state.
 * Most values are strings; is_full and currentPosition are ints that default to 0.
 */
package com.zenroro.xiaomei.bean;

import java.io.Serializable;

public class ResumeListItem implements Serializable{
    public String resume_id;
    public String family_name;
    public String given_name;
    public String full_name;
    public String gender;
    public String aword;
    public String age;
    public String height;
    public String weight;
    public String logo_1;
    public String logo_2;
    public String logo_3;
    public String work_experience;
    public String on_board_time;
    public String expected_job_treatment;
    public String mobile_phone;
    public String address;
    public String status;
    public String logo;
    public String look_time ;
    public String job_title;
    public String job_id;
    public String check_time;
    public String company_id;
    public String apply_id;

    public int is_full;

    /**
     * rstatus and resumeAword are separate fields from status and aword above, so setting one does
     * not change the other.
     */
    public String rstatus;
    public String resumeAword;

    public String addtime;
    public String title;

    /**
     * An int with no server-style name; TopicDetailData and TopicListItem carry the same
     * currentPosition field.
     */
    public int currentPosition ;
}
