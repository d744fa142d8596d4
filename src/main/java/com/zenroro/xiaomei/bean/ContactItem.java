/*
 * Serializable contact person record, used as CompanyInfoListResp.contactList and in
 * ContactListResp. Every field is a string except is_link, which is an int. is_default and status
 * are string flags, so compare them as strings, not as numbers.
 */
package com.zenroro.xiaomei.bean;

import java.io.Serializable;

public class ContactItem implements Serializable{

    public String title;
    public String email;
    public String telephone;
    public String qq;
    public String true_name;
    public String is_default;
    public String user_id;
    public String status;
    public String add_time;
    public String comments;
    public String birthday;
    public String country;
    public String city;
    public String gender;
    public String contact_id;
    public String email_validated;
    public String address;
    public String province;
    public String logo;
    public String position;
    public String mobile;
    public String postal_code;
    public int is_link;//是否能互联的
}
