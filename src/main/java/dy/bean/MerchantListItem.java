/*
 * Holds one merchant row as plain public string fields, with distance given both whole as dist and
 * split into number and unit.
 */
package dy.bean;

import java.io.Serializable;

/**
 * A merchant in a list.
 */
public class MerchantListItem implements Serializable {
    public String merchant_id;
    public String title;
    public String full_name;
    public String address;
    public String street;
    public String dist;
    public String dist_num;
    public String dist_unit;
}
