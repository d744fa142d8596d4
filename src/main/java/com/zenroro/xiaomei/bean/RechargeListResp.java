/*
 * Response carrying one RechargeList in its list field.
 */
package com.zenroro.xiaomei.bean;

public class RechargeListResp extends BaseBean {
    public RechargeList list;
}
