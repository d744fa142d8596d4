/*
 * Response holding a list of MobileTypeItem, built on dy.bean.BaseBean.
 */
package com.zenroro.xiaomei.bean;

import java.util.List;
import dy.bean.BaseBean;

public class MobileTypeResp extends BaseBean {
    public List<MobileTypeItem> list;
}
