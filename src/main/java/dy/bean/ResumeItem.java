/*
 * Serializable resume card: ids, logo, name, gender, experience text, age, aword, weight, height,
 * city and apply id.
 */
package dy.bean;

import java.io.Serializable;

public class ResumeItem implements Serializable{
	public String resume_id;
	public String logo;
	public String full_name;
	public String gender;
	public String work_exp_show;
	public String age;
	public String aword;
	public String weight;
	public String height;
	public String city_name;
	public String apply_id;
    public String user_id;
}
