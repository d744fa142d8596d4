package dy.bean;

/**
 * Album image entry; is_show and status are strings.
 */
public class UploadAlbumItem {
    public String content;//	string	名称
    public String image_url;//	string	图片
    public String is_show;//	string	是否显示
    public String add_time;//	string	更新时间
    public String image_id;
    public String link_id;
    public String status;
}
