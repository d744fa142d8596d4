/*
 * Page of MessageListItem rows, with a PageInfo that resolves in dy.bean.
 */
package dy.bean;

import java.util.List;

public class MessageListResp extends BaseBean {
    public List<MessageListItem> list;
    public PageInfo pageInfo;
}
