/*
 * Carries one FastCompanyInfoData in the list field of BaseBean.
 */
package dy.bean;

public class FastCompanyInfoResp  extends BaseBean{
    public FastCompanyInfoData list;
}
