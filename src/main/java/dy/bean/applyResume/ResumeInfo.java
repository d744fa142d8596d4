/*
 * Applicant resume fields, all Strings, including age, height, weight and the is_interview and
 * is_think flags. baseInfo comes as one joined display string of date, age, gender, status and
 * education separated by slashes, as its sample shows. Identity is carried by apply_id, resume_id
 * and user_id.
 */
package dy.bean.applyResume;

public class ResumeInfo {

  public String apply_id;
  public String age;
  public String aword;
  /**
   * baseInfo : 2019-11-13 / 22岁 / 男 / 单身 / 高中
   */
  public String baseInfo;
  public String city_name;
  public String exp_address;
  public String exp_position;
  public String exp_welfare_tags;
  public String full_name;
  public String gender;
  public String logo;
  public String mobile_phone;
  public String present_city;
  public String profile;
  public String resume_id;
  public String user_id;
  
  public String is_interview;
  public String is_think;
  public String height;
  public String weight;
  public String work_experience_max;
  public String work_exp_show;
}
