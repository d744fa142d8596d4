/*
 * BaseBean reply whose list holds one CardInfoData record.
 */
package dy.bean;

public class CardInfoResp extends BaseBean {

	public CardInfoData list;
}
