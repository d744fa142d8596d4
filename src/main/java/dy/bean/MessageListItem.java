/*
 * Plain message record in which every field is a string, including is_read, is_show and link_type.
 * It can point at a link, an apply, a resume or a merchant through separate id fields.
 */
package dy.bean;

public class MessageListItem {
    public String id;
    public String from_user_id;
    public String is_show_time;
    public String title;
    public String to_user_id;
    public String is_read;
    public String add_time;
    public String url;
    public String link_type;
    public String is_show;
    public String content;
    public String logo;
    public String link_id;
    public String apply_id;
    public String status;
    public String circle_title;
    public String ext;
    public String job_title;
    public String merchant_id;
    public String resume_id;
}
