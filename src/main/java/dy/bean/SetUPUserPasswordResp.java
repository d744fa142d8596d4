package dy.bean;

/**
 * Response after setting a password, with the user info and id.
 */
public class SetUPUserPasswordResp extends  BaseBean{
    public UserInfo userInfo;
    public String is_charm;//String	是否二维码显示    0=造型，1=效果
    public String userId;// String	用户ID
}
