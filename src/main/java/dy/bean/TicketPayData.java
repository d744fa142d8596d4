package dy.bean;

/**
 * Order id returned by a ticket payment.
 */
public class TicketPayData {
    public String order_id;// String	支付流水号
}
