/*
 * Two String counts, each beside its own list of FriendInfo.
 */
package dy.bean;

import java.util.List;

public class UserInfoForPositionData {
    public String guest_count;
    public List<FriendInfo> visitor_list;
    public String talk_count;
    public List<FriendInfo> talk_list;
}
