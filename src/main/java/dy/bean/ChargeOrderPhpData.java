/*
 * Payment order result with a success int, prepay id, nonce and message.
 */
package dy.bean;

public class ChargeOrderPhpData {
	
	public int SUCCESS;
	public String prepay_id;
	public String nonce_str;
	public String return_msg;
	
}
