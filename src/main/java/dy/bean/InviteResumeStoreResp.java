/*
 * Response wrapper whose list field carries one InviteResumeStoreList object.
 */
package dy.bean;

public class InviteResumeStoreResp   extends BaseBean{
	public InviteResumeStoreList list;

}
