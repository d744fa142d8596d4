/*
 * One job row of Strings only; it holds a max treatment value but no minimum.
 */
package dy.bean;

public class CompanyJobListRespItem {
    public String job_id;
    public String job_title;
    public String merchant_id;
    public String base_treatment_max;
    public String welfare_tags;
    public String head_count;
    public String logo1;
}
