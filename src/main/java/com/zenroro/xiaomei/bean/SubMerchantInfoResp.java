/*
 * Pairs one SubMerchantInfo with one ContactItem; it is not a BaseBean subclass.
 */
package com.zenroro.xiaomei.bean;

public class SubMerchantInfoResp {
    public SubMerchantInfo merchantList;
    public ContactItem contactList;
}
