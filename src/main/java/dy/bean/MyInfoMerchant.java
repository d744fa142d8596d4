package dy.bean;

import java.io.Serializable;

/**
 * A store on the company page.
 */
public class MyInfoMerchant implements Serializable {
    /**
     * merchant_id identifies the store; name and address describe it.
     */
    public String merchant_id;
    public String full_name;
    public String address;
}
