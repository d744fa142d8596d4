/*
 * Response wrapper carrying GrabLuckyMoneyDetailData, which includes job_info and a FriendInfo
 * userlist.
 */
package dy.bean;

public class GrabLuckyMoneyDetailResp extends BaseBean{	
	public GrabLuckyMoneyDetailData list;

}
