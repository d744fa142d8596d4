package dy.bean;

public class GetLuckyMoneyData extends BaseBean {
	 /**
	  * is_receive is the string "0" or "1", not a boolean.
	  */
	 public  String is_receive;/**  收红包状态-领取没  0未领取 1领取	*/
}
