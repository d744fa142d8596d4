/*
 * Outcome of a phone call request: status code, message and mobile number.
 */
package dy.bean;

public class CallPhoneData {

	public String status;// ": "1",
	public String message;// ": "获取400电话成功，请注意接听，并输入电话号码立即拨号！",
	public String mobile;
}
