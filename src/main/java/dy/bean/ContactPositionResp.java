/*
 * Adds to BaseBean a list of ContactPositionItem, each holding just a title.
 */
package dy.bean;

import java.util.List;

public class ContactPositionResp extends BaseBean{
    public List<ContactPositionItem> list;
}
