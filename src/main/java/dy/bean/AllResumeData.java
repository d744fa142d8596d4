/*
 * One page of resumes: the ResumeItem list together with its PageInfo.
 */
package dy.bean;

import java.util.List;

public class AllResumeData {
    public List<ResumeItem> list;
    public PageInfo page;
}
