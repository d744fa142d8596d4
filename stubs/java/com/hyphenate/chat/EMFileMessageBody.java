/* Stand-in for the Hyphenate (Easemob) chat SDK: a message that carries a file (kept at its local path; there is no upload). */
package com.hyphenate.chat;

import java.io.File;

public abstract class EMFileMessageBody extends EMMessageBody {

    private final String localUrl;

    EMFileMessageBody(String localUrl) {
        this.localUrl = localUrl;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public String getFileName() {
        return localUrl == null ? "" : new File(localUrl).getName();
    }
}
