/*
 * Serializable set of fields describing a recruitment posting's requirements, pay, benefits and
 * schedule. Every field is a String, so numbers must be parsed and unset values stay null. Ranges
 * use a type string with min and max strings. The work schedule is split into up to three start
 * and end pairs, plus a work_time_aword text.
 */
package com.zenroro.xiaomei.bean;

import java.io.Serializable;

public class RecuitDetail implements Serializable{
    public String gender;
    /**
     * Named maritalStatus in camelCase, unlike marital_status in JobDetailData and
     * SimpleRecuitDetail, so copying between these classes needs this name mapped.
     */
    public String maritalStatus;
    public String age_min;
    public String age_max;
    public String age_type;
    public String height_min;
    public String height_max;
    public String height_type;
    public String weight_min;
    public String weight_max;
    public String weight_type;
    public String education;
    public String body;
    public String house_hold;
    public String country;
    public String face;
    public String hair;
    public String province;
    public String work_experience_min;
    public String work_experience_max;
    public String work_experience_type;
    public String work_time;
    public String logo1;
    public String logo2;
    public String logo3;
    public String base_treatment_type;
    public String base_treatment_min;
    public String base_treatment_max;
    public String year_end_bonus;
    public String is_bonus;
    public String insurance;
    public String res_time;
    public String meals;
    public String is_accommodation;
    public String accommodation;
    public String head_count;
    public String description;
    public String work_time_1_start;
    public String work_time_1_end;
    public String work_time_2_start;
    public String work_time_2_end;
    public String work_time_3_start;
    public String work_time_3_end;
    public String work_time_aword;
    public String character_text;
    public String full_attendence;
    public String is_sick_leave;
    public String is_commission;
    public String closting_deposit;
    public String allowance;
    public String validity_time;


    public String responsibility_text; // 职责，下回职责
    public String responsibility;
    public String responsibilityIndex;

    public String certificate;
    public String certificateIndex;

    public String language ;
    public String languageIndex;

    public String character;
    public String characterIndex ;

    /**
     * validityIndex pairs with validity_time. SimpleRecuitDetail has no such field, so it is lost
     * when copying into that class.
     */
    public String merchantIndex;
    public String validityIndex;
}
