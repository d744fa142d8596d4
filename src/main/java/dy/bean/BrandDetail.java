/*
 * One brand with its id, logo, title, m_count and job listings.
 */
package dy.bean;

import java.util.List;

public class BrandDetail {
    public String brand_id;
    public List<JobListItem> job_list;
    public String m_count;
    public String logo;
    public String title;
}
