package dy.bean;

import java.util.List;

/**
 * Page of the people behind a message.
 */
public class MessageDetailListResp extends BaseBean {
    public List<FriendInfo> list;
    /**
     * pageInfo describes the page of list, used to load more people.
     */
    public PageInfo pageInfo;
}
