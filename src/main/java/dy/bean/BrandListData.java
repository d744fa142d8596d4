/*
 * One brand inside a group, with its ids, title, logo and a selection state string.
 */
package dy.bean;

public class BrandListData {

	public String industry_id;// ": "1",
	public String brand_id;// ": "2",
	public String group_id;// ": "1",
	public String title;
	public String logo;
	/**选中状态*/
	public String selectedStatus;
}
