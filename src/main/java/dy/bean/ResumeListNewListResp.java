/*
 * Extends BaseBean with ResumeListNewData, held in the field named list.
 */
package dy.bean;

public class ResumeListNewListResp extends BaseBean {
	public ResumeListNewData list;
}
