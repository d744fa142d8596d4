/*
 * One city with its province name and ids plus an is_hot flag, listed inside a CityListItem.
 */
package dy.bean;

import java.io.Serializable;

public class CityListItemDetail implements Serializable {

	public String province;// 广东省",
	public String city;// 深圳",
	public String province_id;// 3078",//上级id（全国默认为4326，
	// 或者是4326的下级[省级]，3107表示全市，其他的商圈，地铁，学校等为省级的下级id）",
	public String city_id;// 658"
    public String is_hot;
}
