/*
 * BaseBean with a list of SubscribeItem and, unlike SubscribeListResp, no PageInfo.
 */
package dy.bean;

import java.util.List;

public class SubscrubeListResp extends BaseBean{
    public List<SubscribeItem> list;
}
