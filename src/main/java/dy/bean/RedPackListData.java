/*
 * Extends BaseBean with lists of waiting and listed red pack items and a title.
 */
package dy.bean;

import java.util.List;

public class RedPackListData extends BaseBean{
    public List<RedPackItem> wait_open;
	public List<RedPackItem> redpack_list;
	public String title;
}
