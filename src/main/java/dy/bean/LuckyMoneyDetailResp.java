package dy.bean;

import java.io.Serializable;

/**
 * Red packet detail; code 1 means the packet can still be taken.
 */
public class LuckyMoneyDetailResp extends JavaBaseBean {
    /**
     * Read only after checking code. The amount field below is kept as text, as received.
     */
    public Detail data;

    /**
     * Who sent the red packet and for which job.
     */
    public static class Detail implements Serializable {
        public String amount;
        public String true_name;
        public String logo;
        public String com_title;
        public String pos_title;
        public String job_title;
        public String company_id;
    }
}
