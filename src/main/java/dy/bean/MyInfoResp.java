package dy.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The company page: recruiter, tags, links, jobs and stores.
 */
public class MyInfoResp extends BaseBean {
    public Info list;

    /**
     * The company page.
     */
    public static class Info implements Serializable {
        public String true_name;
        public String logo;
        public String merchant_title;
        public String description;
        public List<MerchantTag> merchant_tag;
        /**
         * links is an ArrayList, unlike the List fields beside it.
         */
        public ArrayList<LinksBean> links;
        public JobInfo job_info;
        public MerchantInfo merchant_info;
    }

    /**
     * The jobs and their total.
     */
    public static class JobInfo implements Serializable {
        /**
         * total is a string count sent apart from list; parse it before use.
         */
        public String total;
        public List<MyInfoJob> list;
    }

    /**
     * The stores and their total.
     */
    public static class MerchantInfo implements Serializable {
        /**
         * Like JobInfo, total is a string sent apart from the stores list.
         */
        public String total;
        public List<MyInfoMerchant> list;
    }
}
