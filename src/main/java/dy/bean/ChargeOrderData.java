/*
 * Payment order result with a success int, prepay id, message, nonce and out_trade_no.
 */
package dy.bean;

public class ChargeOrderData {

	public int SUCCESS;
	public String prepay_id;
	public String return_msg;
	public String nonce_str;
	public String out_trade_no;
	
}
