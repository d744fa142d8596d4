/*
 * Extends BaseBean and adds a single message string.
 */
package dy.bean;

public class ThanksMsgData extends BaseBean {
    public String message;
}
