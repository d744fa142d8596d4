/*
 * Adds to BaseBean one UserInfoForPositionData in the field list.
 */
package dy.bean;

public class UserInfoForPositionResp extends BaseBean {
    public UserInfoForPositionData list;
}
