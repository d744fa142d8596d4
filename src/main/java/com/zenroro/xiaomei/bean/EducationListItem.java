/*
 * Education entry: school name, start time, enrolment date and title strings.
 */
package com.zenroro.xiaomei.bean;

public class EducationListItem {
	public String school_name;
	public String start_time;
	public String in_school_date;
	public String title;
}
