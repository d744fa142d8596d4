/*
 * Settings record extending BaseBean in which every field is a String, the counts and the open_
 * and has_ flags alike, so numeric use needs parsing.
 */
package dy.bean;

public class ResumeSetData extends BaseBean{
    public String des;
    public String open_resume;
    public String open_invite;
    public String open_service;
    public String is_buy_resume;
    /**
     * Counts arrive as strings, and Integer.parseInt throws on null or non-numeric text.
     */
    public String invite_count;
    public String resume_count;
    public String service_count;
    public String has_stick;
    public String open_top;
    public String open_job;
    public String has_job;
    public String has_service;
    public String open_manual;
}
