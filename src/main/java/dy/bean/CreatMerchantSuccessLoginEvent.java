/*
 * Carries String fields plus two ArrayLists of UpdatePhoto; even lng and lat are Strings, so they
 * need parsing before any numeric use.
 */
package dy.bean;

import java.util.ArrayList;

public class CreatMerchantSuccessLoginEvent {
    public String tag;
    public String full_name;
    public String company_title;
    public String industry_id;
    public String address;
    public String lng;
    public String lat;
    public String group_id;
    public String group_name;
    public String bd_uid;
    public String detail_url;
    public ArrayList<UpdatePhoto> jobItems;
    public ArrayList<UpdatePhoto> merchantItems;
}
