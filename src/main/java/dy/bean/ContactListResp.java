/*
 * Adds a list of ContactItem records to BaseBean, without any paging field.
 */
package dy.bean;

import java.util.List;

public class ContactListResp extends BaseBean{
    public List<ContactItem> list;
}
