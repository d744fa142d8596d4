/*
 * Base response whose list field is a plain string, not a collection.
 */
package com.zenroro.xiaomei.bean;

/**
 * 领取证书返回
 */
public class CertificateResp extends BaseBean {
	public String list;
}
