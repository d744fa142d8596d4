/*
 * Wraps a GetMerchantData in list; that payload itself extends JavaBaseBean.
 */
package dy.bean;

public class GetMerchantResp extends BaseBean {

	public GetMerchantData list;
}
