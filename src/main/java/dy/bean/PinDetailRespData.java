/*
 * Groups a FairInfo, its list of BrandDetail entries, and share data.
 */
package dy.bean;

import java.util.List;

public class PinDetailRespData {
	public FairInfo fair;
	public List<BrandDetail> brand_list;
	public ShareList share;
}
