/*
 * Plain holder, not a BaseBean subclass, for one targeted red-packet offer, with ids, money and
 * dates all kept as strings.
 */
package dy.bean;

/*
 *   指定红包发送信息_懒人版
 */
public class GetLazyInfoData {
	
	public String id;
	public String money;
	public String add_time2;//发布时间
	public String area_id;
	public String user_id;
	public String position_id;//期望职位
	public String title;//社区名称
	public String district_title;
	/**
	 * expire_date stays a raw string and must be parsed before comparing dates.
	 */
	public String expire_date;//有效期
	public String work_type;//兼职，全职，不限
	public String resume_id;
	public String position_title;//期望职位
	public String city_id;
	public String district_id;
 

}
