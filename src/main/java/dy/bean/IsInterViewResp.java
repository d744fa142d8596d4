/*
 * Response wrapper whose list carries an IsInterViewData with its is_interview flag.
 */
package dy.bean;

/**Merchant/isInterView（判断是否有面试）*/
public class IsInterViewResp  extends BaseBean {
    public IsInterViewData list;
}
