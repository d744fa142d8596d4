package dy.bean.branch;

/**
 * Holds one branch store, with its parent city id and name kept alongside.
 */
public class MerchantBranchDetail {
	/**统一社会信用代码**/
	public String merchant_id;
	/**分店地址**/
	public String address;
	/**分店市级名**/
	public String city;
	/**分店名*/
	public String title;
	/**
	 * Holds the selection state as an int, not a string as in WorkExperienceItem.
	 */
	public int is_checked;
	/**统一登录账号**/
	public String company_id;
	/**父亲id**/
	public String parentCity;	
	/**父亲名**/
	public String parentName;
}
