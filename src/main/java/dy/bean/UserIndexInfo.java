package dy.bean;

import java.io.Serializable;

/**
 * free_money and money are ints although their comments say string and float. Other counts, such
 * as messageCount, are strings.
 */
public class UserIndexInfo implements Serializable {
    public int free_money;// string 听说余额
    public String nick_name;// str  昵称
    public String wallet_amount;
    public String birthday;// string 生日
    public int is_in;
    public String userid;// string	用户id
    public int money;// float 用户余额
    public String title;// string	标题
    public String gender;// string 性别
    public String is_work;
    public String age;// string 年龄
    public String logo;// string	头像
    public String profile;// string	简介
    public String messageCount;
    public String true_name;
    public String user_name;
}
