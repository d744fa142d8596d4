/*
 * Wraps a BaseResp response as an event object; getMsg returns that same response.
 */
package com.zenroro.xiaomei.event;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class WxPayEvent {
	private BaseResp eventBean;

	public WxPayEvent(BaseResp eventBean) {
		this.eventBean = eventBean;
	}
	public BaseResp getMsg() {
		return this.eventBean;
	}
}
