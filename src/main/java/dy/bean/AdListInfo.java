/*
 * Serializable pair of JobupData lists, one for job_ad_up and one for job_ad_down.
 */
package dy.bean;

import java.io.Serializable;
import java.util.List;

public class AdListInfo implements Serializable {

	public List<JobupData> job_ad_down;
	public List<JobupData> job_ad_up;

}
