/*
 * BaseBean reply whose list field holds one ApplayCardCompanyInfoData object, not a collection.
 */
package dy.bean;

public class ApplyCardCompanyInfoResp extends BaseBean {
	public ApplayCardCompanyInfoData list;
}
