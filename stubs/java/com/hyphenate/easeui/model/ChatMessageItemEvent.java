/* Stand-in for the app's copy of the Hyphenate EaseUI kit: an EventBus event, the change of a chat card's state. */
package com.hyphenate.easeui.model;

public class ChatMessageItemEvent {

    public String resultStatus;
}
