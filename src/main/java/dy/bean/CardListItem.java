/*
 * One user card with lat and lng, a distance given both whole and as dist_num plus dist_unit, age,
 * gender, names, avatar images and position title.
 */
package dy.bean;

import java.io.Serializable;

public class CardListItem implements Serializable {

    public String age;
    public String dist_unit;
    public String dist_num;
    public String user_id;
    public String lat;
    public String lng;
    public String dist;
    public String logo;

    public String gender;
    public String true_name;

    public String position_title;
    public String nick_name;
    public String resume_logo;// 所投递的头像
}
