/*
 * Serializable detail record with author fields, counters kept as Strings, two lists of
 * TopicDetailPhotoItem and a ShareList; good_for_me and currentPosition are its only int fields.
 */
package dy.bean;

import java.io.Serializable;
import java.util.List;

public class TopicDetailData implements Serializable {
    public String topic_id;
    public String user_id;
    public String title;
    public String user_name;
    public String logo;
    public String content;
    public String add_time;
    public String count_good;
    public String count_review;
    public String count_share;
    public String count_img;
    public String address;
    public String add_time_show;// string	发布时间(xxxx-xx-xx)
    public String description;// string	描述
    public String html_content;// string	内容html
    /**
     * Two separate lists of the same type, photo and photos; this class derives neither from the
     * other.
     */
    public List<TopicDetailPhotoItem> photo;
    public List<TopicDetailPhotoItem> photos;
    public ShareList shareList;
    public int good_for_me; // 0 是未赞  1 点过赞
    public int currentPosition;
}
