/*
 * Base response whose list field holds one ApplayCardCompanyInfoData object.
 */
package com.zenroro.xiaomei.bean;

public class ApplyCardCompanyInfoResp extends BaseBean {

    public ApplayCardCompanyInfoData list;
}
