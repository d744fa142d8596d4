/*
 * One titled card category that groups its CardItemDetail entries.
 */
package dy.bean;

import java.util.List;

public class CardItem {

	public String title;// ": "红包",
	public List<CardItemDetail> list;

}
