package dy.bean;

import java.io.Serializable;

/**
 * Unread counts and the texts of the red packet button.
 */
public class MessageCountResp extends BaseBean {
    public Count list;

    /**
     * Unread counts and the texts of the red packet button.
     */
    public static class Count implements Serializable {
        /**
         * Counts are ints here, unlike most beans, so no parsing is needed.
         */
        public int message_count;
        public int job_count;
        public int visitor_count;
        public String title;
        public String subtitle;
        public String button_title;
        public String not_get;
    }
}
