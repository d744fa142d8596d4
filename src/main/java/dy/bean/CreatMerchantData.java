/*
 * Extends JavaBaseBean with one String merchant_id; both CreatMerchant response classes nest it.
 */
package dy.bean;

public class CreatMerchantData extends JavaBaseBean {
    public String merchant_id;
}
