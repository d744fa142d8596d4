/*
 * Renders chat rows for call records. Inflation picks a voice-call or video-call layout from the
 * message's attributes and its direction. View lookup then caches the content and icon views, and
 * setup copies the message's text body into the row.
 */
package dy.huanxin.widget;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.zenroro.xiaomei.R;

public class ChatRowVoiceCall extends EaseChatRow{

    private TextView textContent;

    private ImageView callIcon;

    public ChatRowVoiceCall(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    public void onInflatView() {
        // The voice flag is checked first, so a message carrying both flags gets the voice layout;
        // with neither flag set, no layout is inflated.
        if(message.getBooleanAttribute("is_voice_call",false)){
            inflater.inflate(message.direct() == EMMessage.Direct.RECEIVE ? R.layout.ease_row_received_voice_call
                    : R.layout.ease_row_sent_voice_call, this);
        }else if(message.getBooleanAttribute("is_video_call", false)){
            inflater.inflate(message.direct() == EMMessage.Direct.RECEIVE ? R.layout.ease_row_received_video_call
                    : R.layout.ease_row_sent_video_call, this);
        }
    }

    @Override
    public void onFindViewById() {
        textContent = (TextView) findViewById(R.id.tv_chatcontent);
        callIcon = (ImageView) findViewById(R.id.iv_call_icon);
    }

    @Override
    public void onSetUpView() {
        // The body is cast to a text body, so a call record has to arrive as a text message, and
        // its text becomes the row's content.
        EMTextMessageBody txtBody = (EMTextMessageBody) message.getBody();
        textContent.setText(txtBody.getMessage());
    }


    @Override
    public void onUpdateView() {

    }

    @Override
    public void onBubbleClick() {
    }
}
