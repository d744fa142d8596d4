/* Stand-in for the app's copy of the Hyphenate EaseUI kit: an EventBus event, the contact exchange answered in a chat row. */
package com.hyphenate.easeui.model;

public class ExchangeContactEvent {

    public String msg_id;
    public String exchange;
}
