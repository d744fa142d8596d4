package dy.bean;

/**退回的红包格式	*/
public class GrabLuckyMoneyHistoryItem extends BaseBean{
	public String msg_id;
	public String add_time;// 信息发送时间	
	/**
	 * hb_type runs from '1' to '5' as strings, so compare it as text.
	 */
	public String hb_type;//  红包信息，'1'：邀请红包，'2'：好友聊单个，'3'：好友聊群组，'4'：职位投递，'5'：被动找
	public String title;
	public String type;
	public String update_time;//退回时间
	public String amount;// 红包总金额
	/**
	 * status is 1 for income and 2 for refund, which is separate from is_receive.
	 */
	public String status;//发红包的状态，1: 收入 2: 退回
	public String hb_id ;
	
	public String job_title;

	public String sub_title;
	public String talk_id;
	public String true_name;
	public String user_logo;
	public String to_user_id;
	public String rand_info;
	public String is_receive;//"0"领取红包的状态，0:未领取 1:领取
	public String is_user;
	public String is_close;//"1": 已结束
	public String is_look;//0: 未查看   1:已查看
	
	
	public String base_treatment;// 薪资
	public String company_true_name;// 公司名字
	public String city_name;// 城市名字
	public String education;// 学历要求
	public String work_experience;//  经验要求
	public String company_id;
	public String button_msg	;//（红包控制按钮	）
	public String job_id	;
}
