/*
 * BaseBean reply to an activation giving amount, title, time, password and type.
 */
package dy.bean;

/**
 * 激活返回bean
 */
public class ActivateResp extends BaseBean
{
    public String money;
    public String title;
    public String time;
    public String password;
    public String type;//普通 充值卡 vip
}
