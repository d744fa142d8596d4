/*
 * Base response with InterviewListItem rows plus PageInfo paging data.
 */
package com.zenroro.xiaomei.bean;

import java.util.List;

public class InterviewListResp extends BaseBean {
	public List<InterviewListItem> list;
	public PageInfo pageInfo;
}
