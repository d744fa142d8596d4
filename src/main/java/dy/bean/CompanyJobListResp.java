/*
 * Adds a list of CompanyJobListRespItem entries to BaseBean; it has no paging field.
 */
package dy.bean;

import java.util.List;

public class CompanyJobListResp extends BaseBean{
    public List<CompanyJobListRespItem> list;
}
