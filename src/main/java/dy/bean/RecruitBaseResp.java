/*
 * Extends JavaBaseBean with RecruitBaseData in data.
 */
package dy.bean;

public class RecruitBaseResp extends JavaBaseBean {
    public RecruitBaseData data;
}
