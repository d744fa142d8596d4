/*
 * Serializable record of one visitor event between two users, identified by from_user_id and
 * to_user_id. Every field is a String, including flags such as is_read and is_show and counts such
 * as job_count. Distance comes in three parts: dist, dist_num and dist_unit.
 */
package dy.bean;

import java.io.Serializable;

public class VisitorData implements Serializable {
    public String add_time;
    public String channel;
    public String company_title;
    public String content;
    public String dist;
    public String dist_num;
    public String dist_unit;
    public String ext;
    public String from_user_id;
    public String gender;
    public String id;
    public String is_read;
    public String is_show;
    public String is_show_time;
    public String is_shu;
    public String job_count;
    public String job_title;
    public String link_id;
    public String link_type;
    public String logo;
    public String merchant_id;
    public String name;
    public String position_titile;
    public String status;
    public String title;
    public String to_user_id;
    public String type;
}
