/*
 * Response carrying one WebHelpData in its list field.
 */
package com.zenroro.xiaomei.bean;

public class WebHelpResp extends BaseBean {
    public WebHelpData list;
}
