/*
 * Extends BaseBean with a list of nearby merchant items.
 */
package dy.bean;

import java.util.List;

public class NearbyMerchantResp extends BaseBean{
	public List<NearbyMerchantItem> list;
}
