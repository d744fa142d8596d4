/*
 * Pairs a PageInfo with the DzMerchantItem list held in mechartlist.
 */
package dy.bean;

import java.util.List;

public class DzNearMerchantData {
    public PageInfo page;
    public List<DzMerchantItem> mechartlist;
}
