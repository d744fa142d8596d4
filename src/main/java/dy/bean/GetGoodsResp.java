/*
 * Extends JavaBaseBean, so code, msg and success sit beside the GetGoodsData payload in data.
 */
package dy.bean;

public class GetGoodsResp extends JavaBaseBean {
	public GetGoodsData data;
}
