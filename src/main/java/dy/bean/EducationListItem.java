/*
 * A serializable education entry held entirely as Strings; start_time, end_time, date and
 * in_school_date are separate fields, and nothing here derives one from another.
 */
package dy.bean;

import java.io.Serializable;

public class EducationListItem implements Serializable {
    public String resume_id;
    public String add_time;
    public String user_id;
    public String school_name;
    public String school_major;
    public String start_time;
    public String end_time;
    public String date;
    public String education_id;
    public String content;
    public String status;
    public String title;
    public String is_show;
    public String in_school_date;

}
