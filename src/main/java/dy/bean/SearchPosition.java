/*
 * Serializable id, name and count, all kept as Strings.
 */
package dy.bean;

import java.io.Serializable;

public class SearchPosition implements Serializable {
    public String position_id;
    public String position_name;
    public String count;
}
