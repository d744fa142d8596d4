/*
 * Extends BaseBean with RedPackListData in list and PageInfo paging.
 */
package dy.bean;

public class RedPackListResp extends BaseBean {
	public RedPackListData list;
	public PageInfo pageInfo;
}
