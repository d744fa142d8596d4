/*
 * Carries the response for the company's "mine" page. The single payload field holds one Info with
 * the recruiter profile and company fields, plus a nested Statistics block of counters. Every
 * value, including counts and flags, arrives as a String, so callers parse it before doing
 * arithmetic or comparisons.
 */
package dy.bean;

import java.io.Serializable;

/**
 * The company's "mine" page.
 */
public class MyFragmentResp extends BaseBean {
    /**
     * Named list, yet it holds a single Info object rather than a collection.
     */
    public Info list;

    /**
     * Recruiter, company and counters.
     */
    public static class Info implements Serializable {
        public String true_name;
        public String user_name;
        public String logo;
        public String gender;
        public String birthday;
        public String qq;
        public String weixin;
        public String description;
        public String position_id;
        public String position_title;
        public String position_titile;
        public String merchant_title;
        public String merchant_count;
        public String resume_count;
        public String dist_num;
        public String dist_unit;
        public String is_perfect;
        public String is_authentication;
        public String is_card_authentication;
        public String authentication_title;
        public String wallet_amount;
        public Statistics statistics;
    }

    /**
     * Counters of the home page; the notview ones are the unread part.
     */
    public static class Statistics implements Serializable {
        public String job_count;
        public String resume_count;
        public String resume_notview_count;
        public String inter_count;
        public String inter_notview_count;
        public String guest_count;
        public String guest_notview_count;
    }
}
