/*
 * Base response adding a did string to the shared fields.
 */
package com.zenroro.xiaomei.bean;

public class GetDidResp extends BaseBean {
    public String did;
}
