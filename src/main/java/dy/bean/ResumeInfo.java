/*
 * Serializable resume record in which every field is a string: ids, name parts, body measures,
 * location, status flags, degree, languages, experience range, counts, three logos, expected job
 * and pay, and contact data.
 */
package dy.bean;

import java.io.Serializable;

public class ResumeInfo implements Serializable {
    public String resume_id ;
    public String address ;
    public String city ;
    public String province ;
    public String country ;
    public String weight ;
    public String height ;
    public String marital_status ;
    public String gender ;
    public String family_name ;
    public String given_name ;
    public String age ;
    public String add_time ;
    public String status ;
    public String is_deleted ;
    public String is_show ;
    public String highest_degree ;
    public String first_language_id ;
    public String language ;
    /**
     * Experience is stored here only as min, max and type strings, with no single work_experience
     * field.
     */
    public String work_experience_min ;
    public String work_experience_max ;
    public String work_experience_type ;
    public String the_duty_time ;
    public String user_id ;
    public String full_name ;
    /**
     * The count_ fields hold counts as strings, so they need parsing before any arithmetic.
     */
    public String count_character ;
    public String count_skills ;
    public String count_language;
    public String logo_1;
    public String logo_2;
    public String logo_3;
    public String title ;
    public String expected_job_place ;
    /**
     * Expected pay follows the same min, max and type split as experience.
     */
    public String expected_treatment_min ;
    public String expected_treatment_max ;
    public String expected_treatment_type ;
    public String expected_job_position ;
    public String birthday ;
    public String original_id ;
    public String mobile_phone ;
    public String present_address ;
    public String house_hold ;
}
