/*
 * A flat company record of String fields plus one nested ContactItem; it neither extends BaseBean
 * nor implements Serializable.
 */
package dy.bean;

public class CompanyInfoListResp {
    public String add_time;
    public String address;
    public String city;
    public String country;
    public String logo;
    public String setup;
    public String user_name;
    public String position;
    public String password;
    public String merchant_id;
    public String industry;
    public String comments;
    public String mobile;
    public String email;
    public String province;
    public String status;
    public String telephone;
    public String industry_id;
    public String description;
    public String company_id;
    public String email_validated;
    public String contact;
    public String contact_id;
    public String postal_code;
    /**
     * google_map and baidu_map are independent String fields, and either may stay null.
     */
    public String google_map;
    /**
     * contactList holds one ContactItem, not a collection, despite its name.
     */
    public ContactItem contactList;
    public String baidu_map;
    public String full_name;
    public String title;
    public String scale_id;
    public String scale;
    public String street;
}
