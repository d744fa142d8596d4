/*
 * Response whose list field is a single InviteResumeStoreList object rather than a collection.
 */
package com.zenroro.xiaomei.bean;

public class InviteResumeStoreResp extends BaseBean {
    public InviteResumeStoreList list;
}
