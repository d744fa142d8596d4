package com.zenroro.xiaomei.bean;

/**
 * 面试消息
 */
public class InterviewInfo {
	/**
	 * apply_id : 304
	 * interview_time : 0
	 * add_time : 1530689312
	 * route : 无
	 * status : 0
	 * address : 无
	 * reponse_time : 0
	 * first_salary : 3000-4000元/月
	 * note_aword : null
	 * interview_id : 141
	 * the_time : 2018-07-04 15:48
	 * the_date : 2018-07-04
	 */

	public String apply_id;
	public String interview_time;
	public String add_time;
	public String route;
	public String status;
	public String address;
	public String reponse_time;
	public String first_salary;
	/**
	 * Null-check before use, because the sample shows null.
	 */
	public NoteAword note_aword;
	public String contact;
	public String phone_number;
	public String interview_id;
	public String the_time;
	public String the_date;
}
