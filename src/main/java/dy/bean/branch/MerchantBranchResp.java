/*
 * Response bean that adds a MerchantBranchList to BaseBean's fields.
 */
package dy.bean.branch;

import dy.bean.BaseBean;
import dy.bean.MerchantBranchList;

public class MerchantBranchResp extends BaseBean {
	public MerchantBranchList list;
}
