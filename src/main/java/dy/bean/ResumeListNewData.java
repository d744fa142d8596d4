/*
 * Holds a page of ResumeListItem rows with PageInfo paging.
 */
package dy.bean;

import java.util.List;

public class ResumeListNewData {
    public List<ResumeListItem> list;
    public PageInfo page;
}
