package com.zenroro.xiaomei.bean;

/**
 * 意见反馈
 */
public class FeedBackResp {
}
