package dy.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Feed item for a topic. weight is the width. good_for_me is the int 0 or 1. The counts are
 * strings. add_time is relative text, while add_time_show is a formatted date. currentPosition and
 * isDel are fields marked as local.
 */
public class TopicListItem implements Serializable {
    public String topic_id;
    public String logo;// string	用户头像
    public String user_name;// string	用户昵称
    public String photo;// string	图
    public ReviewList reviewList;
    public List<TopicPhoto> photos;
    public String description;// string	描述
    public int weight;// int	宽
    public int height;// int	高
    public String add_time;// string	发布时间(xx分钟前)
    public String count_good;// string	点赞次数
    public String add_time_show;// string	发布时间(xxxx-xx-xx)
    public String count_review;// string	评论次数
    public ShareList shareList;
    public int good_for_me; // 0 是未赞  1 点过赞
    public String group_id;
    public String type;
    public String item_id;
    public String category;
    public String course_title;
    public String web_url;
    public String address;
    public String count_view;
    public String count_share;
    public String count_img;

    //本地变量
    public int currentPosition;
    /**
     * Local removal mark; it defaults to false.
     */
    public boolean isDel;
    /**
     * Fields of the older circle list: poster, distance and the invite button.
     */
    public String user_id;
    public String is_invite;
    public String is_click;
    public String dist;
    public String dist_unit;
    public String button_title;
}
