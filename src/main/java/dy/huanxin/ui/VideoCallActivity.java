/*
 * Runs the video call screen for both placed and received calls on top of the shared call base
 * class. onCreate picks the caller's name and avatar, blurs the avatar on a worker thread for the
 * background, wires the mute, answer and hang-up buttons, and either starts the outgoing flow or
 * rings for an incoming call. A call state listener then moves the layout from ringing to
 * connected when the call is accepted, and on disconnect maps the error and local flags to a
 * calling state and status text. It then saves the record and closes the screen. Flags such as
 * hasAnswered, hungUp and videoEstablished are set by the button handlers and state callbacks and
 * read later when the call ends or the app is left and resumed.
 */
package dy.huanxin.ui;

import android.annotation.SuppressLint;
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
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.chat.EMCallManager;
import com.hyphenate.chat.EMCallStateChangeListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.media.EMLocalSurfaceView;
import com.hyphenate.media.EMOppositeSurfaceView;
import com.zenroro.xiaomei.R;

import dy.activity.DemoHelper;
import dy.util.FastBlurUtil;

import java.util.UUID;

/**
 * 视频通话页面
 */
public class VideoCallActivity extends CallActivity {
	private TextView nameText;
	private TextView toNameText;
	/**
	 * Set only by the connected hang-up button, so the disconnect handler does not report that the
	 * other party hung up when this user did it.
	 */
	private boolean hungUp = false;
	private RelativeLayout rootLayout;
	private boolean active = true;

	private RelativeLayout muteLayout;
	private boolean callAnswered;
	private TextView muteText;
	private ImageView muteIcon;
	private boolean muted;
	private ImageView avatarImage;
	private TextView statusText;
	private LinearLayout connectLayout;
	private LinearLayout holdLayout;
	private ImageView holdHangUpButton;
	private ImageView holdAnswerButton;
	private RelativeLayout toListenLayout;
	private ImageView toListenImage;
	/**
	 * Set when the incoming call is answered locally; on disconnect it makes the fallback branch
	 * treat the call as a normal finished call.
	 */
	private boolean hasAnswered;
	private Chronometer callTimer;
	private ImageView connectHangUpButton;
	private TextView toStatusText;
    /**
     * Obtained at the end of onCreate and used to stop an active video recording on hang-up or
     * destroy.
     */
    private EMCallManager.EMVideoCallHelper videoCallHelper;
    private String avatarUrl;
    private ImageView backgroundImage;
    /**
     * Written by the blur worker thread and read by backgroundHandler on the main thread after the
     * worker signals it is ready.
     */
    private Bitmap blurBitmap;
    /**
     * Becomes true only once the call is accepted; until then leaving or resuming the app does not
     * pause or resume video transfer.
     */
    private boolean videoEstablished;
    /**
     * Delays the final save and finish after a disconnect so the status text stays on screen
     * briefly.
     */
    private Handler delayHandler;
	@SuppressLint("InflateParams")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// When the activity is restored from saved state it finishes at once instead of rebuilding
		// the call screen.
		if (savedInstanceState != null) {
			finish();
			return;
		}

		setContentView(R.layout.em_activity_video_call_new);
		toNameText = (TextView) findViewById(R.id.tvToName);
		nameText = (TextView) findViewById(R.id.tvName);
		toStatusText = (TextView) findViewById(R.id.tvToStatus);
		muteText = (TextView) findViewById(R.id.tvMute);
		muteIcon = (ImageView) findViewById(R.id.ivMute);
		muteLayout = (RelativeLayout) findViewById(R.id.rlMute);
		avatarImage = (ImageView) findViewById(R.id.ivImage);

		toListenImage = (ImageView) findViewById(R.id.ivToListenImage);
		statusText = (TextView) findViewById(R.id.tvStatus);
		connectLayout = (LinearLayout) findViewById(R.id.llConnect);
		holdLayout = (LinearLayout) findViewById(R.id.llHold);
		rootLayout = (RelativeLayout) findViewById(R.id.root_layout);
		holdHangUpButton = (ImageView) findViewById(R.id.ivHoldHangUp);
		holdAnswerButton = (ImageView) findViewById(R.id.ivHoldAnswer);
		toListenLayout = (RelativeLayout) findViewById(R.id.rlToListen);
		backgroundImage = (ImageView) findViewById(R.id.ivBg);
		connectHangUpButton = (ImageView) findViewById(R.id.ivConnectHangUp);
		DemoHelper.getInstance().isVideoCalling = true;

		callType = 1;
		// Lets the screen show over the lock screen, wake the display and stay on for the whole
		// call.
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
						| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
						| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
						| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		delayHandler = new Handler();
		msgid = UUID.randomUUID().toString();
		isInComingCall = getIntent().getBooleanExtra("isComingCall", false);
		username = getIntent().getStringExtra("username");
		nickName = getIntent().getStringExtra("nickName");
		try {
			avatarUrl = EaseUserUtils.getUserInfo(username).getAvatar();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Fills in the name and avatar from the helper's user record if either is missing. If that
		// record has a nickname, both nickname and avatar are taken from it, replacing an intent
		// nickname too. Otherwise the username itself is shown, e.g. no nickname extra and no
		// record gives the username as the title.
		if(TextUtils.isEmpty(nickName) || TextUtils.isEmpty(avatarUrl)){
			EaseUser easeUser = DemoHelper.getInstance().getUserInfo(username);
			if(easeUser != null && !TextUtils.isEmpty(easeUser.getNick())) {
				nickName = easeUser.getNick();
				avatarUrl = easeUser.getAvatar();
			} else {
				nickName = username;
			}
		}
		nameText.setText(nickName);
		toNameText.setText(nickName);
		EaseUserUtils.setUserAvatar(this,username,avatarImage);
		EaseUserUtils.setUserAvatar(this,username,toListenImage);
		//开始模糊处理并显示背景
		new Thread(new Runnable() {
			@Override
			public void run() {
				// With an avatar URL the bitmap is fetched and blurred from that URL; without one
				// the bundled default avatar is blurred instead, so the background is always
				// filled.
				if(!TextUtils.isEmpty(avatarUrl)){
					blurBitmap =	FastBlurUtil.GetUrlBitmap(avatarUrl,2);
				} else {
					Bitmap tmpBitmap=BitmapFactory.decodeResource(getResources(), R.drawable.ease_default_avatar);
					blurBitmap=FastBlurUtil.toBlur(tmpBitmap,2);
				}
				backgroundHandler.sendEmptyMessage(0);
			}
		}).start();

		// 本地和对方视频图像的surfaceview
		localSurface = (EMLocalSurfaceView) findViewById(R.id.local_surface);
		// Keeps the local preview surface drawn above the full-screen remote surface.
		localSurface.setZOrderMediaOverlay(true);
		localSurface.setZOrderOnTop(true);
		oppositeSurface = (EMOppositeSurfaceView) findViewById(R.id.opposite_surface);
		callTimer = (Chronometer) findViewById(com.peldavik.base.R.id.chronometer);
		muteIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggles between pausing and resuming outgoing voice; muted records which state
				// is active and the icon and text colour follow it.
				if (muted) {
					muteIcon.setImageResource(R.drawable.icon_mute_off);
					muteText.setTextColor(getResources().getColor(R.color.white));
					try {
						EMClient.getInstance().callManager().resumeVoiceTransfer();
					} catch (HyphenateException e) {
						e.printStackTrace();
					}
					muted = false;
				} else {
					muteIcon.setImageResource(R.drawable.icon_mute_on);
					muteText.setTextColor(getResources().getColor(R.color.top_bg));
					try {
						EMClient.getInstance().callManager().pauseVoiceTransfer();
					} catch (HyphenateException e) {
						e.printStackTrace();
					}
					muted = true;
				}
			}
		});
		holdHangUpButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Disabling the button first keeps repeated taps from sending the hang-up message
				// more than once.
				holdHangUpButton.setEnabled(false);
				handler.sendEmptyMessage(3);
			}
		});
		holdAnswerButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Answering stops the ringtone, switches to the speaker and swaps the ringing
				// layout for the connected layout. It sets hasAnswered and callAnswered before any
				// disconnect can read them.
				holdAnswerButton.setEnabled(false);
				openSpeakerOn();
				if (ringtone != null)
					ringtone.stop();
				handler.sendEmptyMessage(2);
				hasAnswered = true;
				callAnswered = true;
				muteLayout.setVisibility(View.VISIBLE);
				toListenLayout.setVisibility(View.VISIBLE);
				avatarImage.setVisibility(View.GONE);
				nameText.setVisibility(View.GONE);
				statusText.setVisibility(View.GONE);
				connectLayout.setVisibility(View.VISIBLE);
				holdLayout.setVisibility(View.GONE);
			}
		});
		connectHangUpButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				connectHangUpButton.setEnabled(false);
				callTimer.stop();
				hungUp = true;
				
				// An active recording is stopped before the hang-up message is sent, so the
				// recording ends with the call.
				if (videoRecording) {
					videoCallHelper.stopVideoRecord();
				}

				handler.sendEmptyMessage(4);
			}
		});

		setupCallStateListener();

		// A placed call goes straight to the connected layout and loads the outgoing sound. An
		// incoming call hides the local preview, shows the caller and the answer controls, and
		// rings through the speaker until answered or ended. Both branches register the two
		// surfaces with the call manager.
		if (!isInComingCall) {
			toListenLayout.setVisibility(View.VISIBLE);
			avatarImage.setVisibility(View.GONE);
			nameText.setVisibility(View.GONE);
			statusText.setVisibility(View.GONE);
			connectLayout.setVisibility(View.VISIBLE);
			holdLayout.setVisibility(View.GONE);
			soundPool = new SoundPool(1, AudioManager.STREAM_RING, 0);
			outgoing = soundPool.load(this, R.raw.em_outgoing, 1);
			EMClient.getInstance().callManager().setSurfaceView(localSurface, oppositeSurface);
			handler.sendEmptyMessage(0);
		} else { // 如果是被叫，响铃等待接听
			localSurface.setVisibility(View.INVISIBLE);
			toListenLayout.setVisibility(View.GONE);
			avatarImage.setVisibility(View.VISIBLE);
			nameText.setVisibility(View.VISIBLE);
			statusText.setVisibility(View.VISIBLE);
			connectLayout.setVisibility(View.GONE);
			holdLayout.setVisibility(View.VISIBLE);
			Uri ringUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
			audioManager.setMode(AudioManager.MODE_RINGTONE);
			audioManager.setSpeakerphoneOn(true);
			ringtone = RingtoneManager.getRingtone(this, ringUri);
			ringtone.play();
			EMClient.getInstance().callManager().setSurfaceView(localSurface, oppositeSurface);
		}

		videoCallHelper = EMClient.getInstance().callManager().getVideoCallHelper();
	}

	/**
	 * 设置通话状态监听
	 */
	void setupCallStateListener() {
		// Each state callback posts its view changes through runOnUiThread, so they run on the UI
		// thread whichever thread delivers the callback.
		callStateListener = new EMCallStateChangeListener() {
			@Override
			public void onCallStateChanged(final CallState callState, final CallError error) {

				switch (callState) {
				case CONNECTING: 
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							toStatusText.setText("正在连接对方");
						}
					});
					break;
				case CONNECTED: //双方已经建立连接
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							toStatusText.setText("等待对方接听");
						}
					});
					break;

				case ACCEPTED:
					// Acceptance cancels the pending timeout hang-up so an answered call is not
					// ended by it.
					handler.removeCallbacks(timeoutHangup);
					runOnUiThread(new Runnable() {
						@SuppressLint("NewApi")
						@Override
						public void run() {
							try {
								if (soundPool != null)
									soundPool.stop(streamID);

							} catch (Exception e) {
							}
							openSpeakerOn();
							muteLayout.setVisibility(View.VISIBLE);
							toListenLayout.setVisibility(View.VISIBLE);
							avatarImage.setVisibility(View.GONE);
							nameText.setVisibility(View.GONE);
							statusText.setVisibility(View.GONE);
							connectLayout.setVisibility(View.VISIBLE);
							holdLayout.setVisibility(View.GONE);
							toStatusText.setVisibility(View.GONE);
							backgroundImage.setVisibility(View.GONE);
							localSurface.setVisibility(View.VISIBLE);
							findViewById(R.id.rlTime).setVisibility(View.VISIBLE);
							// The timer is based on the moment of acceptance, so the duration
							// shown and saved counts only the connected time.
							callTimer.setBase(SystemClock.elapsedRealtime());
							callTimer.start();
							callAnswered = true;
							videoEstablished = true;
							// Marks the call as a normal one; the disconnect fallback later uses
							// this to tell a hang-up from a cancelled call.
							callingState = CallingState.NORMAL;
						}
					});
					break;

				case NETWORK_UNSTABLE:
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
						}
					});
					break;
				
				case NETWORK_NORMAL:
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
						}
					});
					break;
					
				// Pause and resume events from the other side are only shown as short toasts with
				// the raw state name.
				case VIDEO_PAUSE:
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(getApplicationContext(), "VIDEO_PAUSE", Toast.LENGTH_SHORT).show();
						}
					});
					break;
				case VIDEO_RESUME:
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(getApplicationContext(), "VIDEO_RESUME", Toast.LENGTH_SHORT).show();
						}
					});
					break;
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

				case DISCONNECTED:
					// On disconnect the timeout callback is removed so it cannot fire after the
					// call has already ended.
					handler.removeCallbacks(timeoutHangup);
					runOnUiThread(new Runnable() {
						private void finishCall() {
							// After 200 ms the call record is saved, a fade-out is set on the root
							// layout and the activity finishes.
							delayHandler.postDelayed(new Runnable() {
								@Override
								public void run() {
									saveCallRecord();
									Animation animation = new AlphaAnimation(1.0f, 0.0f);
									animation.setDuration(800);
									rootLayout.setAnimation(animation);
									finish();
								}
							}, 200);
						}

						@Override
						public void run() {
							callTimer.stop();
							// The timer text is captured before finishing so the saved record
							// holds the call length shown on screen.
							callDruationText = callTimer.getText().toString();
							String refusedText = getResources().getString(R.string.The_other_party_refused_to_accept);
							String connectionFailureText = getResources().getString(R.string.Connection_failure);
							String offlineText = getResources().getString(R.string.The_other_party_is_not_online);
							String busyText = getResources().getString(R.string.The_other_is_on_the_phone_please);
							String noResponseText = getResources().getString(R.string.The_other_party_did_not_answer);
							String hangUpText = getResources().getString(R.string.hang_up);
							String otherHungUpText = getResources().getString(R.string.The_other_is_hang_up);
							String didNotAnswerText = getResources().getString(R.string.did_not_answer);
							String cancelledText = getResources().getString(R.string.Has_been_cancelled);
							// Known errors map directly to a calling state and message, checked in
							// this order. Without a matching error the local flags decide:
							// answered locally gives NORMAL, with the "other side hung up" text
							// unless this user hung up. An unanswered incoming call gives
							// UNANSWERED. A placed call whose state is anything but NORMAL becomes
							// CANCED, and a placed call that was connected just shows the hang-up
							// text.
							if (error == CallError.REJECTED) {
								callingState = CallingState.BEREFUESD;
								toStatusText.setText(refusedText);
							} else if (error == CallError.ERROR_TRANSPORT) {

								toStatusText.setText(connectionFailureText);
							} else if (error == CallError.ERROR_UNAVAILABLE) {
								callingState = CallingState.OFFLINE;
								toStatusText.setText(offlineText);
							} else if (error == CallError.ERROR_BUSY) {
								callingState = CallingState.BUSY;
								toStatusText.setText(busyText);
							} else if (error == CallError.ERROR_NORESPONSE) {
								callingState = CallingState.NORESPONSE;
								toStatusText.setText(noResponseText);
							} else if (error == CallError.ERROR_NO_DATA || error == CallError.ERROR_NORESPONSE) {
								callingState = CallingState.VERSION_NOT_SAME;
								toStatusText.setText(R.string.call_version_inconsistent);
							} else {
								if (hasAnswered) {
									callingState = CallingState.NORMAL;
									if (!hungUp) {
										toStatusText.setText(otherHungUpText);
									}
								} else if (isInComingCall) {
									callingState = CallingState.UNANSWERED;
									toStatusText.setText(didNotAnswerText);
								} else if (callingState != CallingState.NORMAL) {
									callingState = CallingState.CANCED;
									toStatusText.setText(cancelledText);
								} else {
									toStatusText.setText(hangUpText);
								}
							}

							finishCall();
						}
					});

					break;

				default:
					break;
				}

			}
		};
		EMClient.getInstance().callManager().addCallStateChangeListener(callStateListener);
	}

	@Override
	public void onDestroy() {
		// Clears the global video-calling flag set in onCreate and stops any recording still
		// running before the surfaces are released.
		DemoHelper.getInstance().isVideoCalling = false;
		deactivate();
		if (videoRecording) {
			videoCallHelper.stopVideoRecord();
			videoRecording = false;
		}
		localSurface = null;
		oppositeSurface = null;
		super.onDestroy();

	}

	@Override
	public void onBackPressed() {
		// Captures the current timer text as the duration before the base class handles the back
		// press.
		callDruationText = callTimer.getText().toString();
		super.onBackPressed();
	}

	void deactivate() {
		active = false;
	}

	@Override
	protected void onUserLeaveHint() {
		super.onUserLeaveHint();
		// Leaving the app during an established call pauses outgoing video; onResume resumes it
		// under the same condition.
		if(videoEstablished) {
			try {
				EMClient.getInstance().callManager().pauseVideoTransfer();
			} catch (HyphenateException e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if(videoEstablished) {
			try {
				EMClient.getInstance().callManager().resumeVideoTransfer();
			} catch (HyphenateException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Created on the thread that builds the activity, so the blurred background is applied there
	 * after the worker thread sends its empty message.
	 */
	private Handler backgroundHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			backgroundImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
			backgroundImage.setImageBitmap(blurBitmap);
		}
	};

	/**
	 * Checked by the hang-up button and onDestroy to decide whether videoCallHelper must stop a
	 * recording.
	 */
	boolean videoRecording = false;
}
