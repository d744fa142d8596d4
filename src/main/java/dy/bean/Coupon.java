/*
 * Groups CompanyCoupon entries with a title and a subtitle; it is not Serializable.
 */
package dy.bean;

import java.util.List;

public class Coupon {
    public String title;
    public String sub_title;
    public List<CompanyCoupon> company_coupon;
}
