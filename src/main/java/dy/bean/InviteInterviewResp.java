/*
 * Response wrapper whose list field holds InviteInterviewListItem entries.
 */
package dy.bean;

import java.util.List;

// 邀面
public class InviteInterviewResp extends BaseBean {
    public List<InviteInterviewListItem> list;
}
