/*
 * A serializable contact record of String fields plus one int, is_link.
 */
package dy.bean;

import java.io.Serializable;

public class ContactItem implements Serializable{
    public String contact_id;
    public String add_time;
    public String user_id;
    public String address;
    public String status;
    public String country;
    public String province;
    public String city;
    public String postal_code;
    public String position;
    public String title;
    public String logo;
    public String true_name;
    public String gender;
    public String email;
    public String email_validated;
    public String telephone;
    public String mobile;
    public String qq;
    public String comments;
    public String is_default;
    public String birthday;
    /**
     * This is the only int field here, so an unset value reads 0, while every other field reads
     * null.
     */
    public int is_link;
}
