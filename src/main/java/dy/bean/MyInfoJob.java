package dy.bean;

import java.io.Serializable;

/**
 * A job on the company page.
 */
public class MyInfoJob implements Serializable {
    public String job_id;
    public String title;
    public String subtitle;
    /**
     * Only the maximum pay and its unit are carried for each job.
     */
    public String base_treatment_max;
    public String unit;
}
