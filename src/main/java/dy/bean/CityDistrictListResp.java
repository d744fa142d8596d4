/*
 * BaseBean reply listing CityDistrictListItem districts with their nested areas.
 */
package dy.bean;

import java.util.List;

public class CityDistrictListResp extends BaseBean {

	public List<CityDistrictListItem> list;
}
