package dy.bean;

import java.io.Serializable;

/**
 * A bank card of the wallet.
 */
public class MyCard implements Serializable {
    public String card_id;
    public String bank_name;
    public String card_type;
    /**
     * The card number is a string, so leading zeros survive.
     */
    public String bank_card;
}
