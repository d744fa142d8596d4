/*
 * Plain record of one work-history entry: start time, join date, company and title.
 */
package com.zenroro.xiaomei.bean;

public class WorkListItem {
	public String start_time;
	public String in_company_date;
	public String company_name;
	public String title;
}
