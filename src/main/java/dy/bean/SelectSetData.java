/*
 * Subset of SelectPositionSetData's fields: SetList entries, a double coupon and two strings.
 */
package dy.bean;

import java.util.List;

public class SelectSetData  {
    public List<SetList> packageList;
    public double coupon;
    public String coupon_msg;
    public String description;
}
