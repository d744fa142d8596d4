/*
 * Second-level address entry with its area, country, province, city and district ids, plus several
 * ordering and display flags, all kept as strings.
 */
package dy.bean;

/**
 * 二级地址
 */
public class AddressItem {

	public String title;// 代理市级别",
	/**
	 * 合伙人状态；0可申请，1申请中，2已成为合伙人
	 */
	public String status;
	public String addtime;// "1470760000",
	public String order_index;// 0,
	public String is_use;// 14,
	public String is_list;// 1,
	public String is_hot;// 0,
	public String is_show;// 1,
	public String area_id;
	public String country_id;
	public String province_id;
	public String city_id;
	public String district_id;
}
