/*
 * A String-only holder, including birthday, gender and position_id, with no base class.
 */
package dy.bean;

public class FastCompanyInfoData {
    public String true_name;
    public String gender;
    public String birthday;
    public String logo;
    public String position_id;
    public String position_title;
    public String merchant_title;
}
