/*
 * Extends JavaBaseBean with one CreateWeixinOrderList in the data field.
 */
package dy.bean;

public class CreateWeixinOrderResp extends JavaBaseBean{
    public CreateWeixinOrderList data;
}
