/*
 * Extends JavaBaseBean with a list of FriendInfo entries and paging data in page.
 */
package dy.bean;

import java.util.List;

public class RecommendPersonData extends JavaBaseBean {

    public List<FriendInfo> list;
    public PageInfo page;
}
