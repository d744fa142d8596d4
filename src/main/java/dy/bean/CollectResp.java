/*
 * BaseBean reply whose list holds one CollectData of saved jobs and companies.
 */
package dy.bean;

public class CollectResp extends BaseBean {

	public CollectData list;
}
