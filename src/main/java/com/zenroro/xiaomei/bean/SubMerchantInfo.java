/*
 * Plain, non-Serializable record of a sub-merchant's profile: ids, address parts, contacts and two
 * map strings. Text names (province, city) and ids (province_id, city_id, district_id, area_id)
 * both appear, and nothing here keeps them consistent. email_validated is a string flag.
 */
package com.zenroro.xiaomei.bean;

public class SubMerchantInfo {
    public String title;
    public String province_id;
    public String merchant_id;
    public String street;
    public String company_id;
    public String setup;
    public String industry_id;
    public String comments;
    public String country;
    public String description;
    public String telephone;
    public String google_map;
    public String district_id;
    public String city_id;
    public String full_name;
    public String scale_id;
    public String is_show;
    public String province;
    public String mobile;
    public String area_id;
    public String logo;
    public String area_title;
    public String add_time;
    public String address;
    public String contact_id;
    public String baidu_map;
    public String status;
    public String city;
    public String email;
    public String email_validated;
}
