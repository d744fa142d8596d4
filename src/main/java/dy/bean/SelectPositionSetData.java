/*
 * Holds SetList entries, a coupon amount stored as a double, a CouponInfo and several display
 * strings; is_show_coupon is a String, not a boolean.
 */
package dy.bean;

import java.util.List;

public class SelectPositionSetData {
    public List<SetList> packageList;
    public double coupon;
    public String coupon_msg;
    public String is_show_coupon;
    public CouponInfo coupon_info;
    public String title;
    public String description;
    public String buy_desc;
    public String position_title;
}
