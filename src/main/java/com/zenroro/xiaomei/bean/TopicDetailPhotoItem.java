/*
 * Serializable photo entry holding photo and photos strings, a topic_id and a url.
 */
package com.zenroro.xiaomei.bean;

import java.io.Serializable;

public class TopicDetailPhotoItem implements Serializable{
    public String photo_id;
    public String photo;
    public String photos;
    public String topic_id;
    public String url;
}
