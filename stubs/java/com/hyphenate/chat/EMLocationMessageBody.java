/* Stand-in for the Hyphenate (Easemob) chat SDK: a location message (its row shows the address). */
package com.hyphenate.chat;

public class EMLocationMessageBody extends EMMessageBody {

    private final String address;

    EMLocationMessageBody(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }
}
