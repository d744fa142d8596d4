package dy.bean;

import java.util.List;

/**
 * Paged app list; pageInfo carries page, psize, hits and page_max.
 */
public class AppsResp extends BaseBean {

	public List<AppsItem> list;
	public PageInfo pageInfo;// "page": 1,
	// "ordering": "`add_time`",
	// "psize": 15,
	// "hits": 2,
	// "pn": 1,
	// "page_max": 1
}
