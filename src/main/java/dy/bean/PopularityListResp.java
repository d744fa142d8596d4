/*
 * Extends BaseBean with PopularityListItem rows and PageInfo paging.
 */
package dy.bean;

import java.util.List;

public class PopularityListResp extends BaseBean{
	public List<PopularityListItem> list;
	public PageInfo pageInfo;
}
