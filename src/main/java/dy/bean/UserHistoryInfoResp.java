/*
 * Adds to BaseBean a list of UserHistoryInfoList records.
 */
package dy.bean;

import java.util.List;

public class UserHistoryInfoResp extends BaseBean {
    public List<UserHistoryInfoList> list;
}
