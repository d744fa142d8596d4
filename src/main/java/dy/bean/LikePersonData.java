package dy.bean;

import java.io.Serializable;

/**
 * A person the company marked as liked.
 */
public class LikePersonData implements Serializable {
    /**
     * id and user_id are separate fields; do not swap them.
     */
    public String id;
    public String user_id;
    public String true_name;
    public String logo;
    public String position_title;
}
