/*
 * Serializable brand profile holding the brand's identity, logo, background colour, hot and
 * visibility flags, its industry and group ids, and merchantCount. Every value is kept as a
 * string.
 */
package dy.bean;

import java.io.Serializable;

public class BrandInfoDetail implements Serializable{

	public String brand_id;// ": "2",
	public String industry_id;// ": "1",
	public String title;//品牌名
	public String logo;
	public String bg_color;// ": "#277df5",
	public String description;// ": "",
	public String is_hot;// ": "1",
	public String add_time;// ": "0",
	public String status;// ": "1",
	public String order_index;// ": "0",
	public String is_show;// ": "1",
	/**品牌所有门店数量*/
	public String merchantCount;// ": "0",
	public String group_id;// ": "1",
	public String aword;// ": "O",
	public String industry;// ": "销售、采购、贸易"
}
