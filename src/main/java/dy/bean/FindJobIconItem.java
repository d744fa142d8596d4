/*
 * A serializable entry of Strings only, reused by four FindJobData lists and by the iconList of
 * FindData.
 */
package dy.bean;

import java.io.Serializable;

public class FindJobIconItem implements Serializable {
    public String title;
    public String is_use;
    public String icon;
    public String url;
    public String type;
    public String group_id;
    public String position_id;
    public String industry_id;
    public String logo;
    public String group_title;
    public String position_title;
}
