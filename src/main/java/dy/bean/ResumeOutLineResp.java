/*
 * Adds to BaseBean a single ResumeOutLineData object in the field named list.
 */
package dy.bean;

public class ResumeOutLineResp extends BaseBean {
    public ResumeOutLineData list;
}
