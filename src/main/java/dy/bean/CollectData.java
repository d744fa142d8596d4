/*
 * Saved favourites split into a job list and a company list.
 */
package dy.bean;

import java.util.List;

public class CollectData {

	public List<JobListItem> jobList;
	public List<CollectCompanyListItem> companyList;
}
