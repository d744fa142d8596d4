/*
 * Carries EnterpriseInfoData in list, with a PageInfo beside it.
 */
package dy.bean;

public class EnterpriseInfoResp extends BaseBean{
    public EnterpriseInfoData list;
    public PageInfo pageInfo;
}
