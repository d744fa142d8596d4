/*
 * Extends BaseBean with one RecruitPreviewItem, held in the field named list.
 */
package dy.bean;

public class RecruitPreviewResp extends BaseBean {
    public RecruitPreviewItem list;
}
