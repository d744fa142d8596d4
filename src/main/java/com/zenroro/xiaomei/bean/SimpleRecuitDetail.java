/*
 * Serializable detail of one recruitment posting that combines fields also found in JobDetailData
 * and RecuitDetail, plus counts such as interviewCount and applyResumeCount. All values are
 * strings except the nested icons. Ranges are a type string with min and max strings, and the
 * schedule has up to three start and end pairs.
 */
package com.zenroro.xiaomei.bean;

import java.io.Serializable;

public class SimpleRecuitDetail implements Serializable{
    public String title;
    public String add_time;
    public String aword;

    /**
     * now_time sits beside add_time, start_time and end_time. All of them are strings, so any time
     * comparison needs parsing first.
     */
    public String now_time;
    public String work_experience_type;
    public String work_experience_min;
    public String work_experience_max;
    public String job_id;
    public String base_treatment_type;
    public String base_treatment_min;
    public String base_treatment_max;
    public String start_time;
    public String end_time;
    public String logo1;
    public String logo2;
    public String logo3;
    public String address;
    public String city;
    public String status;
    public String country;
    public String province;
    public String head_count;
    public String res_time;
    public String is_accommodation;
    public String accommodation;
    public String meals;
    public String is_bonus;
    public String insurance;
    public String welfareBenefit;
    public String year_end_bonus;
    public String validity_time;
    public String allowance;
    public String closting_deposit;
    public String full_attendence;
    public String work_time;
    public String work_time_aword;

    public String sub_title;
    public String interviewCount;
    public String applyResumeCount;
    public String require;
    public String skill;
    public String responsibility_text; // 职责，下回职责
    public String character_text;

    public String company_id;
    public String industry_id;

    public String description;

    public String count_responsibility;
    public String count_skills;
    public String count_character;
    public String count_certificate;
    public String count_language;
    public String count_merchant;

    public String age_type;
    public String age_min;
    public String age_max;
    public String height_type;
    public String height_min;
    public String height_max;
    public String weight_type;
    public String weight_min;
    public String weight_max;
    /**
     * Named marital_status here but maritalStatus in RecuitDetail, so mapping between the two
     * classes needs this rename.
     */
    public String marital_status;
    public String body;
    public String education;
    public String body_status;

    public String gender;
    public String language;
    public String hair;
    public String house_hold;
    public String certificate;

    public String work_time_1_start ;
    public String  work_time_1_end ;
    public String  work_time_2_start;
    public String  work_time_2_end ;
    public String  work_time_3_start ;
    public String  work_time_3_end ;

    public String responsibility;

    public String is_commission;

    public String character;


    // 增加 名称记录 id
    public String languageIndex ;
    /**
     * Together with languageIndex above, these Index strings pair by name with the language,
     * certificate, responsibility and character fields and the merchant count. RecuitDetail also
     * has a validityIndex, which this class lacks.
     */
    public String certificateIndex;
    public String responsibilityIndex ;
    public String characterIndex ;

    public String merchantIndex ;

    public String position_id ;
    public String face; // 妆容 0-none-无要求，1-simple 简单，2-heavy 浓妆
    public String is_hair_free; // 无发色，1-无发色
    public String is_hair_color ;  //是否染发色：1-不能染发色

    public String is_sick_leave ; // 是否带薪病假：1-不可以，2-可以
    public String is_show;
    public String update_time;

    /**
     * The only non-string field. JobListItemIcons must stay Serializable, or serializing this
     * object fails.
     */
    public JobListItemIcons icons ;

}
