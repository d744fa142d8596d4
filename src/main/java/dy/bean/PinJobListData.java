/*
 * Wraps job_list, a list of JobListItem entries.
 */
package dy.bean;

import java.util.List;

public class PinJobListData {
    public List<JobListItem> job_list;
}
