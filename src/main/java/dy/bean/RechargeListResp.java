/*
 * Extends BaseBean with a RechargeList, held in the field named list.
 */
package dy.bean;

public class RechargeListResp extends BaseBean {
	public RechargeList list ;
}
