package dy.bean;

/**
 * One recharge option; price is the amount and goods_num the points.
 */
public class ChargeTypeListItem {
	public String money;// ": "0.10",
	public String name;// ": "测试0.1",
	public String price;// ": "0.1",//金额
	public String goods_num;//点数
	public String subname;// ": "dessc",//下标
	/**
	 * 0 means unselected and 1 selected; this is kept locally.
	 */
	public int isCheck;//0 未选中 1选中
}
