/*
 * One industry entry with its description and flags. It nests brandGroupList, so an industry holds
 * groups and each group holds its own brands.
 */
package dy.bean;

import java.util.List;

public class CharmBrandListItem {

	public String industry_id;// ": "1",
	public String description;// ": "在文字工作领域有天然魅力的类型，也是拥有客栈等物件的",
	public String title;// ": "销售/采购/贸易",
	public String is_use;// ": "1",//1-14 是否热点0否，1是
	public String is_show;// ": "1",
	public String status;// ": "1",
	public String add_time;// ": "0",
	public List<BrandGroupList> brandGroupList;
}
