/*
 * Adds a FastPositionItem list to BaseBean, without paging.
 */
package dy.bean;

import java.util.List;

public class FastPositionResp extends BaseBean{
    public List<FastPositionItem> list;
}
