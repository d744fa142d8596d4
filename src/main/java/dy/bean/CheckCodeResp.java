/*
 * Reply to a code check that extends BaseBean with the user and company ids, user profile, token,
 * login counts, welcome message and two fast-recruit payloads.
 */
package dy.bean;

public class CheckCodeResp extends BaseBean{

    public String userId;

    public UserInfo userInfo;

    public String companyId;

    public FastRecruitResp dy;//快速招人
    public FastRecruitResp dz;

    public WelcomeMsg welcome_msg;

    public String title;

    public String is_charm;

    public String login_type;//:[],//近8天来的登录次数1/2/3/4/5/6/7/8天

    public String message;

    public String token;
}
