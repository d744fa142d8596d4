/*
 * Adds a list of ExpectedJobPositionListItem to BaseBean, with no paging.
 */
package dy.bean;

import java.util.List;

public class ExpectedJobPositionListResp extends BaseBean{
    public List<ExpectedJobPositionListItem> list;
}
