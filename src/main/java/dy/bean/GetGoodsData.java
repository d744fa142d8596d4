/*
 * Serializable record of one product in which every field, including stock and prices, is a
 * String.
 */
package dy.bean;

import java.io.Serializable;

public class GetGoodsData implements Serializable{
	public String goods_id;/** 产品id	*/
	public String name;
	public String description;
	public String stock_quantity;
	/**
	 * Prices arrive as text, so parse them before any arithmetic or comparison.
	 */
	public String current_price;
	public String original_price;
	public String puton_time;
	public String putoff_time;
	public String logo;/** 缩略图	*/
	public String title;/** 游戏	*/
	public String deposit_desc;/** 游戏介绍	*/
	public String hb_send_num;/**派发红包数量	*/
	public String sale_status;/**销售状态 1：未上线，2：正常销售，3：已下线，4：已售完	*/
}
