/*
 * Extends BaseBean and also declares Serializable; every field, including the amount in reward, is
 * a String.
 */
package dy.bean;

import java.io.Serializable;

public class RewardInfo extends BaseBean implements Serializable {
    public String from_user_id;
    public String count;
    public String from_user_name;
    public String logo;
           public String reward;//	string	打赏金额
}
