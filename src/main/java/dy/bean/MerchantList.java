package dy.bean;

import java.io.Serializable;

/**
 * A store the recruitment is linked to.
 */
public class MerchantList implements Serializable {
    /**
     * merchant_id is the store key; the other fields describe it.
     */
    public String merchant_id;
    public String full_name;
    public String sub_title;
    public String address;
}
