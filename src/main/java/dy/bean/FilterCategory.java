/*
 * A serializable group that puts a type and a title over a list of FilterCategoryList entries.
 */
package dy.bean;

import java.io.Serializable;
import java.util.List;

public class FilterCategory implements Serializable {
    public String type;
    public String title;
    public List<FilterCategoryList>list;
}
