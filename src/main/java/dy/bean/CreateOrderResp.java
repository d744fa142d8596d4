/*
 * Adds one String order_no to BaseBean, which stays null until assigned.
 */
package dy.bean;

public class CreateOrderResp extends BaseBean{
    public String order_no;
}
