/*
 * Category entry of two strings, category_id and title.
 */
package dy.bean;

public class HelpFirstInfo {

	public String category_id;
	public String title;

}
