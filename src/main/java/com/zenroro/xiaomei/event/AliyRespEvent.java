/*
 * Carries a single result status string as an event payload.
 */
package com.zenroro.xiaomei.event;

public class AliyRespEvent {
	public String resultStatus;
}
