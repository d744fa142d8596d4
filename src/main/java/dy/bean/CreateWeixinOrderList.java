/*
 * Order fields are held as Strings except SUCCESS, an int that reads 0 when unset.
 */
package dy.bean;

public class CreateWeixinOrderList {
    public int SUCCESS;
    public String order_id;
    public String order_des;
    public String order_name;
    public String out_trade_no;
    public String prepay_id;
    public String nonce_str;
    public String return_msg;
}
