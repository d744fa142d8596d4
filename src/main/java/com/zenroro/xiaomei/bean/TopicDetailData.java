/*
 * Serializable topic detail with author, content and counter strings. It carries two photo lists
 * of the same item type, photo and photos, plus a nested ShareList. good_for_me and
 * currentPosition are ints that default to 0.
 */
package com.zenroro.xiaomei.bean;

import java.io.Serializable;
import java.util.List;

public class TopicDetailData implements Serializable{
    public String topic_id;
    public String user_id;
    public String user_name;
    public String logo;
    public String add_time;
    public String add_time_show;
    public String title;
    public String content;
    public String address;

    public String count_img;
    public String count_good;
    public String count_review;
    public String count_share;

    public String description;

    public int good_for_me;
    public List<TopicDetailPhotoItem> photo;
    public List<TopicDetailPhotoItem> photos;

    public ShareList shareList ;

    public int currentPosition ;

}
