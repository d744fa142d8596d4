/*
 * Holds listMain, a list of MerchantBranchItem from dy.bean.branch.
 */
package dy.bean;

import dy.bean.branch.MerchantBranchItem;

import java.util.List;

public class MerchantBranchList {
    public List<MerchantBranchItem> listMain;
}
