package dy.bean.merchantlist;

import dy.bean.BaseBean;

import java.util.List;

/**
 * The company's stores, by city.
 */
public class MerchantListResp extends BaseBean {
    /**
     * One entry per city, each holding that city's stores.
     */
    public List<MerchantListItem> list;
}
