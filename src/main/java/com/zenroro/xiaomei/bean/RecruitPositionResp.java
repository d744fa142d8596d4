/*
 * Response listing RecruitPositionItem groups, built on this package's BaseBean.
 */
package com.zenroro.xiaomei.bean;

import java.util.List;

public class RecruitPositionResp extends BaseBean {
    public List<RecruitPositionItem> list;
}
