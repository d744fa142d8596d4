/*
 * One album image: id, url, time, status, text, a link_id and is_show, all as strings.
 */
package com.zenroro.xiaomei.bean;

public class UploadAlbumItem {
    public String image_id;
    public String image_url;
    public String add_time;
    public String status;
    public String content;
    public String link_id;
    public String is_show;
}
