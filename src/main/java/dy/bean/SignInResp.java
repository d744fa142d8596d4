/*
 * Adds to BaseBean one SignInData, itself a BaseBean, in the field list.
 */
package dy.bean;

public class SignInResp extends BaseBean {
    public SignInData list;
}
