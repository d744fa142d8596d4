/*
 * A serializable, wide record that keeps many values in one flat object. Most fields are Strings,
 * but describe, district, district_id, area_id, expected_country, is_go_home, experience_job_id
 * and expected_desire are ints that read 0 when unset. A FastInterviewListIcons instance nests
 * under icons, beside top-level fields that reuse its names.
 */
package dy.bean;

import java.io.Serializable;

public class FastInterviewListItem implements Serializable {
    public String id;
    public String resume_id;

    public String title;
    public String company_id;
    public String company_title;
    public String is_waitting;
    public String expected_job_area;
    public String expected_job_place;
    public String expected_job_position;
    public String visit_num;
    public String current_state;
    public String perfect_level;
    public String visit_time;
    public String state;
    public String prev_visit_time;
    public String job_status;
    public String res_time;
    public String the_duty_time;
    public String logo;
    public String sub_title;
    public String status;
    public String update_time;

    /**
     * meals, is_bonus and work_experience_type also exist inside icons; the top-level copies and
     * the icons object are separate fields, and nothing here keeps them in step.
     */
    public String meals;
    public String is_bonus;
    public String insurance;
    public String accommodation;


    public String add_time;
    public String user_id;
    public String job_id;
    public String job_title;
    public String logo_type;
    public String logo_1;
    public String logo_2;
    public String logo_3;
    public String mobile_phone;

    public String given_name;
    public String family_name;
    public String work_experience;
    public String work_experience_min;
    public String work_experience_max;
    public String work_experience_type;

    public int describe;

    public String gender;
    public String birthday;
    public String weight;
    public String height;
    public String house_hold;
    public String present_address;

    public String marital_status;
    public String language;
    public String is_show;
    public String profile;
    public String highest_degree;
    public String first_language_id;

    public String date;
    public String is_deleted;
    public String photo_type;


    public String country;
    public String province;
    public String province_id;
    public String city;
    public String city_id;
    /**
     * district and district_id are ints, while city, city_id, province and province_id are
     * Strings, so code that moves values between these levels must convert types.
     */
    public int district;
    public int district_id;
    public int area_id;
    public String house_hold_province;
    public String house_hold_city;

    public String expected_city;
    public String expected_area;
    public String expected_province;
    /**
     * expected_country is an int, while the other expected_ location fields are Strings.
     */
    public int expected_country;
    public String expected_district;
    public int is_go_home;
    public String start_time;
    public String experience_industry_id;
    public int experience_job_id;
    public String working_mode;

    /**
     * The treatment bounds are Strings, so parse both before comparing, because text order differs
     * from numeric order: for example, "900" sorts after "1000".
     */
    public String expected_treatment_min;
    public String expected_treatment_max;

    public String count_language;
    public String count_skills;
    public String count_character;
    public String age;

    public String expected_treatment_type;
    public int expected_desire;

    public FastInterviewListIcons icons;
    public String area;

    /**
     * base_treatment_min, base_treatment_max and base_treatment_unit sit beside a single
     * base_treatment String further down, and they are independent fields.
     */
    public String base_treatment_min;
    public String base_treatment_max;
    public String base_treatment_unit;
    public String end_time;
    public String job_logo;
    public String head_count;
    public String address;
    /**
     * dist is text with its unit held in dist_unit, so parse dist before sorting by distance.
     */
    public String dist;
    public String dist_unit;

    public String merchant_id;
    public String merchant_title;

    public String apply_status;
    public String apply_addtime;
    public String baidu_map;
    public String welfare_tags;
    public String base_treatment;

}
