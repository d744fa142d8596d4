/*
 * Adds to BaseBean one CompleteInfo, stored in a field named list.
 */
package dy.bean;

public class CompleteResp extends BaseBean{
    public CompleteInfo list;
}
