/*
 * One city district with its ordering and status fields, nesting an areaList of AreaListItem
 * entries below it.
 */
package dy.bean;

import java.util.List;

public class CityDistrictListItem {

	public String title;// ": "深圳市",
	public String district_id;// ": "3033",
	public String order_index;// ": "1",
	public String status;// ": "1",
	public String is_show;// ": "2",
	public String city_id;// ": "658",
	public String addtime;// ": "1449990912",
	public List<AreaListItem> areaList;
}
