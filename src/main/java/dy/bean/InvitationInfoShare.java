/*
 * Serializable set of four strings: sms, qq, wechat and content.
 */
package dy.bean;

import java.io.Serializable;

public class InvitationInfoShare implements Serializable{

	public String sms;
	public String qq;
	public String wechat;
	public String content;
}
