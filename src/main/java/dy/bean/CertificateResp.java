/*
 * BaseBean reply whose list is a single string, not a parsed list.
 */
package dy.bean;

public class CertificateResp extends BaseBean {

	public String list;// 证书列表
}
