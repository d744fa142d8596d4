/*
 * A welfare option with a key, a title and an int is_check flag.
 */
package dy.bean;

public class RecommendWelfareItem {
	public String key;
	public String title;
	public int is_check;
}
