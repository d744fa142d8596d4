/*
 * A serializable selectable entry; even selectedStatus is a String, not a boolean.
 */
package dy.bean;

import java.io.Serializable;

public class ConditionDetail implements Serializable {
    public String title;
    public String id;
    public String position_id;
    public String selectedStatus;
}
