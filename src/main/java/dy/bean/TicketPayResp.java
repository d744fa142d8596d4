/*
 * Adds to BaseBean one TicketPayData object in the field named list.
 */
package dy.bean;

public class TicketPayResp extends BaseBean {
    public TicketPayData list;
}
