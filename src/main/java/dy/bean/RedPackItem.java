/*
 * Extends BaseBean with one red pack's titles, logo, receive, close, look and status flags,
 * amount, ids and times, all as strings.
 */
package dy.bean;

public class RedPackItem extends BaseBean {
    public String headtitle;
    public String subtitle;
    public String title;
    public String logo;
    public String is_receive;
    public String is_close;
    public String is_look;
    public String status;
    public String update_time;
	public String amount;
	public String hb_id;
	public String hb_type;
	public String company_id;
	public String to_user_id;
	public String add_time;
	public String msg_id;
	public String job_id;
}
