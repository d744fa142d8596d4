/*
 * JavaBaseBean reply carrying one BrandMerchantData under data.
 */
package dy.bean;

public class BrandMerchantListResp extends JavaBaseBean {

	public BrandMerchantData data;
}
