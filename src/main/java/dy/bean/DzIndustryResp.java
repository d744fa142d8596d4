/*
 * A JavaBaseBean whose data field is a list of DzIndustryItem.
 */
package dy.bean;

import java.util.List;

public class DzIndustryResp extends JavaBaseBean {
    public List<DzIndustryItem> data;
}
