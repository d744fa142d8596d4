/*
 * Response carrying one JobDetailData in a field named list, even though it is not a collection.
 */
package com.zenroro.xiaomei.bean;

public class JobDetailResp extends BaseBean {
    public JobDetailData list;
}
