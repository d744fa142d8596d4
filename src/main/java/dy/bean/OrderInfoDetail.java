/*
 * Order details: number, name, description, price, goods count and company id, all as strings.
 */
package dy.bean;

public class OrderInfoDetail {
    public String order_des;
    public String order_no;
    public String order_name;
    public String order_price;
    public String goods_num;
    public String company_id;
}
