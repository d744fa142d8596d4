/*
 * Adds to BaseBean one SelectSetData object in the field named list.
 */
package dy.bean;

public class SelectSetResp extends BaseBean {
    public SelectSetData list;
}
