/*
 * Extends BaseBean with one ReserveList contact, held in the field named list.
 */
package dy.bean;

public class ReserveResp extends BaseBean {
    public ReserveList list;
}
