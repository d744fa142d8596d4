/*
 * Paged BaseBean with PageInfo and JobListItem entries, shaped like SendListResp.
 */
package dy.bean;

import java.util.List;

public class SubscribeListResp extends BaseBean{
    public PageInfo pageInfo;
    public List<JobListItem> list;
}
