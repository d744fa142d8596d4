/*
 * Serializable bundle of filter options: position and order conditions plus a category condition.
 */
package dy.bean;

import java.io.Serializable;

public class AllCondition implements Serializable {

	public FilterCondition position;
	public FilterCondition order; // order-排序
	public FilterCategory condition;// condition 薪求职、人才查询

}
