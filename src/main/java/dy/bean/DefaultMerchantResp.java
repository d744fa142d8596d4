/*
 * Carries one DefaultMerchantData in data on top of JavaBaseBean.
 */
package dy.bean;

public class DefaultMerchantResp extends JavaBaseBean {
    public DefaultMerchantData data;
}
