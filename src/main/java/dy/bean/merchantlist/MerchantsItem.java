package dy.bean.merchantlist;

import java.io.Serializable;

/**
 * A store of the company. is_checked comes from the server (1 linked); isChecked is the
 * pick on screen; parentCity and parentName are the city it is listed under.
 */
public class MerchantsItem implements Serializable {
    public String merchant_id;
    public String title;
    public String address;
    public String logo;
    public String city;
    public String parentCity;
    public String parentName;
    public int is_checked;
    /**
     * Setting isChecked leaves is_checked as the server sent it; both are kept side by side.
     */
    public boolean isChecked;
}
