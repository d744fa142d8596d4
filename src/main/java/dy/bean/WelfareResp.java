/*
 * Response wrapper carrying the welfare options as a list of WelfareItem.
 */
package dy.bean;

import java.util.List;

public class WelfareResp extends BaseBean {
    public List<WelfareItem> list;
}
