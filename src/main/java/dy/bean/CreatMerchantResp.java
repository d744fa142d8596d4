/*
 * A JavaBaseBean variant that carries CreatMerchantData in a field named data.
 */
package dy.bean;

public class CreatMerchantResp extends JavaBaseBean {
    public CreatMerchantData data;
}
