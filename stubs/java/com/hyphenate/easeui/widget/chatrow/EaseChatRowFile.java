/* Stand-in for the Hyphenate EaseUI kit: the row of a file message, a text bubble with the file's name; the other built-in rows say what they carry the same way. */
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hyphenate.chat.EMFileMessageBody;
import com.hyphenate.chat.EMMessage;

public class EaseChatRowFile extends EaseChatRow {

    protected TextView contentView;

    public EaseChatRowFile(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflatView() {
        contentView = new TextView(context);
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        contentView.setPadding(padding, padding, padding, padding);
        contentView.setTextColor(Color.BLACK);
        boolean sent = message.direct() == EMMessage.Direct.SEND;
        contentView.setBackgroundColor(sent ? Color.rgb(0xC8, 0xE6, 0xC9) : Color.WHITE);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = sent ? Gravity.END : Gravity.START;
        addView(contentView, params);
    }

    @Override
    protected void onFindViewById() {
    }

    @Override
    protected void onSetUpView() {
        contentView.setText(describe());
    }

    /** What the bubble says. */
    protected CharSequence describe() {
        return "[文件] " + ((EMFileMessageBody) message.getBody()).getFileName();
    }

    @Override
    protected void onUpdateView() {
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onBubbleClick() {
    }
}
