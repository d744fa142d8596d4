package dy.bean;

import java.io.Serializable;

/**
 * Serializable entry for one job in a resume's work history. It links to its resume through
 * resume_id and to the user through user_id, and work_id identifies the entry itself. All dates,
 * flags and treatment are kept as Strings.
 */
public class WorkExperienceListItem implements Serializable {

    public String add_time;
    public String company_name;
    public String content;
    public String date;
    public String end_time;
    public String in_company_date;
    public String index_id;
    public String is_show;
    public String leaving_reason;
    public String resume_id;
    public String start_time;
    public String status;
    public String title;
    public String treatment;
    public String user_id;
    public String work_id;
}
