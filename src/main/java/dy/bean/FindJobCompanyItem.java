/*
 * A serializable entry with company and brand fields and a nested CompanyJobInfoItem list in
 * jobInfo, which is also Serializable.
 */
package dy.bean;

import java.io.Serializable;
import java.util.List;

public class FindJobCompanyItem implements Serializable {
    public String title;
    public String logo;
    public String city_id;
    public String description;
    public String company_title;
    public String company_id;
    public String type;
    public String brand_id;
    public String brand_title;
    public List<CompanyJobInfoItem>jobInfo;
}
