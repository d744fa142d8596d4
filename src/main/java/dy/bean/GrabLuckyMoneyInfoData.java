/*
 * Two string totals, redpack_count and money_count, which need parsing before arithmetic.
 */
package dy.bean;

public class GrabLuckyMoneyInfoData  extends BaseBean{
	public String redpack_count; 
	public String money_count;

}
