/*
 * Here list is a primitive int, not a collection, and it defaults to 0.
 */
package dy.bean;

public class CreateMerchantResp extends BaseBean{
    public int list;
}
