/*
 * Serializable row for one posted job: titles, pay range, headcount, status, dates, resume counts,
 * logos, icons and flags.
 */
package dy.bean;

import java.io.Serializable;

public class PositionItem implements Serializable{
	public String job_title;
	public String base_treatment_max;
    public String base_treatment_min;
    public String head_count;
    public String relate_merchant_count;
    public String title;
    public String status;
    public String date;
    public String countAll;
    public String countResume;
    public String countNotLook;
    public String add_time;
    public String add_time_show;
    public String update_time;
    public String logo;
    public String logo1;
    public String company_id;
    public String base_treatment;
    public String job_id;
    public JobListItemIcons icons;
	/**
	 * is_have_new is an int, so it stays 0 when no value is set.
	 */
	public int is_have_new;
	/**
	 * isSelect is a plain boolean field that defaults to false.
	 */
	public boolean isSelect;
}
