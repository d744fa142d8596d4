/*
 * Response wrapper whose list field carries one GiftCardData object.
 */
package dy.bean;

public class GiftCardResp extends BaseBean {

	public GiftCardData list;
}
