package dy.bean;

import java.util.List;

/**
 * Industries with their position categories.
 */
public class MerchantPositionListResp extends BaseBean {
    /**
     * One entry per industry, each holding its position categories.
     */
    public List<MerchantPositionListItem> list;
}
