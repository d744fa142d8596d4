/*
 * Serializable resume row with identity, body, location, expectations, experience, apply and
 * review status, times, and an InterviewInfo. Every field except currentPosition, is_full and
 * interview is a string.
 */
package dy.bean;

import java.io.Serializable;

public class ResumeListItem implements Serializable{

	public String resume_id;
	public String gender;
	public String count_character;
	public String count_skills;
	public String count_work_experience;
	public String age;
	public String logo_1;
	public String count_language;
	public String aword ;
	public String weight ;
	public String height ;
	public String full_name ;
	public String marital_status ;
	public String count_education_experience ;
	public String expected_job_place ;
	public String original_id ;
	public String expected_job_position ;
	public String work_exp_show ;
	public String apply_id;
	/**
	 * currentPosition is an int that stays 0 unless it is set.
	 */
	public int currentPosition;
	public String status;
	public String user_id;

	public String city;
	public String logo;
	public String title;

	/**
	 * family_name and given_name are kept beside full_name and are not combined here.
	 */
	public String family_name;
	public String given_name;

    public String mobile_phone;
    public String on_board_time;
    public String the_duty_time;
    public String province;
    public String country;
    public String address;
    public String present_address;
    public String expected_job_treatment;
    public String work_experience;
    public String work_experience_type;
    public String work_experience_max;
    public String work_experience_min;
    public String expected_treatment_min;
    public String expected_treatment_max;
    public String is_deleted;
    public String istatus;
    /**
     * istatus and rstatus are status strings apart from status above, and nothing here ties the
     * three together.
     */
    public String first_language_id;
    public String from_user_id;
    public String job_title;
	public String is_have_dd;
	public String logo_3;
	public String logo_2;

	public String highest_degree;
	public String house_hold;
	public String language;

	public String city_name;
	public String rstatus;
	/**
	 * add_time and addtime are two distinct fields, so a value set in one is not seen through the
	 * other.
	 */
	public String add_time;
	public String addtime;
	public String check_time;
	public String apply_time;
	public String true_name;
	public String job_id;
	public String merchant_id;
	public String resumeAword;
	/**
	 * is_full is an int flag, 0 when unset.
	 */
	public int is_full;

	public InterviewInfo interview;
	public String is_show;
	public String company_id;
	public String look_time;
}
