/* Stand-in for the Hyphenate (Easemob) chat SDK: a group (the app makes none). */
package com.hyphenate.chat;

public class EMGroup {

    private String groupName;

    public String getGroupName() {
        return groupName;
    }
}
