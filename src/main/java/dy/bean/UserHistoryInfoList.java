/*
 * Despite its name, this is a single record rather than a List: company, position and user strings
 * plus one MsgInfo.
 */
package dy.bean;

public class UserHistoryInfoList {
    public String company_title;
    public String position_titile;
    public String from_user_id;
    public String true_name;
    public String redpack_user;
    public String company_id;
    public String user_id;
    public String param;
    public String logo;
    public String subtitle;
    public MsgInfo msginfo;
}
