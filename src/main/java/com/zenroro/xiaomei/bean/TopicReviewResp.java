package com.zenroro.xiaomei.bean;

import java.util.List;

// 获取 点评列表 ，点评详情 共用这一个参数
public class TopicReviewResp extends BaseBean {
    /**
     * The same list and paging are used for reviews.
     */
    public List<TopicDetailReviewItem> list;
    public PageInfo pageInfo;
}
