/*
 * Serves as the base for voice and video call screens. Subclasses send codes to handler to dial,
 * answer, reject or hang up, and those paths drive the chat SDK's call manager, the outgoing tone
 * and the incoming ringtone. Dialing schedules timeoutHangup, which hangs up through the same
 * handler path. callingState holds the outcome, and saveCallRecord turns it into a local text
 * message in the peer's conversation. onDestroy releases the sound, the listener and the audio
 * settings.
 */
package dy.huanxin.ui;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.hyphenate.chat.EMCallStateChangeListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.media.EMLocalSurfaceView;
import com.hyphenate.media.EMOppositeSurfaceView;

import dy.util.Constants;

/**
 * 语音、视频通话页面的基类：拨打、接听、拒绝、挂断，铃声和扬声器，通话结束后在聊天里保存通话记录
 */
public class CallActivity extends Activity {

    /** 拨出后多久没人接听就挂断 */
    protected static final int MAKE_CALL_TIMEOUT = 50 * 1000;

    /** 通话结果，决定通话记录的内容 */
    enum CallingState {
        /**
         * Each value maps to one record text in saveCallRecord; CANCED is the starting value and
         * falls to the default text.
         */
        CANCED, NORMAL, REFUSED, BEREFUESD, UNANSWERED, OFFLINE, NORESPONSE, BUSY, VERSION_NOT_SAME
    }

    protected String username;
    protected String nickName;
    /**
     * Decides in saveCallRecord whether the record is written as received from the peer or sent to
     * them.
     */
    protected boolean isInComingCall;
    protected boolean isAnswered;
    /** 0 语音, 1 视频 */
    protected int callType;
    /** 通话记录消息的id */
    protected String msgid;
    /**
     * Used only in the record text for a NORMAL call.
     */
    protected String callDruationText;
    protected CallingState callingState = CallingState.CANCED;
    protected AudioManager audioManager;
    protected SoundPool soundPool;
    protected Ringtone ringtone;
    /** 拨出铃声在 soundPool 里的id */
    protected int outgoing;
    /**
     * Stays -1 until the outgoing tone starts playing; soundPool.stop receives it on hang-up.
     */
    protected int streamID = -1;
    /**
     * Removed from the call manager in onDestroy and onBackPressed.
     */
    protected EMCallStateChangeListener callStateListener;
    protected EMLocalSurfaceView localSurface;
    protected EMOppositeSurfaceView oppositeSurface;

    /**
     * what: 0 拨打视频, 1 拨打语音, 2 接听, 3 拒绝, 4 挂断
     */
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                case 1:
                    try {
                        // Codes 0 and 1 share one path and differ only in the kind of call
                        // requested from the manager.
                        if (msg.what == 0) {
                            EMClient.getInstance().callManager().makeVideoCall(username);
                        } else {
                            EMClient.getInstance().callManager().makeVoiceCall(username);
                        }
                        // 铃声加载完成后再播放
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (soundPool != null) {
                                    // Plays the outgoing tone at 0.3 volume on both channels,
                                    // looping without end (-1) until a hang-up stops it.
                                    streamID = soundPool.play(outgoing, 0.3f, 0.3f, 1, -1, 1);
                                }
                            }
                        }, 300);
                        // Clears any pending timeout before scheduling a new one, so dialing twice
                        // leaves only one 50-second timer.
                        handler.removeCallbacks(timeoutHangup);
                        handler.postDelayed(timeoutHangup, MAKE_CALL_TIMEOUT);
                    } catch (HyphenateException e) {
                        Toast.makeText(CallActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                        // A failed dial shows the SDK's message and closes the screen without
                        // writing a record.
                        finish();
                    }
                    break;
                case 2:
                    if (ringtone != null) {
                        ringtone.stop();
                    }
                    // Marked before answering, so the flag is already set if answerCall fails.
                    isAnswered = true;
                    try {
                        EMClient.getInstance().callManager().answerCall();
                    } catch (HyphenateException e) {
                        saveCallRecord();
                        finish();
                    }
                    break;
                case 3:
                    if (ringtone != null) {
                        ringtone.stop();
                    }
                    // Set before rejecting, so a record saved on failure reads as refused.
                    callingState = CallingState.REFUSED;
                    try {
                        EMClient.getInstance().callManager().rejectCall();
                    } catch (HyphenateException e) {
                        saveCallRecord();
                        finish();
                    }
                    break;
                case 4:
                    if (soundPool != null) {
                        // Stops the looping outgoing tone before ending the call.
                        soundPool.stop(streamID);
                    }
                    try {
                        EMClient.getInstance().callManager().endCall();
                    } catch (HyphenateException e) {
                        saveCallRecord();
                        finish();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /** 拨出后一直没人接听：挂断 */
    protected Runnable timeoutHangup = new Runnable() {
        @Override
        public void run() {
            // Routes the timeout through code 4, the same path as a manual hang-up.
            handler.sendEmptyMessage(4);
        }
    };
    /** 同 timeoutHangup（语音通话页用这个名字） */
    protected Runnable callTimeoutRunnable = timeoutHangup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
    }

    @Override
    protected void onDestroy() {
        // Cancels the pending no-answer hang-up so it cannot fire after the screen is gone.
        handler.removeCallbacks(timeoutHangup);
        if (soundPool != null) {
            soundPool.release();
        }
        if (ringtone != null && ringtone.isPlaying()) {
            ringtone.stop();
        }
        if (callStateListener != null) {
            EMClient.getInstance().callManager().removeCallStateChangeListener(callStateListener);
        }
        // Restores normal audio mode and unmutes the microphone, undoing the communication mode
        // set by the speaker methods.
        audioManager.setMode(AudioManager.MODE_NORMAL);
        audioManager.setMicrophoneMute(false);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // 返回即挂断，直接保存记录并关闭
        if (callStateListener != null) {
            // Removed before ending the call so the listener does not also react to this hang-up.
            EMClient.getInstance().callManager().removeCallStateChangeListener(callStateListener);
        }
        try {
            EMClient.getInstance().callManager().endCall();
        } catch (HyphenateException e) {
            // 已经没有通话
        }
        // The record is saved here directly, because the listener no longer receives the end of
        // the call.
        saveCallRecord();
        super.onBackPressed();
    }

    /**
     * 打开扬声器
     */
    protected void openSpeakerOn() {
        // Switches to communication mode before routing audio to the speaker.
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        if (!audioManager.isSpeakerphoneOn()) {
            audioManager.setSpeakerphoneOn(true);
        }
    }

    /**
     * 关闭扬声器，用听筒
     */
    protected void closeSpeakerOn() {
        // Turns the speaker off first, then keeps communication mode so the audio goes to the
        // earpiece.
        if (audioManager.isSpeakerphoneOn()) {
            audioManager.setSpeakerphoneOn(false);
        }
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
    }

    /**
     * 在和对方的聊天里保存一条通话记录（ChatRowVoiceCall 显示）
     */
    protected void saveCallRecord() {
        String content;
        // Maps the call outcome to the record text; CANCED and any unlisted state read as
        // cancelled.
        switch (callingState) {
            case NORMAL:
                content = "通话时长 " + callDruationText;
                break;
            case REFUSED:
                content = "已拒绝";
                break;
            case BEREFUESD:
                content = "对方已拒绝";
                break;
            case OFFLINE:
                content = "对方不在线";
                break;
            case BUSY:
                content = "对方正在通话中";
                break;
            case NORESPONSE:
                content = "对方无应答";
                break;
            case UNANSWERED:
                content = "未接听";
                break;
            case VERSION_NOT_SAME:
                content = "通话版本不一致";
                break;
            default:
                content = "已取消";
                break;
        }
        // Created as a sent text message to the peer. For an incoming call, the direction and
        // from/to are flipped so the record appears on the peer's side.
        EMMessage message = EMMessage.createTxtSendMessage(content, username);
        if (isInComingCall) {
            message.setDirection(EMMessage.Direct.RECEIVE);
            message.setFrom(username);
            message.setTo(EMClient.getInstance().getCurrentUser());
        }
        // callType 0 marks the record as a voice call; any other value marks it as a video call.
        message.setAttribute(callType == 0 ? Constants.MESSAGE_ATTR_IS_VOICE_CALL : Constants.MESSAGE_ATTR_IS_VIDEO_CALL, true);
        message.setStatus(EMMessage.Status.SUCCESS);
        message.setMsgId(msgid);
        // Creates the conversation if it does not exist, then inserts the record locally without
        // sending it.
        EMClient.getInstance().chatManager().getConversation(username, EMConversation.EMConversationType.Chat, true).insertMessage(message);
    }
}
