/*
 * Serializable record of six String fields, the same set as SendListItems, so a change here may
 * need mirroring there.
 */
package dy.bean;

import java.io.Serializable;

public class SubscribeListItems implements Serializable{
    public String is_bonus;
    public String meals;//	string	餐饮描述(包吃、包伙食)
    public String insurance;
    public String is_accommodation;
    public String res_time;//	string	工作时间描述
    public String work_experience_type;//	string	工作经验描述(无经验、1年以上)
}
