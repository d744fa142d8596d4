/*
 * Base response whose list field holds one InterviewResultData object.
 */
package com.zenroro.xiaomei.bean;

/**
 * 企业获取面试结果
 */

public class InterviewResultResp extends BaseBean{

    public InterviewResultData list;
}
