package dy.bean;

/**
 * Sub-merchant profile. The ids, map coordinates and flags are all strings. The Baidu and Google
 * map fields each hold their own coordinates. area_id and city_id are separate fields despite the
 * similar comments.
 */
public class SubMerchantInfo {
    public String merchant_id;//	string	商家ID
    public String title;//	string	商家名称
    public String industry_id;//	string	行业ID
    public String scale_id;//	string	规模ID
    public String status;//	string	状态
    public String description;// string	商家介绍
    public String email;// string	邮箱
    public String email_validated;// string	邮箱验证
    public String setup;// string	是否完善
    public String company_id;//	string	公司ID
    public String is_show;//	string	是否默认
    public String full_name;// string
    public String logo;//	string	商家logo
    public String baidu_map;//	string	百度地图坐标
    public String mobile;// string	手机号
    public String comments;//	string	商家评价
    public String google_map;// string	谷歌地图坐标
    public String address;//	string	地址
    public String city;//	string	所在城市
    public String city_id;// string	城市id
    public String area_id;//	string	城市ID
    public String country;//	string	所在国家
    public String province;//	string	所在省
    public String add_time;//	string	添加时间
    public String contact_id;//	string	默认联系人id
    public String telephone;// string	联系人电话
    public String street;// string	街道
    public String province_id;// string	省id
    public String district_id;// string  区县
    public String area_title;// string	区域名称
}
