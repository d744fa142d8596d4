/*
 * Serializable advert made of an image, a title and link fields that say which kind of item to
 * open and with which id.
 */
package dy.bean;

import java.io.Serializable;

public class AdItem implements Serializable
{
    public String ad_image;
    public String title;
    public String link_type;
    /**
     * 0用户，1求职，2招聘
     */
    public String link_id;
    /**
     * 传id参数，如果为empty 则不跳转
     */
    public String link_url;
    /**
     * 预留连接字段
     */
    public String other_id;
}
