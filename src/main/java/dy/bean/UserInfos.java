/*
 * Holds one user's basic details: a numeric id plus string user id, name, portrait and status. The
 * no-argument constructor leaves every field null, the one-argument constructor sets only id, and
 * the five-argument constructor sets all five fields. Each field has a plain getter and setter
 * that stores or returns the value as given, with no validation or copying. Any field can be
 * changed later through its setter, so the constructor choice only fixes the starting state.
 */
package dy.bean;

/*
用户详情
 */
public class UserInfos {
    public UserInfos() {
    }

    public UserInfos(Long id) {
        this.id = id;
    }

    public UserInfos(Long id, String userid, String username, String portrait, String status) {
        this.id = id;
        this.userid = userid;
        this.username = username;
        this.portrait = portrait;
        this.status = status;
    }

    private Long id;
    private String userid;
    private String username;
    private String portrait;
    private String status;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
