/*
 * Adds an EvaluateListItem list, a PageInfo and a float average to BaseBean.
 */
package dy.bean;

import java.util.List;

public class EvaluateListResp extends BaseBean{
    public List<EvaluateListItem> list;
    public PageInfo pageInfo;
    public float average;
}
