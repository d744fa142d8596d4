/*
 * Extends BaseBean with QueryGiftCardData, held in the field named list.
 */
package dy.bean;

public class QueryGiftCardResp extends BaseBean{
	public QueryGiftCardData list;
}
