/*
 * Serializable saved bank card with owner id, card number, holder name, bank name and the time it
 * was added.
 */
package dy.bean;

import java.io.Serializable;

public class BankCardItem implements Serializable {
	public String id;// ": "5",
	public String user_id;// ": "39",
	public String bank_card;
	public String add_time;// ": "1445485875",
	public String bank_user_name;
	public String bank_name;// ": "中国银行"
}
