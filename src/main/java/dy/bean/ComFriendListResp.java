/*
 * Adds to BaseBean a FriendInfo list with its paging, a single FriendInfo, and a text field.
 */
package dy.bean;

import java.util.List;

public class ComFriendListResp extends BaseBean{
    public List<FriendInfo> list;
    public PageInfo pageInfo;
    public FriendInfo userInfo;
    public String listmsg;
}
