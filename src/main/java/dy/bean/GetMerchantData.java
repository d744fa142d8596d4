package dy.bean;

import java.util.List;

/**
 * Extends JavaBaseBean, so it also carries code, msg and success.
 */
public class GetMerchantData extends JavaBaseBean {
 

	public String merchant_id;/** 商户id	*/
	public String industry_id;/**  行业id	*/
	public String company_title;/**  品牌名称	*/
	public String title;/**  商户名称	*/
	public String merchant_type;/**  商户类型
1: 门店
2: 法定机构
3: 非法定机构
	*/
	public String m_lat;
	public String m_lng;
	public String address;/**  地址	*/
	/**
	 * mgIds is one comma-separated string; split it to get the ids.
	 */
	public String mgIds;/**  门头图片id，多个以逗号分割	*/
	public List<UpdatePhoto> headPhotos;/** 商户环境头像	*/
	public List<UpdatePhoto> hjPhotos;/**  商户环境图片，多张	*/
}
