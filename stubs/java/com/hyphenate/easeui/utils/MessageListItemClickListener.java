/* Stand-in for the Hyphenate EaseUI kit: clicks on the rows of the message list. */
package com.hyphenate.easeui.utils;

import com.hyphenate.chat.EMMessage;

public interface MessageListItemClickListener {

    void onResendClick(EMMessage message);

    /** @return true when the click is handled and the row should do nothing more */
    boolean onBubbleClick(EMMessage message);

    void onBubbleLongClick(EMMessage message);

    void onUserAvatarClick(String username);
}
