/* Stand-in for the Hyphenate EaseUI kit: the row of a big-expression message, showing its name (there are no expression images here). */
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.widget.BaseAdapter;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

public class EaseChatRowBigExpression extends EaseChatRowFile {

    public EaseChatRowBigExpression(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected CharSequence describe() {
        return ((EMTextMessageBody) message.getBody()).getMessage();
    }
}
