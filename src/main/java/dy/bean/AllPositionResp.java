/*
 * Reply that can carry position results in either data or list, both typed AllPositionList.
 */
package dy.bean;

public class AllPositionResp extends JavaBaseBean {
	//新增,来自全拼接口的data{}
	public AllPositionList data;
	public AllPositionList list;//来自原始接口的list{}
}
