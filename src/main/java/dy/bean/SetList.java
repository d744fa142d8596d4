package dy.bean;

import java.io.Serializable;

/**
 * Purchasable package; is_select is a local boolean while the other fields come as strings.
 */
public class SetList implements Serializable {
    /**
     * UI selection state, defaulting to false.
     */
    public boolean is_select;
    public String title;// string	套餐标题
    public String subtitle;// string	副标题
    public String price;// string	套餐价格
    public String invite_count;// string	邀请数量
    public String resume_count;// string	简历点数量
    public String service_count;// string	服务点数量
    public String id;// string	自增ID
    public String is_show;
}
