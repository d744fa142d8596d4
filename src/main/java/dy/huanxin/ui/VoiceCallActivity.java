/*
 * Screen for a one-to-one voice call, used both for placing and for receiving one. onCreate binds
 * the views, marks the helper's voice-calling flag and resolves the peer's name and avatar. A
 * worker thread blurs the avatar and hands it to backgroundHandler to paint the backdrop. The
 * buttons post numbered messages to the inherited handler, while the call-state listener follows
 * the SDK's state changes: it starts the timer on ACCEPTED, and on DISCONNECTED it picks a
 * CallingState and status text, then closes the screen after a short delay. Fields such as
 * isSpeakerOn, isMuted and callingState are shared between the click handlers and the listener.
 */
package dy.huanxin.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.chat.EMCallStateChangeListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.util.EMLog;
import com.zenroro.xiaomei.R;

import dy.activity.DemoHelper;
import dy.util.FastBlurUtil;

import java.util.UUID;

/**
 * 语音通话页面
 */
public class VoiceCallActivity extends CallActivity {

    private TextView nameText;
    private TextView statusText;
    /**
     * connectLayout holds the in-call controls and holdLayout the answer/reject pair. onCreate and
     * the answer click make exactly one of them visible.
     */
    private LinearLayout connectLayout;
    private LinearLayout holdLayout;
    private ImageView connectHangUpButton;
    private ImageView holdHangUpButton;
    private ImageView muteButton;
    private ImageView holdAnswerButton;
    private ImageView avatarImage;
    private ImageView speakerButton;
    private ImageView backgroundImage;
    /**
     * Mirrors the mute button's state. It starts false and is flipped only by the mute click
     * handler.
     */
    private boolean isMuted;
    /**
     * Set by the speaker toggle and read again when the call is accepted to decide whether audio
     * goes to the earpiece.
     */
    private boolean isSpeakerOn;
    private Chronometer callTimer;
    private TextView muteText;
    private TextView speakerText;
    /**
     * Read only in the DISCONNECTED branch: while it is false, an answered call that ends shows
     * the other-party-hung-up text.
     */
    private boolean remoteHungUp = false;
    /**
     * Filled from EaseUserUtils or, failing that, from DemoHelper's user. If it is empty, the
     * default avatar drawable is blurred instead.
     */
    private String avatarUrl;
    /**
     * Written by the worker thread in onCreate and read on the main thread by backgroundHandler,
     * only after message 0 is sent.
     */
    private Bitmap blurredAvatar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A system-restored instance closes at once instead of running the setup below again,
        // which would register another listener and restart ringing.
        if (savedInstanceState != null) {
            finish();
            return;
        }
        setContentView(R.layout.em_activity_voice_call_new);
        backgroundImage = (ImageView) findViewById(R.id.ivBg);
        avatarImage = (ImageView) findViewById(R.id.ivImage);
        nameText = (TextView) findViewById(R.id.tvName);
        statusText = (TextView) findViewById(R.id.tvStatus);
        connectLayout = (LinearLayout) findViewById(R.id.llConnect);
        holdLayout = (LinearLayout) findViewById(R.id.llHold);
        connectHangUpButton = (ImageView) findViewById(R.id.ivConnectHangUp);
        holdHangUpButton = (ImageView) findViewById(R.id.ivHoldHangUp);
        muteButton = (ImageView) findViewById(R.id.ivMute);
        holdAnswerButton = (ImageView) findViewById(R.id.ivHoldAnswer);
        muteText = (TextView) findViewById(R.id.tvMute);
        speakerButton = (ImageView) findViewById(R.id.ivSpeaker);
        speakerText = (TextView) findViewById(R.id.tvSpeaker);
        callTimer = (Chronometer) findViewById(com.peldavik.base.R.id.chronometer);
        // Stays true for the life of this screen and is reset in onDestroy, which also runs when
        // the early finish above is taken.
        DemoHelper.getInstance().isVoiceCalling = true;
        callType = 0;
        // These flags let an incoming call wake the device, show over the lock screen and keep the
        // display on while the screen is open.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // 注册语音电话的状态的监听
        initCallStateListener();
        // Each call screen gets a fresh random message id.
        msgid = UUID.randomUUID().toString();
        username = getIntent().getStringExtra("username");
        // Any exception here, such as a missing user, is printed and leaves avatarUrl null, so the
        // fallback below still runs.
        try {
           avatarUrl = EaseUserUtils.getUserInfo(username).getAvatar();
        }catch (Exception e){
            e.printStackTrace();
        }
        // DemoHelper's nick and avatar are taken only when its user has a non-empty nick.
        // Otherwise nickName becomes the username (user "alice" with no nick gives "alice") and
        // avatarUrl keeps whatever it had.
        if (TextUtils.isEmpty(nickName) || TextUtils.isEmpty(avatarUrl)) {
            EaseUser user = DemoHelper.getInstance().getUserInfo(username);
            if (user != null&&!TextUtils.isEmpty(user.getNick())) {
                nickName = user.getNick();
                avatarUrl = user.getAvatar();
            } else {
                nickName = username;
            }
        }
        // The visible avatar and name are set by username through EaseUserUtils. nickName and
        // avatarUrl do not feed these views; avatarUrl only drives the blurred background.
        EaseUserUtils.setUserAvatar(this, username, avatarImage);
        EaseUserUtils.setUserNick(username, nameText);
        // Fetching a bitmap from a URL and blurring it is kept off the main thread. The result is
        // applied to the view through backgroundHandler, because views may only be touched on the
        // main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(avatarUrl)) {
                    blurredAvatar = FastBlurUtil.GetUrlBitmap(avatarUrl, 2);
                } else {
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ease_default_avatar);
                    blurredAvatar = FastBlurUtil.toBlur(bitmap, 2);
                }
                // Sent only after blurredAvatar is assigned, so the handler always sees the
                // finished bitmap.
                backgroundHandler.sendEmptyMessage(0);
            }
        }).start();
        // 挂断
        connectHangUpButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Disabling the button before posting keeps repeated taps from queuing message 4
                // more than once.
                connectHangUpButton.setEnabled(false);
                handler.sendEmptyMessage(4);
            }
        });
        // 拒绝接听
        holdHangUpButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Disabled first for the same reason, so a second tap cannot post message 3 again.
                holdHangUpButton.setEnabled(false);
                handler.sendEmptyMessage(3);
            }
        });

        // 接听
        holdAnswerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The layouts are swapped at once on tap, before message 2 is handled, so the
                // answer button cannot be pressed twice.
                connectLayout.setVisibility(View.VISIBLE);
                holdLayout.setVisibility(View.GONE);
                holdAnswerButton.setEnabled(false);
                handler.sendEmptyMessage(2);
            }
        });

        // 扬声器是否打开
        speakerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each branch updates the icon, the label colour (white when off, top_bg when on)
                // and the audio route, then records the new state in isSpeakerOn.
                if (isSpeakerOn) {
                    speakerButton.setImageResource(R.drawable.icon_speaker_off);
                    speakerText.setTextColor(getResources().getColor(R.color.white));
                    closeSpeakerOn();
                    isSpeakerOn = false;
                } else {
                    speakerButton.setImageResource(R.drawable.icon_speaker_on);
                    speakerText.setTextColor(getResources().getColor(R.color.top_bg));
                    openSpeakerOn();
                    isSpeakerOn = true;
                }

            }
        });

        // 静音
        muteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unmuting resumes and muting pauses the outgoing voice through the call manager.
                // The label colour follows the same white/top_bg scheme as the speaker button.
                if (isMuted) {
                    // 关闭静音
                    muteButton.setImageResource(R.drawable.icon_mute_off);
                    muteText.setTextColor(getResources().getColor(R.color.white));
                    try {
                        // SDK exceptions are printed rather than thrown, and the flag below is
                        // still updated.
                        EMClient.getInstance().callManager().resumeVoiceTransfer();
                    } catch (HyphenateException e) {
                        e.printStackTrace();
                    }
                    isMuted = false;
                } else {
                    // 打开静音
                    muteButton.setImageResource(R.drawable.icon_mute_on);
                    muteText.setTextColor(getResources().getColor(R.color.top_bg));
                    try {
                        EMClient.getInstance().callManager().pauseVoiceTransfer();
                    } catch (HyphenateException e) {
                        e.printStackTrace();
                    }
                    isMuted = true;
                }
            }
        });
        // The caller role is the default: a missing extra means this device placed the call.
        isInComingCall = getIntent().getBooleanExtra("isComingCall", false);
        // 主叫方
        if (!isInComingCall) {
            connectLayout.setVisibility(View.VISIBLE);
            holdLayout.setVisibility(View.GONE);
            // A single-stream SoundPool on the ring stream loads the outgoing tone into outgoing.
            // The ACCEPTED branch later stops soundPool's streamID.
            soundPool = new SoundPool(1, AudioManager.STREAM_RING, 0);
            outgoing = soundPool.load(this, R.raw.em_outgoing, 1);
            handler.sendEmptyMessage(1);
        } else { // 被叫方
            connectLayout.setVisibility(View.GONE);
            holdLayout.setVisibility(View.VISIBLE);
            // For an incoming call, the default ringtone plays in ringtone mode through the
            // speaker. The ACCEPTED branch switches back to the earpiece unless the user turned
            // the speaker on.
            Uri ringUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
            audioManager.setMode(AudioManager.MODE_RINGTONE);
            audioManager.setSpeakerphoneOn(true);
            ringtone = RingtoneManager.getRingtone(this, ringUri);
            ringtone.play();

        }

    }



    // call state callback
    void initCallStateListener() {
        // Each UI change in this listener is wrapped in runOnUiThread, so it runs on the main
        // thread whatever thread the SDK calls back on.
        callStateListener = new EMCallStateChangeListener() {

            @Override
            public void onCallStateChanged(CallState callState, CallError error) {
                EMLog.d("EMCallManager", "onCallStateChanged:" + callState);
                switch (callState) {
                    // CONNECTING and CONNECTED only change the status text.
                    case CONNECTING: // is connecting
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                statusText.setText("正在连接对方...");
                            }
                        });
                        break;
                    case CONNECTED: // connected
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                statusText.setText("等待对方接听...");
                            }
                        });
                        break;

                    case ACCEPTED: // call is accepted
                        // Once the call is accepted, the pending callTimeoutRunnable on the shared
                        // handler is cancelled so it cannot fire during the call.
                        handler.removeCallbacks(callTimeoutRunnable);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Stops the outgoing tone. Any failure is ignored, and the
                                    // null check covers incoming calls, where no SoundPool was
                                    // created on this screen.
                                    if (soundPool != null)
                                        soundPool.stop(streamID);

                                } catch (Exception e) {
                                }
                                // The incoming path turned the speaker on for ringing, so audio is
                                // routed back to the earpiece unless the user chose the speaker.
                                if (!isSpeakerOn) {
                                    closeSpeakerOn();
                                }
                                // 开始通话计时
                                callTimer.setBase(SystemClock.elapsedRealtime());
                                callTimer.start();
                                // 显示计时区域，隐藏通话状态
                                findViewById(R.id.rlTime).setVisibility(View.VISIBLE);
                                statusText.setText("通话中");
                                statusText.setVisibility(View.INVISIBLE);
                                // NORMAL marks the call as connected. On a later DISCONNECTED with
                                // no error, an outgoing call in this state shows the hang-up text
                                // rather than the cancelled text.
                                callingState = CallingState.NORMAL;
                            }
                        });
                        break;
                    // The network-quality states post empty runnables, so they change nothing on
                    // screen.
                    case NETWORK_UNSTABLE: // network unstable
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                            }
                        });
                        break;
                    case NETWORK_NORMAL: // network normal
                        runOnUiThread(new Runnable() {

                            public void run() {
                            }
                        });
                        break;
                    // The pause and resume states only show a toast with the raw state name.
                    case VOICE_PAUSE:
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                Toast.makeText(getApplicationContext(), "VOICE_PAUSE", Toast.LENGTH_SHORT).show();
                            }
                        });
                        break;
                    case VOICE_RESUME:
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                Toast.makeText(getApplicationContext(), "VOICE_RESUME", Toast.LENGTH_SHORT).show();
                            }
                        });
                        break;

                    case DISCONNECTED: // call is disconnected
                        // The timeout is cancelled here too, and the error is copied into a final
                        // local so the inner runnable can read it.
                        handler.removeCallbacks(callTimeoutRunnable);
                        final CallError fError = error;
                        runOnUiThread(new Runnable() {
                            // Waits 200 ms so the final status text stays visible, then, on the
                            // main thread, saves the call record, starts an 800 ms fade on the
                            // root layout and finishes.
                            private void postDelayedCloseMsg() {
                                handler.postDelayed(new Runnable() {

                                    @Override
                                    public void run() {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Log.d("AAA", "CALL DISCONNETED");
                                                saveCallRecord();
                                                Animation animation = new AlphaAnimation(1.0f, 0.0f);
                                                animation.setDuration(800);
                                                findViewById(R.id.root_layout).startAnimation(animation);
                                                finish();
                                            }
                                        });
                                    }
                                }, 200);
                            }

                            @Override
                            public void run() {
                                callTimer.stop();
                                // The chronometer is stopped first, so the stored text (for
                                // example "01:23") is the final duration when the record is saved
                                // after the delay.
                                callDruationText = callTimer.getText().toString();
                                String refusedText = VoiceCallActivity.this.getResources().getString(R.string.The_other_party_refused_to_accept);
                                String connectionFailureText = VoiceCallActivity.this.getResources().getString(R.string.Connection_failure);
                                String offlineText = VoiceCallActivity.this.getResources().getString(R.string.The_other_party_is_not_online);
                                String busyText = VoiceCallActivity.this.getResources().getString(R.string.The_other_is_on_the_phone_please);
                                String noResponseText = VoiceCallActivity.this.getResources().getString(R.string.The_other_party_did_not_answer_new);
                                String otherHungUpText = VoiceCallActivity.this.getResources().getString(R.string.The_other_is_hang_up);
                                String didNotAnswerText = VoiceCallActivity.this.getResources().getString(R.string.did_not_answer);
                                String cancelledText = VoiceCallActivity.this.getResources().getString(R.string.Has_been_cancelled);
                                String hangUpText = VoiceCallActivity.this.getResources().getString(R.string.hang_up);

                                // Each SDK error maps to one status text. All but ERROR_TRANSPORT
                                // also set a CallingState, and both SDK-version errors map to
                                // VERSION_NOT_SAME with the same message.
                                if (fError == CallError.REJECTED) {
                                    callingState = CallingState.BEREFUESD;
                                    statusText.setText(refusedText);
                                } else if (fError == CallError.ERROR_TRANSPORT) {
                                    statusText.setText(connectionFailureText);
                                } else if (fError == CallError.ERROR_UNAVAILABLE) {
                                    callingState = CallingState.OFFLINE;
                                    statusText.setText(offlineText);
                                } else if (fError == CallError.ERROR_BUSY) {
                                    callingState = CallingState.BUSY;
                                    statusText.setText(busyText);
                                } else if (fError == CallError.ERROR_NORESPONSE) {
                                    callingState = CallingState.NORESPONSE;
                                    statusText.setText(noResponseText);
                                } else if (fError == CallError.ERROR_LOCAL_SDK_VERSION_OUTDATED) {
                                    callingState = CallingState.VERSION_NOT_SAME;
                                    statusText.setText(R.string.call_version_inconsistent);
                                } else if (fError == CallError.ERROR_REMOTE_SDK_VERSION_OUTDATED) {
                                    callingState = CallingState.VERSION_NOT_SAME;
                                    statusText.setText(R.string.call_version_inconsistent);
                                } else {
                                    if (isAnswered) {
                                        callingState = CallingState.NORMAL;
                                        if (!remoteHungUp) {
                                            statusText.setText(otherHungUpText);
                                        }
                                    } else {
                                        if (isInComingCall) {
                                            callingState = CallingState.UNANSWERED;
                                            statusText.setText(didNotAnswerText);
                                        } else {
                                            if (callingState != CallingState.NORMAL) {
                                                callingState = CallingState.CANCED;
                                                statusText.setText(cancelledText);
                                            } else {
                                                statusText.setText(hangUpText);
                                            }
                                        }
                                    }
                                }
                                // Every branch above ends here, so the screen always closes after
                                // a disconnect.
                                postDelayedCloseMsg();
                            }
                        });
                        break;

                    default:
                        break;
                }

            }
        };
        // The listener is registered with the SDK's call manager and kept in the inherited
        // callStateListener field.
        EMClient.getInstance().callManager().addCallStateChangeListener(callStateListener);
    }

    /**
     * Built during activity construction on the main thread, so it runs there. It ignores msg.what
     * and paints the blurred avatar centre-cropped as the backdrop.
     */
    private Handler backgroundHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            backgroundImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            backgroundImage.setImageBitmap(blurredAvatar);
        }
    };


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the flag set in onCreate so the helper no longer reports an active voice call.
        DemoHelper.getInstance().isVoiceCalling = false;
    }

    @Override
    public void onBackPressed() {
        // Back presses are swallowed, so this screen is left only through hang-up, reject or a
        // disconnect.
        return;
    }

}
