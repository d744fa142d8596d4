/*
 * BaseBean reply whose list holds a single BrandIndexData object.
 */
package dy.bean;

public class BrandIndexResp extends BaseBean {
	public BrandIndexData list;

}
