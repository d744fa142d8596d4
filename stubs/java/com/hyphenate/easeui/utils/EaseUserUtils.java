/* Stand-in for the Hyphenate EaseUI kit: a chat user's name and picture, from the app's profile provider. */
package com.hyphenate.easeui.utils;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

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

    /** Users have no pictures here (see EaseUser.getAvatar), so the default one shows. */
    public static void setUserAvatar(Context context, String username, ImageView imageView) {
        imageView.setImageResource(R.drawable.ease_default_avatar);
    }

    public static void setUserNick(String username, TextView textView) {
        textView.setText(getUserInfo(username).getNick());
    }
}
