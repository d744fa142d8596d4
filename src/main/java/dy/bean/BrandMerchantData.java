/*
 * Wrapper holding the merchant_list of MerchantListItem entries.
 */
package dy.bean;

import java.util.List;

public class BrandMerchantData {

	public List<MerchantListItem> merchant_list;
}
