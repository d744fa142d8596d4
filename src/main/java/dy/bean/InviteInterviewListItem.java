/*
 * Serializable entry linking a title to position, company, industry, merchant and job ids.
 */
package dy.bean;

import java.io.Serializable;

public class InviteInterviewListItem implements Serializable {
   public String title;
   public String position_id;
   public String company_id;
   public String industry_id;

    public String merchant_id;
   public String job_id;
}
