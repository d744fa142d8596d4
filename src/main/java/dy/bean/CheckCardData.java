/*
 * Card check result giving the card type and bank name; the class is itself a JavaBaseBean.
 */
package dy.bean;

public class CheckCardData extends JavaBaseBean {
	public String card_type;// ": "1",
	public String bank_name;// ": "中国农业银行"
}
