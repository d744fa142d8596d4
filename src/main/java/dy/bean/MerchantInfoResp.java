/*
 * Extends BaseBean with the merchant detail parsed under the "list" key.
 */
package dy.bean;

/**
 * Merchant detail.
 */
public class MerchantInfoResp extends BaseBean {
    public MerchantInfoDetailItem list;
}
