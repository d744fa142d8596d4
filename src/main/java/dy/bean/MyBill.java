package dy.bean;

import java.io.Serializable;

/**
 * A wallet bill. load_type is set on the phone for the rows that load the next page.
 */
public class MyBill implements Serializable {
    public String order_id;
    public String type;
    public String status;
    public String time;
    public String account;
    /**
     * A double, unlike the string amounts in MyWalletResp.
     */
    public double free_money;
    public int load_type;
}
