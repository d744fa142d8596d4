/*
 * Same shape as Authentication: a BaseBean with one AuthenticationList in list.
 */
package dy.bean;

public class AuthenticationResp extends BaseBean{
	public AuthenticationList list;
	
}
