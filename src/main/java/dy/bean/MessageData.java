package dy.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Page of chat partners; code 1 means data is filled.
 */
public class MessageData extends JavaBaseBean {
    public Data data;

    /**
     * The partners and the page numbers.
     */
    public static class Data implements Serializable {
        public List<MessageList> list;
        /**
         * Named page here, not pageInfo as in the BaseBean responses.
         */
        public PageInfo page;
    }
}
