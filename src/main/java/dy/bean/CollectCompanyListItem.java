/*
 * One saved-favourite record, where link_type tells whether link_id points at a company (2) or a
 * job posting (1), plus the company name and its job count.
 */
package dy.bean;

import java.io.Serializable;

public class CollectCompanyListItem implements Serializable {

	public String id;// ": "11",
	public String user_id;// ": "38",
	public String link_type;// ": "2", 2公司，1招聘
	public String link_id;// ": "8583",
	public String add_time;// ": "1472126693",
	public String status;// ": "1",
	public String is_show;// ": "1",
	public String company_id;// ": "4764",
	public String company_title;// ": "长沙",
	public String countJob;// ": 1

}
