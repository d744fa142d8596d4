/*
 * JavaBaseBean reply carrying one CheckCardData under data.
 */
package dy.bean;

public class CheckCardResp extends JavaBaseBean {
	public CheckCardData data;
}
