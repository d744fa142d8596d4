/*
 * Serializable entry for one job: title, pay and its unit, guest and talk counts, logo, weight,
 * message, and flags for red pack jobs and new activity.
 */
package dy.bean;

import java.io.Serializable;

public class RecruitJobInfo implements Serializable {
    public String job_id;
    public String title;
    public String treatment;
    public String treatment_unit;
    public String guest_count;
    public String talk_count;
    public String logo;
    public String weight;
    public String msg;

    public String is_redpack_job;
    public String has_new_guest;
    public String has_new_talk;
}
