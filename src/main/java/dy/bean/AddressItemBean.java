/*
 * Address selection entry that carries a merchant id, a partner status code and the area, country,
 * province, city and district ids of one place, all stored as strings.
 */
package dy.bean;

/**
 * 选择省市区的封装
 */
public class AddressItemBean {
    public String merchant_id;// "14",

    public String title;

    public String status;// 0待审核，1已成为合伙人,2申请合同，中，4未通过

    public String addtime;

    public String order_index;

    public String is_list;

    public String is_hot;

    public String is_show;

    public String area_id;// "0",

    public String country_id;// "3108",

    public String province_id;// "3078",

    public String city_id;// "658",

    public String district_id;// "3168"
}
