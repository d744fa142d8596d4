/*
 * Extends JavaBaseBean, not BaseBean, and adds a list of SearchPosition.
 */
package dy.bean;

import java.util.List;

public class SearchPositionResp extends JavaBaseBean{
    public List<SearchPosition> list;
}
