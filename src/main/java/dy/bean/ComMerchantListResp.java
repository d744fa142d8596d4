/*
 * Adds to BaseBean a MerchantListItem list alongside a PageInfo.
 */
package dy.bean;

import java.util.List;

public class ComMerchantListResp extends BaseBean{
    public List<MerchantListItem> list;
    public PageInfo pageInfo;
}
