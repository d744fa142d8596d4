/*
 * Page of TopicListItem rows with a PageInfo, built on this package's BaseBean.
 */
package com.zenroro.xiaomei.bean;

import java.util.List;

public class TopicListResp extends BaseBean{
    public List<TopicListItem> list;
    public PageInfo pageInfo;
}
