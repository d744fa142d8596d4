package dy.bean;

import java.io.Serializable;

/**
 * Full job posting detail. Almost every field is a string, even ones documented as bool or
 * numeric, so each needs parsing and a null check. Many requirements come as a min and max pair,
 * such as age, height, weight, experience and salary, and the matching _type field holds the
 * display text. Shift times come as up to three start and end pairs. Code fields such as gender,
 * status and is_show compare as string codes.
 */
public class SimpleRecuitDetail implements Serializable {

    public String work_experience_min;//	string	工作经验(最小值)
    public String meals;//	string	餐饮描述(包吃、包伙食)
    public String work_time;//	string	工作时间描述
    public String work_time_aword;
    public String allowance;//	string	养老保险
    public String work_time_3_end;//	string	班次时间(第3段)(结束)
    public String character;//	string	个人特质
    public String add_time;//	string	添加时间
    public String weight_min;//	string	体重(最小值)
    public String languageIndex;//	bool	是否语言要求
    public String insurance;//	string	保险
    public String characterIndex;//	bool	个人特质要求
    public String logo1;//	string	公司logo图片
    public String logo2;//	string	公司logo图片
    public String height_min;//	string	身高(最小值)
    public String company_id;//	string	公司ID
    public String update_time;//	string	更新时间
    public String is_commission;//	string	是否分佣模式(0不是 1是)
    public String weight_type;//	string	体重(带题)
    public String body;//	string	形体
    public String end_time;//	string	结束时间
    public String full_attendence;//	string	全勤奖
    public String height_max;//	string	身高(最大值)
    public String base_treatment_min;//	string	薪资待遇(最小值)
    public String industry_id;//	string	公司相关行业
    public String address;//	string	地址
    public String start_time;//	string	开始时间
    public String education;//	string	学历要求
    public String base_treatment_type;//	string	薪资待遇(带提)
    public String year_end_bonus;//	string	年终奖
    public String accommodation;//	string	住宿描述(包住)
    public String logo3;//	string	公司logo图片
    /**
     * Compare as the strings "0", "1" or "2".
     */
    public String gender;//	string	性别(0=不限、1=男、2=女)
    public String work_time_2_end;//	string	班次时间(第2段)(结束)
    public String responsibility;//	string	工作责任
    public String skill;//	string	本人技能
    public String is_hair_free;//	string	发色要求
    public String house_hold;//	string	户口要求
    public String face;//	string	脸_看版
    public String now_time;//	string	服务器当前时间
    public String description;//	string	公司说明
    /**
     * Compare as the strings "0", "1" or "2".
     */
    public String status;//	string	招聘状态(0为正常 1为过期 2为停招
    public String work_experience_type;//	string	工作经验(描述)
    public String validity_time;//	string	有效期
    public String res_time;//	string	工作时间描述
    public String title;//	string	招聘标题
    public String aword;
    public String is_hair_color;//	string	发色要求
    public String hair;
    public String sub_title;//	string	副标题
    public String country;//	string	所在国家
    public String weight_max;//	string	体重(最大值)
    public String body_status;// string	体态描述(瘦、中等)
    public String city;//	string	所在城市
    public String job_id;//	string	招聘ID
    public String work_time_1_end;//	string	班次时间(第1段)(结束)
    public String count_language;//	string	语言词条
    public String is_accommodation;//	string	是否包住
    public String is_bonus;//	string	是否包吃
    public String height_type;//	string	身高(带提)
    public String work_time_2_start;//	string	班次时间(第2段)(开始)
    public String age_max;//	string	年龄(最大值)
    public String marital_status;//	string	婚姻状况(未婚已婚)
    public String work_experience_max;//	string	工作经验(最大值)
    public String base_treatment_max;//	string	薪资待遇(最大值)
    /**
     * The flag is a string, so compare it with "0" or "1".
     */
    public String is_show;//	string	是否免费招聘(0=不是、1=是)
    public String age_min;//	string	年龄(最小值)
    public String closting_deposit;//	string	服装押金
    public String work_time_1_start;//	string	班次时间(第1段)(开始)
    public String work_time_3_start;//	string	班次时间(第3段)(开始)
    public String is_sick_leave;//	string	病假补贴
    public String language;//	string	语言要求
    public String age_type;//	string	年龄(带题)
    public String character_text;//	string	个人特质(描述)
    public String province;//	string	所在省
    public String require;//	string	个人要求
    public String position_id;//	string	职位类型
    public String head_count;//	string	招聘人数
    public String applyResumeCount;//	string	简历数量
    public String interviewCount;//	string	约面数
    public String position_content;//	string	职位要求
    public String count_character;
    public String welfareBenefit;
    public String welfare_content;
    /**
     * The only field that is an object, not a string.
     */
    public JobListItemIcons icons;


    public String count_skills;//	string	技能词条
    public String count_merchant;//	string	商家便签
    public String merchantIndex;
    public String responsibility_text;//	string	工作责任
    public String certificateIndex;//	bool	是否证书要求
    public String certificate;//	string	证书要求
    public String count_responsibility;//	string	责任词条
    public String responsibilityIndex;//	bool	工作责任
    public String count_certificate;//	string	证书词条
}
