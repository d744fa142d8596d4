/*
 * Holds the hello_msg string returned by a chat check.
 */
package dy.bean;

public class CheckChatList {

	public String hello_msg;
}
