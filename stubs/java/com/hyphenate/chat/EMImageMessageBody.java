/* Stand-in for the Hyphenate (Easemob) chat SDK: an image message (the picture itself is its thumbnail). */
package com.hyphenate.chat;

public class EMImageMessageBody extends EMFileMessageBody {

    EMImageMessageBody(String localUrl) {
        super(localUrl);
    }

    public String thumbnailLocalPath() {
        return getLocalUrl();
    }
}
