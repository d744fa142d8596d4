/* Stand-in for the app's copy of the Hyphenate EaseUI kit: an EventBus event, the recruitment change (a post was added or changed). */
package com.hyphenate.easeui.model;

public class MessageEvent {

    public String resultStatus;
}
