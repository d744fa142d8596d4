/*
 * A merchant entry of Strings only; lat, lng and dist need parsing before arithmetic or sorting.
 */
package dy.bean;

public class DzMerchantItem {
    public String merchant_id;
    public String lat;
    public String lng;
    public String address;
    public String logo;
    public String dist;
    public String brand_title;
    public String mechart_title;
    public String full_name;
    public String group_title;
    public String group_id;
}
