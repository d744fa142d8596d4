package dy.bean;

import java.io.Serializable;

/**
 * Share payload; imgUrl and imgUrl_max are separate image fields.
 */
public class ShareList implements Serializable {
    public String imgUrl;
    public String url;// string	链接
    public String content;// string	描述
    public String title;// string	标题
    public String imgUrl_max;// string	缩略图
    public String content_text;
}
