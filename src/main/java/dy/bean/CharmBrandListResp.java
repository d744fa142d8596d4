/*
 * BaseBean reply listing CharmBrandListItem industries with their nested brand groups.
 */
package dy.bean;

import java.util.List;

public class CharmBrandListResp extends BaseBean {

	public List<CharmBrandListItem> list;
}
