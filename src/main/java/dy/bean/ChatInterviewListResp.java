/*
 * BaseBean reply listing ChatInterviewListItem interview notices.
 */
package dy.bean;

import java.util.List;

public class ChatInterviewListResp extends BaseBean{
    public List<ChatInterviewListItem> list;
}
