/*
 * Serializable company header data: ids, logo, titles, and several auth and coupon flag strings.
 */
package dy.bean;

import java.io.Serializable;

public class RecruitCompanyInfo implements Serializable {
    public String company_id;
    public String logo;
    public String subtitle;
    public String buttontitle;
    public String foottitle;
    public String true_name;
    public String m_pTitle;
    public String m_sTitle;
    public String m_title;
    public String is_mustAuth;
    public String is_auth;
    public String is_authAll;
    public String is_show_coupon;
    public String is_card_auth;

    /**
     * Only the exact string "1" counts as true, so null, "0" and " 1" all give false, and a null
     * field causes no error.
     */
    public boolean isShowCoupon() {
        return "1".equals(is_show_coupon);
    }
}
