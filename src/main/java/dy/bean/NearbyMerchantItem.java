/*
 * Describes one nearby merchant by its company, industry and coordinates, with a list of job
 * entries.
 */
package dy.bean;

import java.util.List;

public class NearbyMerchantItem {
	public String company_id;
	public String company_title;
	public String merchant_id;
	public String merchant_title;
	public String lng;
	public String lat;
    public String industry_id;
    public String industry_title;
	public List<NearbyMerchantJoblist> joblist;
}
