/*
 * A BaseBean variant that carries CreatMerchantData in list rather than in data.
 */
package dy.bean;

public class CreatMerchantNewResp extends BaseBean{
    public CreatMerchantData list;
}
