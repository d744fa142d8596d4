/*
 * Holds a logo, true_name and dist string for one OrderResp row.
 */
package dy.bean;

public class OrderData {
    public String logo;
    public String true_name;
    public String dist;
}
