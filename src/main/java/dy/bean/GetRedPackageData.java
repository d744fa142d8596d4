package dy.bean;

public class GetRedPackageData {

	public String company_id;
	public String true_name;//true_name=被投简历真实姓名
	/**
	 * is_redpacke is "1" when a resume was sent and "0" when not.
	 */
	public String is_redpacke;//1投了 0 没
}
