/* Stand-in for the Hyphenate EaseUI kit: a chat user's name and picture as the screens show them. */
package com.hyphenate.easeui.domain;

import android.text.TextUtils;

public class EaseUser {

    private final String username;
    private String nick;
    private String avatar;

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

    /** The picture's address, or null while none is known (the default one shows). */
    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
