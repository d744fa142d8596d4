/*
 * Page of ResumePreviewListItem entries plus PageInfo, built on BaseBean.
 */
package com.zenroro.xiaomei.bean;

import java.util.List;

public class ResumePreviewList extends BaseBean{
    public List<ResumePreviewListItem> list;
    public PageInfo pageInfo;
}
