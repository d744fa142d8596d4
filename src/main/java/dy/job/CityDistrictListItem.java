/*
 * Public-field record of string attributes plus a nested list of AreaListItem objects; it has no
 * behavior.
 */
package dy.job;

import java.util.List;

public class CityDistrictListItem {
	public String district_id;
	public String city_id;
	public String title;
	public String order_index;
	public String is_show;
	public String addtime;
	public String status;
	public List<AreaListItem> areaList;
}
