package com.zenroro.xiaomei.bean;

/**
 *  地址对象
 *
 */
public class AddressItemBean{
	/**
	 * country_id : 1
	 * province_id : 0
	 * city_id : 1
	 * area_id : 0
	 * title : 中国上海，
	 * is_list : 0
	 * order_index : 0
	 * is_show : 1
	 * is_hot : 0
	 * status : 0
	 * addtime : 1455098319
	 */

	public String country_id;
	public String province_id;
	public String city_id;
	public String area_id;
	public String district_id;
	public String title;
	public String is_list;
	public String order_index;
	public String is_show;
	public String is_hot;
	public String status;
	public String addtime;
}
