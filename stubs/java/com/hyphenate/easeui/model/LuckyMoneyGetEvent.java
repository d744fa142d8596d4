/* Stand-in for the app's copy of the Hyphenate EaseUI kit: an EventBus event, the red packet opened in a chat row. */
package com.hyphenate.easeui.model;

public class LuckyMoneyGetEvent {

    public String user_id;
    public String hb_id;
}
