package dy.bean;

import java.util.List;

/**
 * userlist reuses FriendInfo, so only some of its fields get filled.
 */
public class GrabLuckyMoneyDetailData  extends BaseBean {
	
	public String true_name;
	public String job_title;
	public String logo;//(boss的头像	) 
	public String com_title ;//公司名称
	public String pos_title ;// (boss的职位		)
	public String amount ;//（当前用户红包金额	）

	public String company_id;//  （当前用户boss的公司id	）
	public GetGrabLuckyMoneyJobInfo job_info	;//(被投简历信息 和 社区名称	 )
	 
	public List<FriendInfo>  userlist;//（抢红包用户列表	）
	 
  
}
