/*
 * Serializable work history entry that adds treatment and work_id to the fields of
 * dy.bean.WorkList. Dates such as in_company_date are year-month strings, as the sample shows, and
 * start_time and end_time use the same format. Keep these two classes apart when editing
 * ResumeDetail, because it uses both of them.
 */
package dy.bean.applyResume;

import java.io.Serializable;

public class WorkList implements Serializable {
    /**
     * company_name : 8
     * content : 8
     * end_time : 0000-00
     * in_company_date : 2019-11
     * leaving_reason : 8
     * start_time : 0000-00
     * title : 8
     * treatment : 8
     * work_id : 9
     */

    public String company_name;
    public String content;
    public String end_time;
    public String in_company_date;
    public String leaving_reason;
    public String start_time;
    public String title;
    public String treatment;
    public String work_id;


}
