/*
 * BaseBean reply listing CardItem categories, each with its own entries.
 */
package dy.bean;

import java.util.List;

public class CardTypeResp extends BaseBean {

	public List<CardItem> list;
}
