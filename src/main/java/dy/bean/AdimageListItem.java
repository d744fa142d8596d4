/*
 * One image entry, such as a carousel or activity picture, with its link target, display window,
 * sharing text and status flags. Every value, including the numeric flags and the start and end
 * dates, arrives as a string.
 */
package dy.bean;

import java.io.Serializable;

public class AdimageListItem implements Serializable {

	public String title;
	public String link_url;
	public String link_type;
	public String link_id;
	public String other_id;
	public String id;// 活动图片
	public String photo;// 轮播图片 ，任务信息图片
	public String logo;// logo
	public String description;// 描述;//图片描述 备注,1做分享标题
	public String share_title;// 分享标题
	public String is_checked;// 报名成功和失败状态的页面1是成功、0是失败
	public String order_index;// 排序备注;//1已结束
	public String start_date;// ": "1448812800",
	public String end_date;// ": "1451231999",
	public String is_show;// 是否显示1是，0否

	public String share_content;// ": null,
	public String share_url;// ": null,
	public String topic_id;// "",
	public String ad_image;
}
