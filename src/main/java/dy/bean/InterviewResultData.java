/*
 * Seven strings: apply_id, address, interview_time, phone_number, contact, route and first_salary.
 */
package dy.bean;

public class InterviewResultData {

	 public String apply_id;
	 public String address;
	 public String interview_time;
	 public String phone_number;
	 public String contact;
	 public String route;
	 public String first_salary;
}
