/*
 * Adds to BaseBean one UpdateInfo object in the field named list.
 */
package dy.bean;

public class UpdateResp extends BaseBean {
    public UpdateInfo list;
}
