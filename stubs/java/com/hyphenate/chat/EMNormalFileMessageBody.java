/* Stand-in for the Hyphenate (Easemob) chat SDK: a file message. */
package com.hyphenate.chat;

public class EMNormalFileMessageBody extends EMFileMessageBody {

    EMNormalFileMessageBody(String localUrl) {
        super(localUrl);
    }
}
