/*
 * Serializable merchant choice made of title, merchant_id and full_name strings.
 */
package dy.bean;

import java.io.Serializable;

public class InviteMerchantItem implements Serializable {
    public String title;
    public String merchant_id;
    public String full_name;
}
