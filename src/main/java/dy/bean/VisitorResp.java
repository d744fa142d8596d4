/*
 * Paged visitor response that pairs the VisitorData list with a PageInfo object.
 */
package dy.bean;

import java.util.List;

public class VisitorResp extends BaseBean {
    public List<VisitorData> list;
    public PageInfo pageInfo;
}
