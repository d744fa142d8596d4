/*
 * A standalone holder, not based on BaseBean, with an int success that defaults to 0 plus String,
 * WelcomeMsg and UserInfo fields.
 */
package dy.bean;

public class FastRecruitResp {
    public int success;
    public String is_complete;
    public String title;
    public String companyId;
    public String userId;
    public WelcomeMsg welcome_msg;
    public UserInfo userInfo;
    public String uid;
    public String token;
}
