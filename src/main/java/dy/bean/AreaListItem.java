/*
 * One area below a district, giving its own id together with its city and district ids.
 */
package dy.bean;

public class AreaListItem {

	public String title;// 龙华区",
	public String order_index;// 0,
	public String status;// 1,
	public String area_id;// 3043,
	public String city_id;// 658,
	public String district_id;// 3031,
	public String add_time;// "1470376287",
	public String is_show;// "1"
}
