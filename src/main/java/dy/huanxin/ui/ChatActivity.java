/*
 * Hosts the chat fragment for one conversation partner, whose id comes from the launching intent's
 * user-id extra. onCreate first records the partner's nickname. It then either adds a fresh
 * HxEaseChatFragment with the intent extras as its arguments, or, after recreation, finds the
 * fragment already in the content frame. On both paths it attaches a CallRecordRows object, which
 * makes text messages flagged as voice or video call records draw as ChatRowVoiceCall rows. The
 * static activityInstance points at the live screen and is cleared on destroy only while it still
 * refers to this one.
 */
package dy.huanxin.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.BaseAdapter;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.EaseConstant;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;

import dy.activity.DemoHelper;
import dy.huanxin.widget.ChatRowVoiceCall;
import dy.util.Constants;

/**
 * 聊天页面，显示 HxEaseChatFragment。
 * extras: userId 对方环信id, nickName 对方昵称, error 不能聊天时的提示, extra_say_hello 招呼语,
 * exitra_job_info / extra_job_info_list 查看的职位, job_id, extra_luck_money
 */
public class ChatActivity extends FragmentActivity {

    /**
     * Static handle to the most recently created chat screen. onDestroy clears it only when it
     * still points here, so a newer instance created before an older one is destroyed keeps its
     * reference.
     */
    public static ChatActivity activityInstance;
    public String toChatUsername;
    private HxEaseChatFragment chatFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityInstance = this;
        toChatUsername = getIntent().getStringExtra(EaseConstant.EXTRA_USER_ID);
        // 记下对方昵称，会话列表和通话页面显示用
        DemoHelper.getInstance().saveUserNick(toChatUsername, getIntent().getStringExtra("nickName"), null);
        // Null state means first creation. When the activity is recreated, the fragment manager
        // brings back its own fragment, and adding another here would stack two fragments in the
        // content frame.
        if (savedInstanceState == null) {
            chatFragment = new HxEaseChatFragment();
            chatFragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, chatFragment).commit();
        } else {
            chatFragment = (HxEaseChatFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
        }
        // Runs on both paths, so a found fragment gets the call-record rows just as a new one
        // does.
        chatFragment.setChatFragmentListener(new CallRecordRows());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (activityInstance == this) {
            activityInstance = null;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // 点击通知等进入别人的聊天时，重新打开页面
        String username = intent.getStringExtra(EaseConstant.EXTRA_USER_ID);
        // Same partner: keep this screen and its fragment. Any other partner, or a null current
        // id, finishes this screen and relaunches with the new intent so onCreate reads the new id
        // and builds a fresh fragment.
        if (toChatUsername != null && toChatUsername.equals(username)) {
            super.onNewIntent(intent);
        } else {
            finish();
            startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        // Back is handed wholly to the fragment and super is not called, so whether the screen
        // closes depends on the fragment's handling.
        chatFragment.onBackPressed();
    }

    public String getToChatUsername() {
        return toChatUsername;
    }

    /**
     * 通话记录消息（CallActivity 保存的）用 ChatRowVoiceCall 显示
     */
    private class CallRecordRows implements HxEaseChatFragment.EaseChatFragmentListener, EaseCustomChatRowProvider {

        /**
         * Row type ids, all non-zero, because getCustomChatRowType uses 0 for "not a call record".
         * There are four ids, matching the count returned by getCustomChatRowTypeCount.
         */
        private static final int VOICE_CALL_RECEIVED = 1;
        private static final int VOICE_CALL_SENT = 2;
        private static final int VIDEO_CALL_RECEIVED = 3;
        private static final int VIDEO_CALL_SENT = 4;

        @Override
        public void onSetMessageAttributes(EMMessage message) {
        }

        @Override
        public void onEnterToChatDetails() {
        }

        @Override
        public void onAvatarClick(String username) {
        }

        /**
         * Returning false here and from onExtendMenuItemClick reports the event as not handled by
         * this listener.
         */
        @Override
        public boolean onMessageBubbleClick(EMMessage message) {
            return false;
        }

        @Override
        public void onMessageBubbleLongClick(EMMessage message) {
        }

        @Override
        public boolean onExtendMenuItemClick(int itemId, View view) {
            return false;
        }

        @Override
        public EaseCustomChatRowProvider onSetCustomChatRowProvider() {
            // The same object serves as fragment listener and row provider.
            return this;
        }

        @Override
        public int getCustomChatRowTypeCount() {
            // Must equal the number of custom type ids (1 to 4) so the adapter reserves enough
            // view types for recycling.
            return 4;
        }

        @Override
        public int getCustomChatRowType(EMMessage message) {
            // Only text messages can be call records. Voice is checked before video, so a message
            // carrying both flags counts as voice. Example: a received message with the voice flag
            // gives 1; a sent one with only the video flag gives 4.
            if (message.getType() == EMMessage.Type.TXT) {
                boolean received = message.direct() == EMMessage.Direct.RECEIVE;
                if (message.getBooleanAttribute(Constants.MESSAGE_ATTR_IS_VOICE_CALL, false)) {
                    return received ? VOICE_CALL_RECEIVED : VOICE_CALL_SENT;
                } else if (message.getBooleanAttribute(Constants.MESSAGE_ATTR_IS_VIDEO_CALL, false)) {
                    return received ? VIDEO_CALL_RECEIVED : VIDEO_CALL_SENT;
                }
            }
            return 0;
        }

        @Override
        public EaseChatRow getCustomChatRow(EMMessage message, int position, BaseAdapter adapter) {
            // Every call-record type uses the same row class. The four types only keep sent and
            // received, voice and video rows apart when views are recycled. Any other message gets
            // null.
            if (getCustomChatRowType(message) > 0) {
                return new ChatRowVoiceCall(ChatActivity.this, message, position, adapter);
            }
            return null;
        }
    }
}
