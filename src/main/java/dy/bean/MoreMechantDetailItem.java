package dy.bean;

import java.io.Serializable;

/**
 * A merchant type that can be picked.
 */
public class MoreMechantDetailItem implements Serializable {
    /**
     * industry_id ties the type to its industry.
     */
    public String industry_id;
    public String index_id;
    public String title;
}
