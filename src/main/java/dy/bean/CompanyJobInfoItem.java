/*
 * A serializable job entry whose four fields, including a min and a max bound, are all Strings.
 */
package dy.bean;

import java.io.Serializable;

public class CompanyJobInfoItem implements Serializable{
    public String job_id;
    public String title;
    public String base_treatment_min;
    public String base_treatment_max;
}
