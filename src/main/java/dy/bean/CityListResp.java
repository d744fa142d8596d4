/*
 * BaseBean reply listing CityListItem province entries.
 */
package dy.bean;

import java.util.List;

public class CityListResp extends BaseBean {

	public List<CityListItem> list;
}
