/*
 * Serializable set of a person's profile values, every field a string: identity, age and birthday,
 * body measures, location, degree, languages, character, expected job, place and pay, work
 * experience, duty and onboard times, and three photo logos.
 */
package dy.bean;

import java.io.Serializable;

public class PersonalDetail implements Serializable{
    public String address;
    public String age;
    public String character;
    public String birthday;
    public String city;
    public String country;
    public String expected_job_place;
    public String expected_job_position;
    /**
     * The expected pay is split into separate max, min and type strings, and nothing here ties
     * those three together.
     */
    public String expected_treatment_max;
    public String expected_treatment_min;
    public String expected_treatment_type;
    public String full_name;
    public String gender;
    public String height;
    public String highest_degree;
    public String house_hold;
    public String language;
    public String marital_status;
    public String mobile_phone;
    public String province;
    public String weight;
    public String work_experience;
    public String work_experience_max;
    public String work_experience_min;
    public String work_experience_type;
    /**
     * characterIndex and languageIndex sit apart from character and language, so a change to one
     * is not reflected in the other.
     */
    public String characterIndex;
    public String languageIndex;
    public String resume_id;
    public String title;
    public String status;
    public String on_board_time;
    public String the_duty_time;
    public String present_address;
    public String logo1;
    public String logo2;
    public String logo3;
    /**
     * Weight and height each appear again as a type plus min and max trio, alongside the single
     * weight and height fields above.
     */
    public String WeightTyper;
    public String WeightMin;
    public String WeightMax;
    public String HeightTyper;
    public String HeightMin;
    public String HeightMax;
}
