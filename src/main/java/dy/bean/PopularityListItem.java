/*
 * One popularity entry that ties a date, company, merchant, contact and brand to a distance and
 * its unit string.
 */
package dy.bean;

public class PopularityListItem {
	public String date;
	public String company_id;
	public String company_title;
	public String merchant_id;
	public String merchant_title;
	public String contact_id;
	public String contact_title;
	public String brand_id;
	public String brand_title;
	public String brand_logo;
	public String dist;
	public String dist_unit;
}
