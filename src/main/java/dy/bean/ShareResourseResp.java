/*
 * Adds to BaseBean a single ShareList object, despite the field name list.
 */
package dy.bean;

public class ShareResourseResp extends BaseBean {
    public ShareList list;
}
