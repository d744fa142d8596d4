/*
 * Response carrying one TopicDetailData in its list field.
 */
package com.zenroro.xiaomei.bean;

public class TopicDetailResp extends BaseBean {
    public TopicDetailData list;
}
