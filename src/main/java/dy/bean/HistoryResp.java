/*
 * Paged response in which list holds HistoryItem records and pageInfo holds a PageInfo.
 */
package dy.bean;

import java.util.List;

public class HistoryResp extends BaseBean{
    public List<HistoryItem> list;
    public PageInfo pageInfo;
}
