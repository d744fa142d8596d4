/*
 * Has the same shape as FilterCategory but lists ConditionDetail directly, skipping the middle
 * level.
 */
package dy.bean;

import java.io.Serializable;
import java.util.List;

public class FilterCondition implements Serializable {
    public String type;
    public String title;
    public List<ConditionDetail>list;
}
