/*
 * Adds to BaseBean one ResumeSetData object in the field named list.
 */
package dy.bean;

public class ResumeSetResp extends BaseBean{
    public ResumeSetData list;
}
