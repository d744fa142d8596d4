/*
 * A coupon record with the same field names as CompanyCoupon except limit_price; it is not
 * Serializable, and all its fields are Strings.
 */
package dy.bean;

public class CouponInfo {
    public String id;
    public String company_id;
    public String coupon_code;
    public String price;
    public String type;
    public String start_time;
    public String end_time;
    public String add_time;
    public String is_check;
    public String is_used;
    public String used_time;
    public String coupon_id;
}
