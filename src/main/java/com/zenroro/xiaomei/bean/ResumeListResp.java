/*
 * One page of ResumeListItem rows together with its PageInfo.
 */
package com.zenroro.xiaomei.bean;

import java.util.List;

public class ResumeListResp extends BaseBean {
    public List<ResumeListItem> list;
    public PageInfo pageInfo;
}
