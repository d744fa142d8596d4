/*
 * Serializable media entry with url and small_url, int dimensions and type, and a double duration.
 */
package dy.bean;

import java.io.Serializable;

public class TopicPhoto implements Serializable {
    public String photo_id;
    public String count;
    public String url;
    public String small_url;
    public int type;
    public int weight;// int	宽
    public int height;// int	高

    public double duration;// 视频时长
}
