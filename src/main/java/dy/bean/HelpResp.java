/*
 * Response wrapper whose list field carries one HelpRespData object.
 */
package dy.bean;

public class HelpResp extends BaseBean {

	public HelpRespData list;
}
