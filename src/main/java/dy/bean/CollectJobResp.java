/*
 * BaseBean reply with saved JobListItem jobs and paging information.
 */
package dy.bean;

import java.util.List;

public class CollectJobResp extends BaseBean {

	public List<JobListItem> list;
	public PageInfo pageInfo;
}
