/*
 * Extends BaseBean with ResumeListItem rows and PageInfo paging.
 */
package dy.bean;

import java.util.List;

public class ResumeListResp extends BaseBean {
    public List<ResumeListItem> list;
    public PageInfo pageInfo;
}
