package dy.bean;

import java.io.Serializable;

/**
 * A position category of an industry.
 */
public class MerchantPositionListDetailItem implements Serializable {
    /**
     * industry_id links the category back to its MerchantPositionListItem.
     */
    public String industry_id;
    public String group_id;
    public String category_title;
}
