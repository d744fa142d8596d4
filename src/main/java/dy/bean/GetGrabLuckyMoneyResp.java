/*
 * Response wrapper whose list field carries one GetGrabLuckyMoneyData object.
 */
package dy.bean;

public class GetGrabLuckyMoneyResp extends BaseBean  {
	
	public GetGrabLuckyMoneyData list;

}
