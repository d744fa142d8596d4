/*
 * JavaBaseBean reply wrapping one AllResumeData page under data.
 */
package dy.bean;

public class AllResumeResp extends JavaBaseBean {
    public AllResumeData data;

}
