/*
 * One merchant as parsed from the server, with its recruiter's name, logo and position, its jobs
 * as nested Job entries, its photos as Photo entries, and its JobMerchantType labels. Every
 * scalar, counts and flags included, is held as a String.
 */
package dy.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A merchant with its recruiter, jobs and photos.
 */
public class MerchantListDetailItem implements Serializable {
    public String merchant_id;
    public String merchant_title;
    public String title;
    public String company_id;
    public String company_title;
    public String true_name;
    public String logo;
    public String position_title;
    public String description;
    public String merchant_count;
    public String xj;
    public String dist;
    public String dist_unit;
    public String is_authentication;
    public String is_card_authentication;
    /**
     * Each element type of these lists implements Serializable, which Java serialization of this
     * item needs; an element that did not would make writing the item fail.
     */
    public List<JobMerchantType> merchant_type;
    public List<Job> joblist;
    public List<Photo> photoslist;

    /**
     * A job of the merchant.
     */
    public static class Job implements Serializable {
        /**
         * Salary fields, like every other field here, are text, so any arithmetic on them needs
         * parsing first.
         */
        public String job_id;
        public String job_title;
        public String sub_title;
        public String position_id;
        public String head_count;
        public String base_treatment;
        public String base_treatment_min;
        public String base_treatment_max;
        public String is_jp;
    }

    /**
     * A merchant photo.
     */
    public static class Photo implements Serializable {
        public String url;
    }
}
