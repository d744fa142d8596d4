/*
 * Response wrapper whose list field carries one InvitationInfoData object.
 */
package dy.bean;

public class InvitationInfoResp extends BaseBean {

	public InvitationInfoData list;
}
