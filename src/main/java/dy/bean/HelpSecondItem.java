/*
 * Help category entry with parent links, web_id and web_url; isShow is a boolean starting false.
 */
package dy.bean;

public class HelpSecondItem {
	/**帮助系统*/
	public String category_id;
	public String title;
	public String content;

	public String parentId;
	public String parentName;


	public String atitle;
	public String web_id;
	public String web_url;

	public boolean isShow;
}
