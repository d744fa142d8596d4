/*
 * Extends JavaBaseBean and carries GetRedPackageData, with company_id, true_name and is_redpacke,
 * in data.
 */
package dy.bean;

public class GetRedPackageResp extends JavaBaseBean {
	 public GetRedPackageData data;
}
