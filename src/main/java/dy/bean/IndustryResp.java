/*
 * Response wrapper whose list field holds IndustryItem entries.
 */
package dy.bean;

import java.util.List;

public class IndustryResp extends BaseBean {
    public List<IndustryItem> list;
}
