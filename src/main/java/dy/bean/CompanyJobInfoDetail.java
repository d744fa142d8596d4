/*
 * A company detail record held mostly as Strings, with is_collect as an int and collect_id beside
 * it; it is not Serializable, unlike CompanyInfo, which shares many field names.
 */
package dy.bean;

public class CompanyJobInfoDetail {
    public String company_id;
    public String add_time;
    public String active_time;
    public String card_index;
    public String user_name;
    public String password;
    public String title;
    public String full_name;
    public String industry_id;
    public String setup;
    public String address;
    public String contact_id;
    public String country;
    public String province;
    public String city;
    public String postal_code;
    public String logo;
    public String status;
    public String description;
    public String telephone;
    public String email_validated;
    public String email;
    public String mobile;
    public String is_recommend;
    public String card_id;
    public String brand_id;
    public String comments;
    public String baidu_map;
    public String google_map;
    public String street;
    public String scale;
    public String industry;
    public String merchantCount;
    public String aword;

    /**
     * This primitive int defaults to 0 when unset, so an absent value cannot be told apart from an
     * explicit 0.
     */
    public int is_collect;
    public String collect_id;
}
