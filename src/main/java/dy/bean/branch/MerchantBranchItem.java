/*
 * Groups one city's summary with the list of its branch details.
 */
package dy.bean.branch;

import java.util.List;

public class MerchantBranchItem {
	public MerchantBranchInfo info;
	public List<MerchantBranchDetail> infoList;
}
