package dy.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 获取环信列表: the name and picture of each chat user asked for (dy<user_id> or dz<company_id>).
 */
public class EasemobListResp extends BaseBean {
    public List<EasemobUser> list;

    /**
     * One chat user: his chat id, name and picture.
     */
    public static class EasemobUser implements Serializable {
        /**
         * Holds the chat id with its dy or dz prefix, not a bare user id.
         */
        public String user_id;
        public String true_name;
        public String logo;
    }
}
