/*
 * Job detail response holding resume_id, two titles, the JobDetailData in list, and OtherJobList
 * and NearJobList of JobListItem.
 */
package dy.bean;

import java.io.Serializable;
import java.util.List;

public class JobDetailResp extends BaseBean implements Serializable {
	public String resume_id;
	public String title1;
	public String title2;
	public JobDetailData list;
	public List<JobListItem> OtherJobList	;
	public List<JobListItem> NearJobList	;


}
