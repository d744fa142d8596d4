/*
 * Serializable position choice with ids, a title and an int is_check flag.
 */
package dy.bean;

import java.io.Serializable;

public class PositionListItem implements Serializable {
    public String position_id;
    public String title;
    public String industry_id;
    public String index_id;
    public int is_check;
}
