/*
 * This class is in dy.bean and has no imports for these types, so JobListItem, PageInfo and
 * FooterInfo resolve to dy.bean classes.
 */
package dy.bean;

import java.util.List;

public class JobListResp extends BaseBean {
    public List<JobListItem> list;
    public PageInfo pageInfo;
    public FooterInfo footerInfo;
}
