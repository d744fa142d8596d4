/*
 * Serializable: one UserlistInfo, a list of them, and two counts held as Strings.
 */
package dy.bean;

import java.io.Serializable;
import java.util.List;

public class UnreadList implements Serializable {
    public UserlistInfo userinfo;
    public String message_count;
    public List<UserlistInfo> userlist;
    public String guanzhu_count;
}
