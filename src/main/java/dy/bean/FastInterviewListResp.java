/*
 * Despite the name, list holds JobListItem entries, not FastInterviewListItem, with a PageInfo
 * alongside.
 */
package dy.bean;

import java.util.List;

public class FastInterviewListResp extends BaseBean{
    public List<JobListItem> list;
    public PageInfo pageInfo;
}
