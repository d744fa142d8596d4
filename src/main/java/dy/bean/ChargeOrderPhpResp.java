/*
 * BaseBean reply with one ChargeOrderPhpData in list and a top-level order_no.
 */
package dy.bean;

public class ChargeOrderPhpResp extends BaseBean {

	/**原来的是string[]所以用list承接，*/
    public ChargeOrderPhpData list;
    public String order_no;
    
}
