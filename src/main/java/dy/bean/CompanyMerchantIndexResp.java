/*
 * Its list field holds one CompanyMerchantIndexData, which in turn holds a CompanyInfo.
 */
package dy.bean;

public class CompanyMerchantIndexResp extends BaseBean{
    public CompanyMerchantIndexData list;
}
