/*
 * A serializable course entry whose fields, including status and is_show, are all Strings.
 */
package dy.bean;

import java.io.Serializable;

public class CourseListItem implements Serializable{
    public String course_id;
    public String logo;
    public String add_time;
    public String is_show;
    public String status;
    public String title;
    public String description;

}
