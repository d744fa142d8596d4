/* Stand-in for the Hyphenate EaseUI kit: lets the app give the message list its own rows. */
package com.hyphenate.easeui.widget.chatrow;

import android.widget.BaseAdapter;

import com.hyphenate.chat.EMMessage;

public interface EaseCustomChatRowProvider {

    /** How many row types the app adds. */
    int getCustomChatRowTypeCount();

    /** The app's row type for the message, from 1 up; 0 if the message is not the app's. */
    int getCustomChatRowType(EMMessage message);

    /** The app's row for the message, or null. */
    EaseChatRow getCustomChatRow(EMMessage message, int position, BaseAdapter adapter);
}
