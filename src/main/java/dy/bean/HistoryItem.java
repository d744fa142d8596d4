package dy.bean;

import java.io.Serializable;

public class HistoryItem implements Serializable {
    /**
     * status is 1, 2 or 3, stored as a string.
     */
    public String num;//兼职人数
    public String add_time;//发布时间;
	public String id;
    public String status;//状态：1未开始 2进行中 3已结束
    public String title;//红包标题
    public String user_id;//作者用户ID
    public String money_title;//金额
}
