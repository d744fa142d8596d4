package dy.bean;

import java.io.Serializable;
import java.util.List;

/**
 * An industry with its position categories.
 */
public class MerchantPositionListItem implements Serializable {
    public String industry_id;
    public String industry_title;
    /**
     * The categories of this industry, each with its own industry_id and group_id.
     */
    public List<MerchantPositionListDetailItem> list;
}
