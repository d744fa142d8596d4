/*
 * Adds to BaseBean one UserIndexData object in the field list.
 */
package dy.bean;

public class UserIndexResp extends BaseBean {
    public UserIndexData list;
}
