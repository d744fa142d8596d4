package dy.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Red packets the company sent and who took them.
 */
public class LuckyMoneySentListResp extends JavaBaseBean {
    public Data data;

    /**
     * Sender, packet totals and the page of takers.
     */
    public static class Data implements Serializable {
        /**
         * company and hb describe the sender and the packet; list is one page of takers, and page
         * holds its paging.
         */
        public Company company;
        public Hb hb;
        public List<LuckyMoneySentDetailInfo> list;
        public PageInfo page;
    }

    /**
     * The sending company.
     */
    public static class Company implements Serializable {
        public String logo;
        public String title;
        public String true_name;
    }

    /**
     * The red packet totals.
     */
    public static class Hb implements Serializable {
        /**
         * The total is kept as text, not as a number.
         */
        public String total_count;
    }
}
