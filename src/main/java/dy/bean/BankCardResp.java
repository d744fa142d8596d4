/*
 * BaseBean reply whose list holds a single BankCardItem, not a collection.
 */
package dy.bean;

public class BankCardResp extends BaseBean {

	public BankCardItem list;
}
