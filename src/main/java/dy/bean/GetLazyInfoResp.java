/*
 * Response wrapper whose list field carries one GetLazyInfoData object.
 */
package dy.bean;

public class GetLazyInfoResp extends BaseBean{
	
	public GetLazyInfoData list;

}
