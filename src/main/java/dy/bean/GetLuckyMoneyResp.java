/*
 * Response wrapper whose list holds a GetLuckyMoneyData with its is_receive string flag.
 */
package dy.bean;

public class GetLuckyMoneyResp extends BaseBean {
	public  GetLuckyMoneyData list;

}
