package dy.bean;

/**
 * Interview booking detail; status is a string code, and the date and time fields are strings.
 */
public class SubcribeDetailData {

    public String add_time;//	date	提交时间
    public String phone_number;//	string	面试电话
    public String status;//	string	状态(0已经定时 1等待加决 2商家反馈)
    public String address;//	string	面试地点
    public String reponse_time;//	date	商家反馈
    public String contact;//	string	联系人
    public String the_time;//	string	面试时间
    public String the_date;//	date	面试时间
    public String apply_id;//	string	投递状态ID
    public String route;//	string	乘车路线
    public String interview_time;//	string	面试时间
    public String interview_id;//	string	面试id
}
