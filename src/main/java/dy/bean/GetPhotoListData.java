/*
 * Pairs two photo groups of the same type, one for merchant and one for job.
 */
package dy.bean;

public class GetPhotoListData  extends BaseBean{
	public GetPhotoListItem merchant;
	public GetPhotoListItem job;
}
