/*
 * Bundles a JobListItem list, a CompanyJobInfoDetail and a BrandInfoDetail together.
 */
package dy.bean;

import java.util.List;

public class EnterpriseInfoData {
    public List<JobListItem> jobList;
    public CompanyJobInfoDetail companyInfo;
    public BrandInfoDetail brandInfo;
}
