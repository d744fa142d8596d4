/*
 * Menu entry with an id, a name and a type selector. The four-argument constructor also stores
 * serviceData, while the three-argument one leaves it null, and both leave isShow false.
 */
package dy.bean;

public class CategoryItemBean {
    public String id;
    public String name;
    public int type;//0 我的promotion：大分类，1页面跳转，2针对不同的promion的实现
    public boolean isShow;
    /**实现中特殊数据，目前来说只有评测的url*/
    public String serviceData;

    public CategoryItemBean(int type, String id, String name, String serviceData) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.serviceData = serviceData;
    }

    public CategoryItemBean(int type, String id, String name) {
        this.id = id;
        this.name = name;
        this.type = type;
    }
}
