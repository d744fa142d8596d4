/*
 * Holds the amount, wallet_amount and type strings of a gift card query.
 */
package dy.bean;

public class QueryGiftCardData {
    public String amount;
    public String wallet_amount;
    public String type;
}
