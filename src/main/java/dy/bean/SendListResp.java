/*
 * Paged BaseBean carrying PageInfo and a list of JobListItem, the same shape as SubscribeListResp.
 */
package dy.bean;

import java.util.List;

public class SendListResp extends BaseBean{
    public PageInfo pageInfo;
    public List<JobListItem> list;
}
