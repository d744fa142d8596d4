package dy.bean;

/**
 * One delivery record, linking a job, a resume, the user and the company.
 */
public class ApplyResumeInfo {
	public String job_id;//职位id
	public String job_title;//职位名称
	public String resume_id;//求职id
	public String user_id;//求职用户id
	public String full_name;//姓名
	public String gender;//性别
	public String age;//年龄
	public String logo_1;//头像
	public String highest_degree;//学历
	/**
	 * The min and max experience, salary, height and weight all arrive as text, so parse before
	 * comparing.
	 */
	public String work_experience_min;//最低工作经验
	public String work_experience_max;//最高工作经验
	public String company_id;//企业id
	public String address;//地址
	/**
	 * This id also keys the related status, wallet price and wallet type.
	 */
	public String apply_id;//apply_id status_140, wallet_price, wallet_type
	public String merchant_id;//微名片id
	/**
	 * Flag for whether the user has a DingTalk account; dd_user_id is only meaningful when it is
	 * set.
	 */
	public String is_have_dd;//是否钉钉
	public String dd_user_id;//dd_user_id
	/**
	 * Height in cm and weight in kg, as strings.
	 */
	public String height;//cm
	public String weight;//kg
	public String expected_treatment_min;//期望薪资最低
	public String expected_treatment_max;//期望薪资最高
}
