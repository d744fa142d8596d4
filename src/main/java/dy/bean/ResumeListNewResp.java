/*
 * Extends JavaBaseBean with ResumeListNewData in data.
 */
package dy.bean;

public class ResumeListNewResp extends JavaBaseBean {
    public ResumeListNewData data;
}
