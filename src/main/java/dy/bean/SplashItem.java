package dy.bean;

import java.io.Serializable;

/**
 * Splash ad; link_type picks the target, and link_id or link_url supplies it. The numeric fields
 * arrive as strings.
 */
public class SplashItem implements Serializable {
    public String title;//	string	广告标题
    public String logo;//	string	广告图片
    public String link_url;//	string	广告链接
    public String link_type;//	int	链接类型(1=url, 2=招聘详情, 3=商家详情)
    public String link_id;//	int	跳转ID
    public String show_seconds;//	int	展示时间
}
