/*
 * Response wrapper whose list field holds a single WorkIndexList bundle.
 */
package dy.bean;

public class WorkIndexResp extends BaseBean {
    public WorkIndexList list;
}
