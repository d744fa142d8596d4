/*
 * Response wrapper carrying GetPhotoListData, which holds the merchant and job groups.
 */
package dy.bean;

public class GetPhotoListResp extends BaseBean {

	public GetPhotoListData list;
}
