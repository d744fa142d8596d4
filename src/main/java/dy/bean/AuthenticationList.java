/*
 * Serializable state of an identity review: a status title, three photo fields, and last_time and
 * expire_time strings.
 */
package dy.bean;

import java.io.Serializable;

public class AuthenticationList implements Serializable {

	public String title;// "资料审核还未通过，请耐心等待！",
	public String photo1;// ": "",
	public String photo2;// ": "",
	public String photo4;// ": "",
	public String last_time;// ": "0",
	public String expire_time;// "每天只能操作一次!"
}
