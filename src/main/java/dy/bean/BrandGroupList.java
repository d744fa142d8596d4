/*
 * One brand group within an industry, with its ordering and visibility fields and the brandList of
 * brands it contains.
 */
package dy.bean;

import java.util.List;

public class BrandGroupList {

	public String group_id;// ": "1",
	public String industry_id;// ": "1",
	public String title;// ": "销售/采购/贸易",
	public String order_index;// ": "0",
	public String add_time;// ": "0",
	public String status;// ": "1",
	public String is_show;// ": "0",

	public List<BrandListData> brandList;
}
