/*
 * BaseBean reply whose list holds one CheckChatList greeting.
 */
package dy.bean;

public class CheckChatResp extends BaseBean {

	public CheckChatList list;
}
