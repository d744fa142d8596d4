/*
 * Work history entry; ResumeDetail.work_experience_tags uses this type. It has no treatment or
 * work_id fields and is not Serializable.
 */
package dy.bean;

/**
 * description ：工作经历
 */
public class WorkList {
    public String in_company_date;
    public String title;
    public String company_name;
    public String start_time;
    public String end_time;
    public String content;
    public String leaving_reason;
}
