/*
 * Adds a list of EducationListItem to BaseBean, with no paging field.
 */
package dy.bean;

import java.util.List;

public class EducationListResp extends BaseBean{
    public List<EducationListItem> list;
}
