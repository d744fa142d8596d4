/*
 * Wraps an EventBean as an event object; getMsg returns the wrapped bean unchanged.
 */
package com.zenroro.xiaomei.event;

import com.zenroro.xiaomei.bean.EventBean;

public class FirstEvent {
	private EventBean eventBean;

	public FirstEvent(EventBean eventBean) {
		this.eventBean = eventBean;
	}
	public EventBean getMsg() {
		return this.eventBean;
	}
}
