/*
 * Response wrapper whose list holds a single InviteInterItem, not a collection.
 */
package dy.bean;

public class InviteInterResp extends BaseBean {
    public InviteInterItem list;
}
