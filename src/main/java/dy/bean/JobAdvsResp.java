/*
 * Extends JavaBaseBean; data is a list of JobTagItem rather than JobAdvsItem.
 */
package dy.bean;

import java.util.List;

public class JobAdvsResp   extends JavaBaseBean{
	public List<JobTagItem> data;

}
