/*
 * Nests one CompanyDetail and a HomeList list on top of BaseBean.
 */
package dy.bean;

import java.util.List;

public class CompanyIndexList extends BaseBean{
    public CompanyDetail company;
    public List<HomeList> list;
}
