/*
 * Holds group fields with their merchantList and, below the marker comment, a second block of
 * brand fields such as brand_id, logo and bg_color, all in one object.
 */
package dy.bean;

import java.util.List;

public class BrandIndexData {
	public String group_id;// ": "1",
	public String count;// ": 4,
	public String industry_id;// ": "1",
	public String title;// ": "销售/采购/贸易",
	public String order_index;// ": "0",
	public String add_time;// ": "0",
	public String status;// ": "1",
	public String is_show;// ": "0",
	public List<MerchantListItem> merchantList;

	/* 品牌的几个字段 */
	public String brand_id;// ": "1",
	public String description;// ": "",
	public String bg_color;// ": "#277df5",
	public String logo;// ": "/Upload/ff.jpg",
	public String is_hot;// ": "1",
}
