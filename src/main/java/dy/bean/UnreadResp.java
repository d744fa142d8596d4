/*
 * BaseBean with an UnreadList plus a separate list of UnreadNotificationId.
 */
package dy.bean;

import java.util.List;

public class UnreadResp extends BaseBean{
    public UnreadList list;
    public List<UnreadNotificationId> unreadNotificationIds;
}
