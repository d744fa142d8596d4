/*
 * One row of the interview list, merging interview, application, resume, job and company data.
 * Every field is a string, ids and times included. the_date and the_time sit beside interview_time
 * and add_time. logo, resume_logo and user_logo are three separate image fields.
 */
package com.zenroro.xiaomei.bean;

public class InterviewListItem {
	public String full_name;
	public String gender;
	public String logo;
	public String interview_id;
	public String apply_id;
	public String resume_id;
	public String user_id;
	public String job_id;
	public String apply_status;
	public String interview_time;
	public String the_date;
	public String the_time;
	public String add_time;
	public String status;
	public String address;
	public String route;
	public String job_title;
	public String contact;
	public String phone_number;
	public String merchant_id;
	public String company_id;
	public String reponse_time;
	public String resume_logo;
	public String true_name;
	public String company_title;
	public String user_logo;
}
