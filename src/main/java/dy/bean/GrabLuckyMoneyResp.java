/*
 * Response wrapper whose list field carries one GrabLuckyMoneyData object.
 */
package dy.bean;

public class GrabLuckyMoneyResp  extends BaseBean{
	public GrabLuckyMoneyData list;

}
