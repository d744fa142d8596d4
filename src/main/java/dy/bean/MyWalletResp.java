package dy.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The wallet: balance and a page of bills.
 */
public class MyWalletResp extends JavaBaseBean {
    public Data data;

    /**
     * Balance and a page of bills.
     */
    public static class Data implements Serializable {
        /**
         * Amounts are strings here, while each bill's free_money is a double.
         */
        public String amount;
        public String ticket_amount;
        public String is_binding_bank;
        public ArrayList<MyBill> list;
        public PageInfo page;
    }
}
