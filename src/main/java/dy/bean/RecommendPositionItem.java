/*
 * One recommended position with its ids, logo, title, url, type, sort order, city, add time,
 * status and an int is_check flag.
 */
package dy.bean;

public class RecommendPositionItem {
	public String id ;
	public String logo ;
	public String title ;
	public String url ;
	public String type ;
	public String sort ;
	public int is_check ;
	public String city_id ;
	public String add_time ;
	public String status ;
	public String position_id;
}
