/*
 * Twelve-string job summary, reused as the job_info field of both GetGrabLuckyMoneyData and
 * GrabLuckyMoneyDetailData.
 */
package dy.bean;

public class GetGrabLuckyMoneyJobInfo extends BaseBean {

	public String job_id;
	public String job_title;
    public String job_logo;
	public String base_treatment;
    public String education;
    public String city_name;
    public String talk_id;
    public String true_name;
    public String user_logo;
    public String company_true_name;
    public String work_experience;
    public String sub_title;
}
