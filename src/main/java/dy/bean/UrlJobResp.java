package dy.bean;

/**
 * Job web page and share data; is_apply is a string flag.
 */
public class UrlJobResp extends BaseBean {
    public String share_content;// string	分享文本
    public String web_url;// string	地址
    public String share_title;// string	标题
    public String share_image_url;// string	小图标
    public String share_url;// string	链接
    public String success_url;// string	连接
    public String is_apply;// sting	是否已申请
    public String resume_id;// sting	简历ID
}
