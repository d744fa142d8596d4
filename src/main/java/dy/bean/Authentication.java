/*
 * BaseBean reply whose list holds one AuthenticationList review state.
 */
package dy.bean;

public class Authentication extends BaseBean{
	public AuthenticationList list;
}
