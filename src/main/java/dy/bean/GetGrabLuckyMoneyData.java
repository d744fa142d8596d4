/*
 * Groups a red-packet block, a job block and an is_find flag string.
 */
package dy.bean;

public class GetGrabLuckyMoneyData extends BaseBean {

	public GetGrabLuckyMoneyInfo redpack_info;
	  

	public GetGrabLuckyMoneyJobInfo job_info;

	public String is_find;
}
