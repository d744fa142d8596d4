/*
 * Serializable record pairing a sender and a recipient, each with a name and a logo, plus content
 * and several id strings.
 */
package dy.bean;

import java.io.Serializable;

public class ReviewItem implements Serializable{
    public String add_time;
    public String from_user_name;
    public String to_user_name;
    public String is_reply;
    public String from_user_logo;

    public String to_user_logo;
    public String content;
    public String topic_id;
    public String user_id;
    public String review_user_id;
}
