/*
 * Response wrapper whose list field holds a single FindLuckMoneyData object, not a collection.
 */
package dy.bean;

/**被动找的红包*/
public class FindLuckMoneyResp extends BaseBean {
	public FindLuckMoneyData list;

}
