/*
 * Serializable recruiting counts held as strings: a job count, and for guests, resumes and
 * interviews both a total and a not-viewed count.
 */
package dy.bean;

import java.io.Serializable;

public class RecruitStatisticsInfo implements Serializable {
    public String job_count;
    public String guest_count;
    public String guest_notview_count;
    public String resume_count;
    public String resume_notview_count;
    public String inter_count;
    public String inter_notview_count;
}
