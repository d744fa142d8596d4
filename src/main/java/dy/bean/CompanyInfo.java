/*
 * A serializable company record whose fields are all Strings except merchantList, which nests
 * MerchantListItem entries.
 */
package dy.bean;

import java.io.Serializable;
import java.util.List;

public class CompanyInfo implements Serializable{
    public String add_time;
    public String active_time;
    public String card_index;
    public String user_name;
    public String password;
    public String platform;
    public String title;
    public String full_name;
    public String industry_id;
    /**
     * merchantCount is a String set on its own; nothing here keeps it equal to the size of
     * merchantList.
     */
    public String merchantCount;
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
    /**
     * Java serialization of an instance with a non-null merchantList also serializes the list and
     * its MerchantListItem elements, so they must be serializable too.
     */
    public List<MerchantListItem> merchantList;
    public String company_id;
    public String email_validated;
    public String email;
    public String mobile;
    public String is_recommend;
    public String card_id;
    public String brand_id;
    public String comments;
    public String true_name;
    public String company_title;
    public String baidu_map;
    public String baidu_user_id;
    public String street;
    public String scale;
}
