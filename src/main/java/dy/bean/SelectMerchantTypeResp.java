/*
 * Extends JavaBaseBean; its payload field is named data and holds MoreMechantItem entries.
 */
package dy.bean;

import java.util.List;

public class SelectMerchantTypeResp extends JavaBaseBean {
    public List<MoreMechantItem> data;
}
