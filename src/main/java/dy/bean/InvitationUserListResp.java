/*
 * Response wrapper whose list field holds InvitationUserListItem entries.
 */
package dy.bean;

import java.util.List;

public class InvitationUserListResp extends BaseBean{
	
	public List<InvitationUserListItem> list;

	

	 
}
