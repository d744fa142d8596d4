/*
 * Response wrapper whose list field carries one FindData object.
 */
package dy.bean;

/**我的找*/
public class FindResp extends BaseBean {
	public FindData list;

}
