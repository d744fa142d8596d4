/* Stand-in for the Hyphenate EaseUI kit: a chat user's name and picture as the screens show them. */
package com.hyphenate.easeui.domain;

import android.text.TextUtils;

public class EaseUser {

    private final String username;
    private String nick;

    public EaseUser(String username) {
        this.username = username;
    }

    /** The nickname, or the user name while none is known. */
    public String getNick() {
        return TextUtils.isEmpty(nick) ? username : nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    /** The picture's address: the app hands the kit no pictures, so there is none and the default one shows. */
    public String getAvatar() {
        return null;
    }
}
