/*
 * Response carrying one UpdateInfo in its list field.
 */
package com.zenroro.xiaomei.bean;

public class UpdateResp extends BaseBean{
    public UpdateInfo list;
}
