package dy.bean;

import java.util.List;

public class UserWalletData
{
    /**
     * balance : 100
     * button : [{"title":"提现","type":"1"},{"title":"提现记录","type":"2"}]
     * invitation : {"title":"邀请码","is_identification":0}
     * money : 100
     * title : 当前星钻余额
     * total : 100
     * unit : 星钻
     */

    public String balance;
    /**
     * Same item type as button; only title and is_identification apply here.
     */
    public UserWalletItem invitation;
    /**
     * A primitive int, so a missing value reads as 0.
     */
    public int money;
    public String title;
    /**
     * Boxed Double, so a missing total is null.
     */
    public Double total;
    public String unit;
    /**
     * Each button uses title and type, for example type "1" or "2".
     */
    public List<UserWalletItem> button;
}
