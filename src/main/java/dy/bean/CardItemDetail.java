/*
 * Serializable red-packet style entry with a title, time text, a type telling sent from received,
 * an amount and a description.
 */
package dy.bean;

import java.io.Serializable;

public class CardItemDetail implements Serializable {

	public String title;// ":"小明赠送",
	public String time;// ":"10月10日8：08:10",
	public String type;// ":"0/1我赠送的/收到的 红包背景不一样的吧",
	public String money;// ":"300.00"，
	public String description;// ":"",
}
