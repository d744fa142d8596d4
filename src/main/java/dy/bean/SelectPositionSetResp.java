/*
 * Adds to BaseBean one SelectPositionSetData in the field named list.
 */
package dy.bean;

public class SelectPositionSetResp extends BaseBean {
    public SelectPositionSetData list;
}
