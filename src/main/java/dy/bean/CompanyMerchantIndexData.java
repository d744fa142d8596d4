/*
 * A single-field wrapper that nests a CompanyInfo and is the type of the list field in
 * CompanyMerchantIndexResp.
 */
package dy.bean;

public class CompanyMerchantIndexData {
    public CompanyInfo companyInfo;
}
