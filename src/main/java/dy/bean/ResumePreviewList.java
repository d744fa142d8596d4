/*
 * Paged result: BaseBean plus a PageInfo and a list of ResumePreviewListItem entries.
 */
package dy.bean;

import java.util.List;

public class ResumePreviewList extends BaseBean{
    public PageInfo pageInfo;
    public List<ResumePreviewListItem> list;
}
