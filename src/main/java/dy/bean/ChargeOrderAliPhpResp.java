/*
 * BaseBean reply whose list holds one ChargeOrderAliPhpData with the order number.
 */
package dy.bean;

public class ChargeOrderAliPhpResp extends BaseBean {

	/** 原来的是string[]所以用list承接，*/
	public ChargeOrderAliPhpData list;
}
