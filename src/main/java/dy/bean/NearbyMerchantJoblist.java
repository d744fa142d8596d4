/*
 * One job entry of a nearby merchant: title, id and a pay range held as strings.
 */
package dy.bean;

public class NearbyMerchantJoblist {
	public String base_treatment_min;
	public String base_treatment_max;
	public String title;
	public String job_id;
}
