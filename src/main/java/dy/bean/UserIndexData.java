/*
 * Serializable: one UserIndexInfo under company, plus UserHomeItem entries in list.
 */
package dy.bean;

import java.io.Serializable;
import java.util.List;

public class UserIndexData implements Serializable {
    public UserIndexInfo company;
    public List<UserHomeItem> list;
}
