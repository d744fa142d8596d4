/*
 * Serializable full detail of one job posting, covering ids, company, pay, location, candidate
 * requirements, photos, sharing and welfare data. Most values are raw strings, so parse numbers,
 * flags and dates before use; only is_apply, is_collect, action and all_action are ints, and unset
 * lists, arrays and strings stay null.
 */
package dy.bean;

import java.io.Serializable;
import java.util.List;

public class JobDetailData  implements Serializable{
	
	/**
	 * As an int this reads 0 when the data omits it, which maps to the first listed state.
	 */
	public int is_apply;//0未面试  1已面试  2不适合    3初试人选	   4有意向--已投简历的职位面试类型 
	public String merchant_id;//发信息的HR的Merchant 字段ID
	public String company_id;
	public String interview_id;
	public String merchant_title;//商户名称
	public String job_id;
	public String job_title;
	public String position_id;//职位列表
	public String position_titile;
	public String merchantIndex;
	/**
	 * Each Index field pairs with a value field of the same stem, such as certificateIndex with
	 * certificate.
	 */
	public String certificateIndex;
	public String certificate;
	public String characterIndex;
	public String character;
	public String responsibilityIndex;
	public String responsibility;
	public String  languageIndex;
	public String language;
	
	public String is_hair_free;
	public String is_hair_color;
	public String title;
	public String true_name;
	public String company_title;
	public String merchantcount;//	商圈的个数	
	public String count_merchant;
	public String company_logo;
	public String company_subtitle;
	public String company_description;
	public String industry_id;
	public String is_bonus;
	public String base_treatment_type;
	public String base_treatment_unit;
	/**
	 * Pay is a min/max pair with a type and unit beside it; read all four together to render a
	 * range.
	 */
	public String base_treatment_min;
	public String base_treatment_max;
	public String closting_deposit;
	public String aword;
	public String insurance;
	public String meals;
	public String is_accommodation;
	public String is_sick_leave;
	public String res_time;//	要求面试的日期
	public String head_count;
	public String is_fast_recruit;//	是否紧急招聘——0：不紧急，1：紧急
	public String is_show;
	public String is_hcenough;
	/**
	 * Defaults to 0, the not-collected state, if never set.
	 */
	public int is_collect;//收藏状态（0：未收藏 ； 1：已收藏）-  已收藏：显示已收藏图标及收藏取消文字
	public String country;
	public String province;
	public String city;
	public String address;
	public String lat;
	public String lng;
	public String dist;
	public String dist_unit;
	public String age_type;
	/**
	 * Age, height and weight follow the same min/max string pattern, each with its own type field.
	 */
	public String age_min;
	public String age_max;
	public String full_attendence;
	public String allowance;// 星期几到星期几
	public String description;
	public int action;
	public String validity_time;
	public String start_time;
	public String end_time;
	
	public String add_time;
	public String update_time;
	public String education;	
	public String responsibility_text;	
	public String gender;
	public String work_experience_min;//	经验要求最小值
	public String work_experience_max;//	经验要求最大值
	public String height_type;//	身高要求中国单位（cm）还是生理单位（英寸）
	public String height_min;//	身高要求最小值
	public String height_max;	//身高要求最大值
	public String house_hold;
	public String marital_status;
	public String body;
	public String body_status;
	public String weight_type;
	public String weight_min;
	public String weight_max;
	public String face;
	public String require;
	public String work_time;
	public String hair;
	public String status;
	
	public String industry_title;
	

	 

	/** 公共  */
	public List<JobInfoImg> big_photo_list;	
	/**
	 * Both photo lists hold JobInfoImg entries and are null, not empty, when never assigned.
	 */
	public List<JobInfoImg> small_photo_list;
	public String logo1;
	public String logo2;
	public String logo3;
	
	/**
	 * Like action, an int that reads 0 when absent.
	 */
	public int all_action;//特殊活动的总量
	public String merchantcount_title;
	public String year_end_bonus;
	
	public String commentAllCount	;//评论总数
	public String commentNiceCount			;//好评数                    
	
	public String talk_msg			;//（开通对话职位默认发送对话内容）不为空则立即沟通；为空则投递简历
	
	public ShareList shareList			;//（分享内容）
	
	public String is_commission			;//（是否提成 1提成 2否）
	
	public String skill;
	public String count_character;
	public String count_certificate;
	public String count_responsibility;
	public String count_skills;
	public String count_language;
	
	 public String collect_id;//收藏ID 
	
	
	 
	 
	 /**
	  * welfare_arr is an array, while welfare_tags and welfareBenefit below are single strings.
	  */
	 public String[] welfare_arr;
	 public String company_mobile;//公司电话 				
	 public String work_experience_type	;
	 public String	job_advs	;  //职位广告：职位优势获取
	 public String	welfare_tags;/**福利标签转换	*/
	 public String	welfareBenefit;//当次值 
	
	 public String baidu_map;// 百度地图地址			
	
	
	
}
