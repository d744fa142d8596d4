/* Stand-in for the Hyphenate EaseUI kit: the row of a location message, with its address. */
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.widget.BaseAdapter;

import com.hyphenate.chat.EMLocationMessageBody;
import com.hyphenate.chat.EMMessage;

public class EaseChatRowLocation extends EaseChatRowFile {

    public EaseChatRowLocation(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected CharSequence describe() {
        return "[位置] " + ((EMLocationMessageBody) message.getBody()).getAddress();
    }
}
