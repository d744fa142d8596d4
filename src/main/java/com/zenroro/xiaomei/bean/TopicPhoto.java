/*
 * Serializable image with full and small url strings and int dimensions that default to 0.
 */
package com.zenroro.xiaomei.bean;

import java.io.Serializable;

public class TopicPhoto implements Serializable{
    public String url;
    public String small_url;
    public int height ;
    public int weight ;
}
