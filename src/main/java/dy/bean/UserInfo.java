/*
 * BaseBean plus five profile strings; age is a String, not a number.
 */
package dy.bean;

public class UserInfo extends BaseBean{
    public String logo;
    public String true_name;
    public String gender;
    public String age;
    public String birthday;

}
