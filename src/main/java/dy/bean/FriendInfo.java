/*
 * Data record for one person entry, covering profile, company distance, red-packet, level and
 * friend-list fields; every field is a string except the isNeedAdd boolean.
 */
package dy.bean;

public class FriendInfo extends BaseBean{
	public String user_id;
	public String name;
	public String dist;
	/**
	 * Distance comes as dist and also as a separate number and unit, so parse dist_num before any
	 * numeric sort.
	 */
	public String dist_num;// 公司距离
	public String dist_unit;// 公司距离单位
	public String time;
	public String sub_title;
	public String logo;
	public String user_logo;
	public String full_name;
	public String job_id;
	public String title;
	public String subtitle;
	public String user_name;
	public String money;
	public String mobile;
	public String true_name;
	public String add_time_show;// 红包信息领取时间
	public String status;// 领取红包列表，领取数量
	
	public String expected_job_place;
	public String expected_job_position;
	public String gender;
	public String position;
	/**
	 * Experience and expected pay are min/max string pairs, so a range needs both fields parsed.
	 */
	public String work_experience;
	public String work_experience_max;
	
	public String friend_count;//好友列表-好友总数
	public String topic_count;//我的热聊-总数
    public String impact_count;//左右逢源-循环红包总数
	
	public String expected_treatment;
	public String expected_treatment_max;
	
	
	
	/** 公共 **/
	public boolean isNeedAdd = false;// 是否加入

	/** 好友列表 **/
	public String date;
	public String city;
	public String is_hot;

	public String msg_count;

	public String sort;
	public String sortLetters;
	
	
	
	/**
	 * These flags are string codes, so test them with equals rather than ==, and allow for null.
	 */
	public String is_talent;//是否是人才库（1：是，0：不是)
	public String user_type;//user_type='1'为人才库，如是人才库那么弹成为好友
	public String is_invitation;//是否可以被邀请视试的
	public String is_vip;//是否VIP 1是  0不是
	
	public String level_logo;//等级显示图标
	public String integral;//等级积分
	public String is_recommend_count ;//推荐朋友领取红包成功人数
	public String is_mark;//提示开通vip显示
	
	public String time_title;//（已过期显示标题）
	
}
