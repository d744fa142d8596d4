/*
 * A serializable middle level that holds ConditionDetail entries beneath a FilterCategory.
 */
package dy.bean;

import java.io.Serializable;
import java.util.List;

public class FilterCategoryList implements Serializable {
    public String id;
    public String title;
    public List<ConditionDetail>list;
}
