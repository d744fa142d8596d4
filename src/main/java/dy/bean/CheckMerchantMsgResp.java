/*
 * BaseBean reply that adds one phone string to the base fields.
 */
package dy.bean;

public class CheckMerchantMsgResp extends BaseBean{
  public String phone;
}
