/*
 * Paged response in which list holds InterviewListItem entries and pageInfo a PageInfo.
 */
package dy.bean;

import java.util.List;

public class InterviewListResp extends BaseBean{
	
	 
	public List<InterviewListItem> list;
	public PageInfo pageInfo;
    
}
