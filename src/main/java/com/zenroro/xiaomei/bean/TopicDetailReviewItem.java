/*
 * Serializable review entry that links a topic, a sender and a receiver by id, with their names
 * and logos. review_user_id is a separate id from from_user_id.
 */
package com.zenroro.xiaomei.bean;

import java.io.Serializable;

// 点评
public class TopicDetailReviewItem implements Serializable{
    public String item_id ;
    public String topic_id;
    public String from_user_id;
    public String to_user_id ;  // 目标人
    public String is_reply;

    public String add_time;
    public String content;
    public String from_user_name ; // 评论人
    public String to_user_name;
    public String from_user_logo;
    public String to_user_logo ;
    public String review_user_id;
}
