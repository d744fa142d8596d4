package dy.bean;

import java.io.Serializable;

/**
 * A chat partner in the message list.
 */
public class MessageList implements Serializable {
    /**
     * user_id identifies the partner; name, title and logo describe them.
     */
    public String user_id;
    public String true_name;
    public String title;
    public String logo;
}
