/*
 * One wallet record of a money change, with per-entry money, balance and freeze values plus the
 * sum_money and sum_freeze totals. Amounts stay as strings, so any arithmetic needs parsing first.
 */
package dy.bean;

import java.io.Serializable;

public class BonusDetailsData implements Serializable {

    public String wallet_id;// "1",
    public String user_id;// "37",
    public String money_type;// "1",
    public String money;// "400",
    public String description;// "一天时间投递了20份简历，再接再厉！",
    public String type_names;// "",
    public String status;// "1",
    public String action_id;// "3",
    public String at_name;
    public String add_time;// "1471833600",
    public String done_time;// "1471833600",
    public String balance;
    public String freeze;
    public String is_show;
    public String sum_money;
    public String sum_freeze;
}
