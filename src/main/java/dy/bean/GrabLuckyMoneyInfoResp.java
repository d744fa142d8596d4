/*
 * Response wrapper whose list field carries one GrabLuckyMoneyInfoData object.
 */
package dy.bean;

public class GrabLuckyMoneyInfoResp extends BaseBean{
	public GrabLuckyMoneyInfoData list;

}
