/*
 * Response wrapper whose list field carries one GetRedPack object.
 */
package dy.bean;

public class GetRedPackResp extends BaseBean {
	
	public GetRedPack list;

}
