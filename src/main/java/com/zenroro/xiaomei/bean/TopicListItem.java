/*
 * Serializable topic-list row that mixes server fields with per-row ints and a boolean. Counters
 * and dist are strings, so they are parsed before any arithmetic. photos holds TopicPhoto entries,
 * each with its own int height and weight.
 */
package com.zenroro.xiaomei.bean;

import java.io.Serializable;
import java.util.List;

public class TopicListItem implements Serializable{
    public String topic_id;
    public String group_id;
    public String course_title;
    public String user_id;
    public String user_name;
    public String logo;
    public String add_time;
    // 其他时间显示使用的
    public String add_time_show;

    public String description;

    // job : 求职 ; dream ;
    //  event : 找活动 ; station : 圈子
    public String category;
    public String is_invite;
    public String is_click;
    public String photo;
    public String item_id ;

    public String address;
    public String dist_unit;
    public String dist;

    public String count_review;
    public String count_share;
    public String count_view;
    public String count_good;
    public String count_img;

    public String button_title;

    // 统计时使用的
    public int currentPosition;
    public int good_for_me;

    public List<TopicPhoto> photos;
    public ShareList shareList;

    // type: 取值 job
    public String type ;

    public String web_url ;

    /**
     * isDel is a primitive boolean, so it is false until something sets it.
     */
    public boolean isDel ;

    /**
     * height and weight mirror TopicPhoto's int height and weight, and both are 0 by default.
     */
    public int height ;
    public int weight ; // 决定 横向还是竖向显示

}
