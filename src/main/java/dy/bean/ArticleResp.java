/*
 * BaseBean reply with a list of ArticleListItem entries and paging information.
 */
package dy.bean;

import java.util.List;

public class ArticleResp extends BaseBean {
	public List<ArticleListItem> list;
	public PageInfo pageInfo;// page_no pn

}
