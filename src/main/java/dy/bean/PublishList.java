/*
 * Groups a title with a list of PositionItem rows, and also carries one job's own fields such as
 * counts, pay range, icons and status.
 */
package dy.bean;

import java.util.List;

public class PublishList {
    public String title;
    public List<PositionItem> list;
	public String countAll;
	public String countNotLook;
	public String date;
	public String logo;
	public String status;
	public String job_id;
	public JobListItemIcons icons;
	public String head_count;
	public String company_id;
    public String base_treatment_min;
	public String base_treatment_max;
	public String logo1;
	public int is_have_new;
	public String update_time;
	public String countResume;
}
