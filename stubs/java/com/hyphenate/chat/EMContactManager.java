/* Stand-in for the Hyphenate (Easemob) chat SDK: contacts. No other device can invite or remove anyone here, so the listener is only kept. */
package com.hyphenate.chat;

import com.hyphenate.EMContactListener;

public class EMContactManager {

    private EMContactListener contactListener;

    public void setContactListener(EMContactListener listener) {
        contactListener = listener;
    }
}
