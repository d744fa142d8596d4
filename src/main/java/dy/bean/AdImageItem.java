/*
 * One advertising image with its id, title, image url and display window.
 */
package dy.bean;

public class AdImageItem {

	public String id;// ": "82",
	public String title;// ": "就业登陆页面广告图",
	public String imageUrl;
	public String starttime;// ": "1423420800",
	public String endtime;// ": "1452528000",

}
