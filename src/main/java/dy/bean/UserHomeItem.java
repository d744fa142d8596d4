package dy.bean;

import java.io.Serializable;

/**
 * Home menu entry; number and is_light are ints, the rest strings.
 */
public class UserHomeItem implements Serializable {
    public String icon;// string 跳转图标class
    public String type;// string 类型
    public String url;// string url字段
    public int number;// int 数量
    public String title;// string 标题名称
    public int is_light;// int 高亮
    public String version_url;// string 升级url
}
