package com.zenroro.xiaomei.bean;

/**
 * Login response; companyid is spelled without an underscore.
 */
public class LoginResp extends BaseBean {
    public String companyid;
}
