/*
 * Serializable responsibility option with title, description, unit, ids, and separate checked and
 * is_checked strings.
 */
package dy.bean;

import java.io.Serializable;

public class ResponsibilityItem implements Serializable {
    public String title;
    public String checked;
    public String description;
    public String unit;
    public String is_checked;
    public String responsibility_id;
    public String position_id;
}
