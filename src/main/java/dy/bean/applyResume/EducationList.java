/*
 * Serializable education entry with school, major, dates and description. It is identified by
 * education_id, and every field is a String.
 */
package dy.bean.applyResume;

import java.io.Serializable;

public class EducationList implements Serializable {
    public String content;
    public String education_id;
    public String end_time;
    public String in_school_date;
    public String school_major;
    public String school_name;
    public String start_time;
    public String title;
}
