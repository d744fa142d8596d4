/*
 * Base response whose list field holds one ApplyResumeInfoData object.
 */
package com.zenroro.xiaomei.bean;

public class ApplyResumeInfoResp extends BaseBean {

    public ApplyResumeInfoData list;
}
