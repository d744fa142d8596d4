/*
 * Serializable snapshot of a resume for preview: personal and contact data, address, expectations,
 * work experience, languages, counts and photos. Every field except photoList and user_append is a
 * string, including counts and flags, so any numeric or yes/no use needs parsing first.
 */
package dy.bean;

import java.io.Serializable;
import java.util.List;

public class PreviewResumeInfo implements Serializable {
    public String resume_id ;
    public String address ;
    public String city ;
    public String province ;
    public String country ;
    public String weight ;
    public String height ;
    public String birthday ;
    public String marital_status ;
    public String gender ;
    public String family_name ;
    public String given_name ;
    public String email ;
    public String age ;
    public String house_hold ;
    public String profile ;
    public String notice ;
    public String intention_status ;
    public String present_address ;
    public String job_type ;
    /**
     * Expected pay is split into separate min, max and type strings.
     */
    public String expected_treatment_min ;
    public String expected_treatment_max ;
    public String expected_treatment_type ;
    public String expected_job_place ;
    public String expected_city ;
    public String add_time ;
    public String status ;
    public String is_deleted ;
    public String is_show ;
    public String highest_degree ;
    public String first_language_id ;
    public String language ;
    /**
     * Work experience appears both as one string and as separate min, max and type parts, and
     * these are not kept in step here.
     */
    public String work_experience ;
    public String work_experience_min ;
    public String work_experience_max ;
    public String work_experience_type ;
    public String the_duty_time ;
    public String original_id ;
    public String user_id ;
    public String qq ;
    public String present_city ;
    public String expected_job_industry_title ;
    public String default_profile ;
    public String expected_province ;
    public String is_dispose ;
    public String title ;
    /**
     * The count_ fields hold counts as strings, not ints.
     */
    public String count_skills;
    public String count_language;
    public String count_character;
    public String full_name;
    /**
     * photoList holds ResumePhotoListItem entries, while logo_1 to logo_3 below are separate
     * single logo strings.
     */
    public List<ResumePhotoListItem> photoList ;
    /**
     * user_append reuses RegisterStepBean's inner UserAppend type, which holds the register step,
     * email and ids.
     */
    public RegisterStepBean.UserAppend user_append;
    public String logo_1;
    public String logo_2;
    public String logo_3;
    public String weixin ;
    public String expected_job_position;
    public String expected_job_position_index_id;
    public String expected_job_address;
    public String expected_job_welfare_tags;
    public String expected_job_area;
    public String work_job_position_id;
    public String work_job_position_index_id;
    public String work_job_position;
    /**
     * baseInfo, aword, intention_word and expectedInfo are single strings that sit beside the
     * detailed fields above.
     */
    public String baseInfo;
    public String aword;
    public String intention_word;
    public String expectedInfo;
}
