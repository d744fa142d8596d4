/* Stand-in for the Hyphenate EaseUI kit: the input line (voice/keyboard switch, text or hold-to-talk, more, send). */
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class EaseChatPrimaryMenu extends LinearLayout {

    interface Listener {
        void onSendBtnClicked(String content);

        boolean onPressToSpeakBtnTouch(View v, MotionEvent event);

        void onToggleExtendClicked();
    }

    private final EditText editText;
    private final Button speakButton;

    EaseChatPrimaryMenu(Context context, final Listener listener) {
        super(context);
        setOrientation(HORIZONTAL);
        final Button voiceButton = new Button(context);
        voiceButton.setText("语音");
        addView(voiceButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        editText = new EditText(context);
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        speakButton = new Button(context);
        speakButton.setText("按住 说话");
        speakButton.setVisibility(GONE);
        addView(speakButton, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        Button moreButton = new Button(context);
        moreButton.setText("+");
        addView(moreButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // The send button always shows, and a click on an empty line is ignored. In the kit, the
        // send button takes the place of the more button only while text is typed.
        Button sendButton = new Button(context);
        sendButton.setText("发送");
        addView(sendButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        voiceButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching to voice leaves the soft keyboard open here, whereas the kit hides it.
                boolean toVoice = speakButton.getVisibility() != VISIBLE;
                speakButton.setVisibility(toVoice ? VISIBLE : GONE);
                editText.setVisibility(toVoice ? GONE : VISIBLE);
                voiceButton.setText(toVoice ? "键盘" : "语音");
            }
        });
        speakButton.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return listener.onPressToSpeakBtnTouch(v, event);
            }
        });
        moreButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onToggleExtendClicked();
            }
        });
        sendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = editText.getText().toString();
                if (!TextUtils.isEmpty(content)) {
                    editText.setText("");
                    listener.onSendBtnClicked(content);
                }
            }
        });
    }

    public String getEditText() {
        return editText.getText().toString();
    }

    public void setEditText(String text) {
        editText.setText(text);
        editText.setSelection(editText.getText().length());
    }
}
