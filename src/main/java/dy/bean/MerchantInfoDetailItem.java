package dy.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Merchant detail with photos, newest comment and jobs.
 */
public class MerchantInfoDetailItem implements Serializable {
    public String company_id;
    public String title;
    public String brandLogo;
    /**
     * Counts are strings here, so parse them before doing any arithmetic.
     */
    public String merchant_count;
    public String job_comment_count;
    public List<PhotoItem> photo;
    public NewJobComment new_job_comment;
    /**
     * Holds jobs of the merchant; the field name starts with a capital letter.
     */
    public List<JobListItem> JobList;

    /**
     * A merchant photo.
     */
    public static class PhotoItem implements Serializable {
        public String url;
    }

    /**
     * The newest comment on the merchant.
     */
    public static class NewJobComment implements Serializable {
        public String true_name;
        public String logo;
        public String content;
        public String add_time;
    }
}
