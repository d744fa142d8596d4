/*
 * Serializable response base carrying uid, msg and error strings and int code and success fields,
 * where the ints default to 0.
 */
package dy.bean;

import java.io.Serializable;

/*
 *  请求接口后返回的基类
 * 
 */

public class JavaBaseBean  implements Serializable{
   
	public String uid;
	public int code;
	public String msg;
	public String error;
	public int success;
	
}
