/*
 * Pairs one page of MerchantListDetailItem rows with the PageInfo that describes the paging.
 */
package dy.bean;

import java.util.List;

/**
 * Page of merchants.
 */
public class MerchantListResp extends BaseBean {
    public List<MerchantListDetailItem> list;
    public PageInfo pageInfo;
}
