/* Stand-in for the Hyphenate EaseUI kit: the row of a video message. */
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.widget.BaseAdapter;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMVideoMessageBody;

public class EaseChatRowVideo extends EaseChatRowFile {

    public EaseChatRowVideo(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected CharSequence describe() {
        return "[视频] " + ((EMVideoMessageBody) message.getBody()).getDuration() + "\"";
    }
}
