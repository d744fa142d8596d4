/* Stand-in for the app's copy of the Hyphenate EaseUI kit: an EventBus event, the request for the interview history from a chat row. */
package com.hyphenate.easeui.model;

public class HistoryMessageEvent {
}
