/*
 * Serializable summary of one job posting for lists, with pay, distance, benefit flags, labels and
 * nested company and per-merchant data. Values are mostly strings; is_apply is the only int and
 * defaults to 0.
 */
package dy.bean;

import java.io.Serializable;
import java.util.List;

public class JobListItem  implements Serializable{
	public String id;
	public String job_id;//职位id
	public String merchant_id;
	public String resume_id;
	public String company_id;
	public String company_title;
	public String address;
	public String work_experience_type;
	public String experience;
	public String gender;
	public String salary;
	public String base_treatment;
	/**
	 * Pay appears both as base_treatment and as a min/max pair with unit; these are separate
	 * fields, not derived from one another.
	 */
	public String base_treatment_min;
	public String base_treatment_max;
	public String base_treatment_unit;
	public String dist;//距离
	public String dist_unit;//距离
    public String interview_id;
    public String status;
    public String title;//职位标题
    public String job_title;
    public String job_title_mini;
    public String job_logo;

    public String merchant_title;//商家名称
    public String m_title;
    public String photo_type;
    public String add_time;//发布时间；
    public String merchantcount_title;//	 商圈的个数	
    public String merchantcount;//	 商圈的个数	   
    public String position_count;
    public String position_count_title;
    /**
     * Several of these flags also appear in the icons object below, as separate fields.
     */
    public String	is_accommodation;//		是否包吃包住0没有包，1有，2包	        
	public String	is_bonus;//		有无提成0无,1有		
	public String	aword;//	是否有奖金	0未填写，1无，2有	                
	public String	insurance;//		社会保险，0无，1有		
	public String	meals;//		包吃情况（0：没有；1：提供餐饮；2：只提供工作餐）	
	public String	res_time;//		是否有双休 （0 没有，1 有，2 双休）
	public String	head_count;//		招聘人数		        
	public String	job_status;//	招聘状态	1正在，2暂停，3草稿	                      
	
	public String logo1;
	public String logo;// 显示的商户图片 头像  
	public String rewards_type;// 1: 红包    2:绩效   
	public String	is_new;//		是否新发布	1:是  2:否  
	public String	is_jp;//	是否显示标签（精品、爆、新）	1:是  2:否  
	public String keyword;
	public String sub_title;
	public String lat;
	public String lng;
	 
	  
	public String apply_id;
	
	public String industry_name;
	/**
	 * Icon flags come as a JobListItemIcons that holds string codes.
	 */
	public JobListItemIcons icons;
	public String welfare_tags;
	
	
	
	public String position_id;
	public String interview_time;
	
	public String  date;// 求约约约的时间
	
	public String button_title;
	
	/**
	 * Nested per-merchant job entries of type JobListItemForMerchant; null when absent.
	 */
	public List<JobListItemForMerchant> joblist;
	
	 public  List<JobMerchantType> merchant_type;
	 public String small_logo;
	 
	public String apply_status;//不为空 那就可以点击按钮 否则不能点击				  
	 /**
	  * An int, so it reads 0 when absent, unlike the string flags around it.
	  */
	 public int is_apply;
	 public String is_click;//是否可点击按钮,是否显示红点  （0：可点击查看  ； 1：不可点击查看）
	 
	/** 公共  */
	 
	 
	 public String contact;
	 public String route;
	 /**
	  * Two fields are declared on this one line, phone_number and first_salary.
	  */
	 public String phone_number;public String first_salary;
	 
	 public String commentNiceCount;
	 public String logo_type;//公司品牌logo
	 public String brandLogo;//兼职品牌
	 public String biglogo;
	 
	 /**
	  * Nested CompanyInfo object that stays null unless assigned.
	  */
	 public CompanyInfo company_info;
	 
	 public String content;//推荐图片
}
