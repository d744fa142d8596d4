/*
 * Extends BaseBean with a list of OrderData rows.
 */
package dy.bean;

import java.util.List;

public class OrderResp extends BaseBean{
    public List<OrderData> list;
}
