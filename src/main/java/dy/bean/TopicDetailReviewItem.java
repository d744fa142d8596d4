package dy.bean;

import java.io.Serializable;

/**
 * One review on a topic. is_reply is the string "0" or "1". to_user_id, to_user_name and
 * to_user_logo identify the user being replied to.
 */
public class TopicDetailReviewItem implements Serializable {
    public String topic_id;// string	话题id
    public String from_user_id;// string	用户uid
    public String to_user_id;// string	被回复人uid
    public String item_id;// string	评论ID
    public String content;// string	回复内容
    public String add_time;// string	回复时间
    public String from_user_name;// string	昵称
    public String is_reply;// string	是否有回复 0 否 1 是

    public String from_user_logo;
    public String to_user_name;
    public String to_user_logo;
    public String review_user_id;
}
