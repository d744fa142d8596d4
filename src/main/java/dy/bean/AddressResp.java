/*
 * BaseBean reply carrying a list of AddressItem entries.
 */
package dy.bean;

import java.util.List;

public class AddressResp extends BaseBean
{
    public List<AddressItem> list;
}
