/*
 * A plain serializable record of one coupon in which every field, including price and the times,
 * is a String, so callers must parse them before any arithmetic or comparison.
 */
package dy.bean;

import java.io.Serializable;

public class CompanyCoupon implements Serializable{
    public String id;
    public String company_id;
    public String coupon_code;
    public String price;
    public String limit_price;
    public String type;
    public String start_time;
    public String end_time;
    public String add_time;
    public String is_check;
    public String is_used;
    public String used_time;
    public String coupon_id;

}
