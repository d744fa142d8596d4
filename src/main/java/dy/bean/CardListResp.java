/*
 * BaseBean reply with a page of CardListItem entries and PageInfo.
 */
package dy.bean;

import java.util.List;

public class CardListResp extends BaseBean {

	public List<CardListItem> list;
	public PageInfo pageInfo;
}
