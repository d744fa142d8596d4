/*
 * The list field holds a single CompanyIndexList object, not a java.util.List.
 */
package dy.bean;

public class CompanyIndexResp extends BaseBean{
    public CompanyIndexList list;
}
