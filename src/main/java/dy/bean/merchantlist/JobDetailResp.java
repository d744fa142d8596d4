package dy.bean.merchantlist;

import dy.bean.JavaBaseBean;

import java.io.Serializable;

/**
 * A published job with its share texts and counters.
 */
public class JobDetailResp extends JavaBaseBean {
    public Data data;

    /**
     * The job, its share texts and its counters.
     */
    public static class Data implements Serializable {
        public JobDetail jobDetail;
        public Share share;
        public Statistics statistics;
    }

    /**
     * The job.
     */
    public static class JobDetail implements Serializable {
        public String position_id;
        public String title;
        public String subtitle;
        public String nearPersonHead;
        /**
         * welfare_tags is one string, not a list of tags.
         */
        public String welfare_tags;
        /**
         * weight is numeric; weightTitle is the text for it.
         */
        public int weight;
        public String weightTitle;
        public int is_canWeight_t1;
        public int is_canWeight_t2;
    }

    /**
     * How many people the job reached.
     */
    public static class Statistics implements Serializable {
        /**
         * Counters are strings; parse them before doing arithmetic.
         */
        public String interview;
        public String merchant;
        public String resume;
    }
}
