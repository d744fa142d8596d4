package dy.bean;

import java.io.Serializable;

/**
 * weight holds the width and height the height, as int pixel sizes.
 */
public class TopicDetailPhotoItem implements Serializable {
    public String topic_id;
    public String photo;// string	图片
    public String photo_id;
    public String url;// string	照片
    public String photos;
    public int weight;// int	宽
    public int height;// int	高
}
