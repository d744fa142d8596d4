/*
 * A serializable industry entry of Strings only; is_use and is_show are text, not booleans.
 */
package dy.bean;

import java.io.Serializable;

public class FindJobIndustryItem implements Serializable {
    public String industry_id;
    public String title;
    public String description;
    public String photo;
    public String status;
    public String add_time;
    public String is_use;
    public String is_show;
}
