package dy.bean.merchantlist;

import java.io.Serializable;
import java.util.List;

/**
 * A city with the stores of the company in it.
 */
public class MerchantListItem implements Serializable {
    public String city_id;
    public String title;
    /**
     * The stores of this city; parentCity in each store refers back here.
     */
    public List<MerchantsItem> merchants;
}
