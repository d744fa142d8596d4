/*
 * Serializable share payload: url, title, content and two image url strings.
 */
package com.zenroro.xiaomei.bean;

import java.io.Serializable;

public class ShareList implements Serializable{
    public String url;
    public String title;
    public String content;
    public String imgUrl_max;
    public String imgUrl;
}
