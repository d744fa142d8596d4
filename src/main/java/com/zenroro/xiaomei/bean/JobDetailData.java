/*
 * Flat, non-Serializable holder for one job posting's detail: ids, three logo slots, requirement
 * ranges, pay, benefits and per-topic counts. Almost every value is a String, including
 * numeric-looking ones such as age_min or head_count, so callers must parse them before doing
 * arithmetic. It is the single object carried by JobDetailResp.list.
 */
package com.zenroro.xiaomei.bean;

public class JobDetailData {
    public String position_id;
    public String job_id;
    public String industry_id;
    public String company_id;

    public String logo1;
    public String logo2;
    public String logo3;
    public String job_title;
    public String add_time;
    public String address;
    public String res_time;
    public String head_count;

    public String title;
    public String description;
    public String status;
    public String aword;
    /**
     * Age, height, weight, work experience and base treatment each come as a type string plus min
     * and max strings. Nothing here checks that min is not larger than max.
     */
    public String age_type;
    public String age_min;
    public String age_max;
    public String height_type;
    public String height_min;
    public String height_max;
    public String weight_type;
    public String weight_min;
    public String weight_max;
    public String marital_status;
    public String body;
    public String education;
    public String body_status;
    public String gender;
    public String house_hold;
    public String country;
    public String province;
    public String full_attendence;
    public String closting_deposit;
    public String allowance;
    public String work_time;
    public String insurance;
    public String meals;
    public String is_bonus;
    public String is_accommodation;
    public String year_end_bonus;
    public String is_show;
    public String update_time;
    public String city;
    public String merchant_title;
    public String company_title;
    public String work_experience_type;
    public String work_experience_min;
    public String work_experience_max;
    public String base_treatment_type;
    public String base_treatment_min;
    public String base_treatment_max;
    public String end_time;
    public String start_time;
    public String validity_time;
    public String baidu_map;
    /**
     * is_collect and is_apply are the only int fields, so an absent value reads as 0. collect_id
     * stays a String and is null until set.
     */
    public int is_collect;
    public String collect_id;
    public int is_apply;

    public String count_responsibility;
    public String count_skills;
    public String count_character;
    public String count_certificate;
    public String count_language;
    public String count_merchant;
    public String face;
    public String hair;
    public String is_hair_free;
    public String is_hair_color;
    public String require;
    public String skill;
    public String language;
    public String welfareBenefit;
    public String certificate;
    public String responsibility;
    public String character;
    public String responsibility_text;
    public String is_sick_leave;
    public String is_commission;

    /**
     * These Index strings pair by name with the language, merchant, certificate, responsibility
     * and character fields above.
     */
    public String languageIndex;
    public String merchantIndex;
    public String certificateIndex;
    public String responsibilityIndex;
    public String characterIndex;

}
