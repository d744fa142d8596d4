/* Stand-in for the Hyphenate EaseUI kit: a chat user's name and picture, from the app's profile provider. */
package com.hyphenate.easeui.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hyphenate.easeui.controller.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;
import com.zenroro.xiaomei.R;

public class EaseUserUtils {

    /** The app's user, or one that shows the user name while the app knows nothing of him. */
    public static EaseUser getUserInfo(String username) {
        EaseUI.EaseUserProfileProvider provider = EaseUI.getInstance().getUserProfileProvider();
        EaseUser user = provider != null ? provider.getUser(username) : null;
        return user != null ? user : new EaseUser(username);
    }

    /** The user's picture, loaded from its address as the kit does (Glide); the default one while there is none. */
    public static void setUserAvatar(Context context, String username, ImageView imageView) {
        String avatar = getUserInfo(username).getAvatar();
        if (TextUtils.isEmpty(avatar)) {
            Glide.clear(imageView);
            imageView.setImageResource(R.drawable.ease_default_avatar);
        } else {
            Glide.with(context).load(avatar).placeholder(R.drawable.ease_default_avatar).into(imageView);
        }
    }

    public static void setUserNick(String username, TextView textView) {
        textView.setText(getUserInfo(username).getNick());
    }
}
