/*
 * BaseBean subtype that adds only an order_no string.
 */
package dy.bean;

public class ChargeOrderAliPhpData extends BaseBean {
	public String order_no;// commit.php 第一个接口返回数据

}
