/*
 * Response wrapping JobResourceRespData. BaseBean here is dy.bean.BaseBean, via the import.
 */
package com.zenroro.xiaomei.bean;

import dy.bean.BaseBean;

public class JobResourceResp extends BaseBean {
    public JobResourceRespData list;
}
