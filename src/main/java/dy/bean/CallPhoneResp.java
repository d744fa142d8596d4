/*
 * BaseBean reply whose list holds one CallPhoneData result.
 */
package dy.bean;

public class CallPhoneResp extends BaseBean {
	public CallPhoneData list;
}
