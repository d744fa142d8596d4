/*
 * Company title, mobile number and contact name for a card application.
 */
package dy.bean;

public class ApplayCardCompanyInfoData {
	public String title;

	public String mobile;
	public String contact_title;
}
