/*
 * Push message payload on top of BaseBean: a type code, a url, a title and several string ids.
 */
package com.zenroro.xiaomei.bean;

public class PushMessageContengBean extends BaseBean{
    public String type; // 1-topic, 2-login, 3-resume，5-interview
    public String url;
    public String apply_id;
    public String title;
    public String topic_id;
    public String interview_id;
}
