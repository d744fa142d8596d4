/*
 * Standalone holder; merchantList and contactList each hold one object, beside two photo strings.
 */
package dy.bean;

public class SubMerchantInfoResp {
    public SubMerchantInfo merchantList;
    public ContactItem contactList;
    public String photos_merchant;
    public String photos_job;
}
