/* Stand-in for the Hyphenate (Easemob) chat SDK: a video message. */
package com.hyphenate.chat;

public class EMVideoMessageBody extends EMFileMessageBody {

    private final int duration;

    EMVideoMessageBody(String localUrl, int duration) {
        super(localUrl);
        this.duration = duration;
    }

    public int getDuration() {
        return duration;
    }
}
