/*
 * One invited user's entry, with status and code kept as strings.
 */
package dy.bean;

public class InvitationUserListItem {

	public String add_time;// 创建时间
	public String true_name;
	public String logo;
	public String status;// 领取状态（1：未领取，2：领取成功，3：无效）
	public String code;// 邀请码
}
