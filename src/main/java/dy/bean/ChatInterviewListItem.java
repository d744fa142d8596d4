/*
 * One interview notice shown in chat, with contact, phone, address, interview time and first
 * salary.
 */
package dy.bean;

public class ChatInterviewListItem {

	public String title;// ": "面试信息",
	public String contact;
	public String phone_number;
	public String address;// ": "测试地址",
	public String interview_time;// ": "1473038400",
	public String first_salary;// ": "5116.67",
}
