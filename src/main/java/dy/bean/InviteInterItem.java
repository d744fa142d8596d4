/*
 * Serializable invite form data holding job and merchant ids, contact details, pay, and a list of
 * InviteMerchantItem choices.
 */
package dy.bean;

import java.io.Serializable;
import java.util.List;

public class InviteInterItem implements Serializable {
    public String title;
    public String job_id;
    public String merchant_id;
    public String address;
    public String contact;
    public String base_treatment;
    public String phone_number;
	public List<InviteMerchantItem> merchants;
}
