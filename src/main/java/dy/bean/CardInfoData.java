/*
 * One card record with its serial number, type, status, validity and activation times, and
 * password, all held as strings.
 */
package dy.bean;

public class CardInfoData {

	public String card_id;// ": "1",
	public String sn;// ": "604295124",
	public String card_type;// ": "1",
	public String add_time;// ": "1471569502",
	public String status;// ": "1",
	public String start_date;// ": "1471569502",
	public String end_date;// ": "0",
	public String active_time;// ": "0",
	public String produce_id;// ": "0",
	public String password;
}
