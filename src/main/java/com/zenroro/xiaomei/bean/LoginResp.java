/*
 * Login response that adds a companyid string to dy.bean.BaseBean.
 */
package com.zenroro.xiaomei.bean;

import dy.bean.BaseBean;

public class LoginResp extends BaseBean {
    public String companyid;
}
