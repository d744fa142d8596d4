/*
 * Adds to BaseBean a list of UserBackgroundListItem entries.
 */
package dy.bean;

import java.util.List;

public class UserBackgroundListResp extends BaseBean {

    public List<UserBackgroundListItem> list;
}
