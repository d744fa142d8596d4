/*
 * Extends BaseBean with a list of CityDistrictListItem records and adds no behavior.
 */
package dy.job;

import dy.bean.BaseBean;

import java.util.List;

public class CityDistrictListResp extends BaseBean {
	public List<CityDistrictListItem> list;
}
