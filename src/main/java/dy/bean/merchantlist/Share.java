package dy.bean.merchantlist;

import java.io.Serializable;

/**
 * Share texts of a job.
 */
public class Share implements Serializable {
    public String title;
    public String content;
    /**
     * imgUrl is the picture link, kept apart from url.
     */
    public String url;
    public String imgUrl;
}
