package dy.bean;

import java.io.Serializable;

// 基类
//除了php后台接口，其余皆为java编写的接口（都继承JavaBaseBean）
public class BaseBean implements Serializable {

    // 错误号
    public String code;
    // 错误信息
    public String msg;
    //error[sign错误]
		public String error;

    /**
     * 作用于：1.当前操作为company_id,user_id的保存
     * 2.跳转第三方（钱包、聊天），聊天新增返回为string所以需要把user_id放到此
     */
    public String data;

    /**
     * success is an int, while code is a string; check the field the endpoint actually fills.
     */
    public int success;
    /**
     * The PHP side returns the user id here instead of in data.
     */
    public String uid;//php code问题
    public String order_id;
}
