package dy.bean;

/**
 * Background photo entry; is_show and status are strings.
 */
public class UserBackgroundListItem {
    public String title;// 	标题
    public String photo;// 	图片
    public String is_show;// 	是否显示
    public String status;// 	状态
    public String add_time ;// 	照片添加时间
    public String image_id ;// 	照片ID
    public String content;// 	描述
    public String url;// 	地址
}
