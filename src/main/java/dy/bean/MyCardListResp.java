package dy.bean;

import java.util.ArrayList;

/**
 * Bank cards of the wallet; code 1 means data is filled.
 */
public class MyCardListResp extends JavaBaseBean {
    /**
     * A concrete ArrayList, like the bill list in MyWalletResp.
     */
    public ArrayList<MyCard> data;
}
