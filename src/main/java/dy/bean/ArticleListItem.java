/*
 * One article listing entry with cover_url and content_url, author, view count and visibility
 * flag; type chooses how the content is shown.
 */
package dy.bean;

public class ArticleListItem {

	public String id;// ": "410",
	public String article_id;// ": "147",
	public String title;// ": "测试2",
	public String type;// ": "1",1本地文本，别的网页
	public String cover_url;// ": "/Uploads/Files/article/2015-12-04/56607622dc1b5.jpg",
	public String content_url;
	public String author;// ": "",
	public String add_time;// ": "1445662988",
	public String view_count;// ": "34",
	public String is_show;// ": "1",

}
