/*
 * Carries one DzNearMerchantData in data on top of JavaBaseBean.
 */
package dy.bean;

public class DzNearMerchantResp extends JavaBaseBean {
    public DzNearMerchantData data;
}
