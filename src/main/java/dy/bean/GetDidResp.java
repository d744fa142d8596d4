/*
 * Response carrying a did string and a logo string beside BaseBean's inherited members.
 */
package dy.bean;

public class GetDidResp extends BaseBean{

	/**did*/
	public String did;
	public String logo;
}
