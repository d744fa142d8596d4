/*
 * Sends a one-tap broadcast for the current job, then plays a radar-style scan in which
 * found-people icons pop in one after another. The scan button posts the job, position and
 * merchant ids read from shared preferences in onCreate. scanResultHandler then loads up to three
 * returned logos and starts the rotation. The rotation's listener drives a Timer that sends what=1
 * to scanHandler once a second, and scanHandler reveals the four icons in turn through
 * animateDevice on the handler's thread.
 */
package dy.dz;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenroro.xiaomei.R;

import dy.bean.ScanResp;
import dy.controller.CommonController;
import dy.job.BaseActivity;
import dy.util.SharedPreferenceUtil;
import dy.view.MyDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("NewApi")
public class ScanPeopleNearbyActivity extends BaseActivity {
	private TextView titleText;
	private TextView rightText;

	private ImageView scanImage;
	private ImageView device1Image;
	private ImageView device2Image;
	private ImageView device3Image;
	private ImageView device4Image;
	private RotateAnimation rotateAnimation;
	private AnimatorSet animatorSet;
	private ArrayList<Animator> animators;

	private Button scanButton;

	/**
	 * One repeat makes the 4000 ms rotation play twice, about 8 s in all.
	 */
	private int repeatCount = 1;

	/**
	 * Index into deviceIds of the next icon to reveal.
	 */
	private int deviceIndex = 0;
	private int searchRound = 1;
	private int searchIndex = 0;
	private int[] deviceIds = { R.id.foundDevice1, R.id.foundDevice2, R.id.foundDevice3, R.id.foundDevice4 };
	private boolean scanning = false;
	/**
	 * The timer runs on a daemon thread, so its tasks only post messages and the view work happens
	 * in scanHandler.
	 */
	private Timer timer = new Timer(true);
	private ScanTimerTask scanTask;
	private Handler scanHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Trace: ticks with index 0 to 3 reveal icons 1 to 4. The fifth tick resets the
				// index to 0 and then increments it to 1, so the following tick reveals icon 2.
				if (deviceIndex < deviceIds.length) {
					animateDevice(deviceIds[deviceIndex]);
				} else
					deviceIndex = 0;
				deviceIndex++;
				break;
			}
		}
	};

	private String jobId;
	private String positionId;
	private String merchantId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		jobId = SharedPreferenceUtil.getInfoString(this, "jobId");
		positionId = SharedPreferenceUtil.getInfoString(this, "positionid");
		merchantId = SharedPreferenceUtil.getInfoString(this, "merchant_id");
	}

	@Override
	public void init() {
		titleText = (TextView) findViewById(R.id.tvTop);
		rightText = (TextView) findViewById(R.id.tvRight);

		titleText.setText("一键广播");
		rightText.setVisibility(View.VISIBLE);
		rightText.setText("广播历史");
		rightText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});

		scanImage = (ImageView) findViewById(R.id.ivScan);
		device1Image = (ImageView) findViewById(R.id.foundDevice1);
		device2Image = (ImageView) findViewById(R.id.foundDevice2);
		device3Image = (ImageView) findViewById(R.id.foundDevice3);
		device4Image = (ImageView) findViewById(R.id.foundDevice4);
		scanButton = (Button) findViewById(R.id.btnScan);

		// 扫描旋转动画
		rotateAnimation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		rotateAnimation.setInterpolator(new LinearInterpolator());
		rotateAnimation.setRepeatCount(repeatCount);
		rotateAnimation.setFillAfter(true);
		rotateAnimation.setDuration(4000);

		animatorSet = new AnimatorSet();
		animatorSet.setDuration(400);
		animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());

		rotateAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				scanTask = new ScanTimerTask() {

					@Override
					public void run() {
						Message msg = new Message();
						msg.what = 1;
						scanHandler.sendMessage(msg);
					}
				};
				// Starts at once and repeats every 1000 ms for as long as the rotation runs.
				timer.scheduleAtFixedRate(scanTask, new Date(), 1000);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// When the rotation ends, the repeating task is cancelled and one more tick is
				// scheduled after 1000 ms.
				if (timer != null) {
					if (scanTask != null)
						scanTask.cancel();
					scanTask = new ScanTimerTask();
					timer.schedule(scanTask, 1000);
				}
			}
		});

		scanButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// All three ids must be non-empty; otherwise only the dialog is shown and nothing
				// is posted.
				if (!TextUtils.isEmpty(jobId) && !TextUtils.isEmpty(merchantId) && !TextUtils.isEmpty(positionId)) {
					map.put("job_id", jobId);
					map.put("position_id", positionId);
					map.put("merchant_id", merchantId);
					CommonController.getInstance().post("http://api.recruit.example/Company/aKeyBroadcast", map,
							ScanPeopleNearbyActivity.this, scanResultHandler, ScanResp.class);

					// Icons are hidden until the scan ticks reveal them again.
					device1Image.setVisibility(View.INVISIBLE);
					device2Image.setVisibility(View.INVISIBLE);
					device3Image.setVisibility(View.INVISIBLE);
					device4Image.setVisibility(View.INVISIBLE);
				}

				else {

					TextView tv_ = new TextView(ScanPeopleNearbyActivity.this);
					tv_.setText("尊敬的用户，您当前并未发布招聘，请发布招聘后再进行广播");
					tv_.setGravity(Gravity.CENTER);
					tv_.setTextColor(getResources().getColor(com.peldavik.base.R.color.black));
					dialog = new MyDialog(ScanPeopleNearbyActivity.this, "温馨提示",
							"尊敬的用户，您当前并未发布招聘，请发布招聘后再进行广播", new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									dialog.dismiss();
								}
							});
					dialog.show();

				}
			}
		});
	}

	private MyDialog dialog;
	private ScanResp scanResp;
	private Handler scanResultHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			scanResp = (ScanResp) msg.obj;
			// Only success 1 starts the scan. Logos are loaded for at most the first three
			// entries, so the fourth icon keeps whatever image it already has.
			if (scanResp.success == 1) {
				if (scanResp.list != null && scanResp.list.size() >= 1)
					imageLoader.displayImage(scanResp.list.get(0).logo, device1Image);
				if (scanResp.list != null && scanResp.list.size() >= 2)
					imageLoader.displayImage(scanResp.list.get(1).logo, device2Image);
				if (scanResp.list != null && scanResp.list.size() >= 3)
					imageLoader.displayImage(scanResp.list.get(2).logo, device3Image);
				scanImage.startAnimation(rotateAnimation);
			}
		}
	};

	/**
	 * Makes the view visible and scales it from 0 through 1.2 back to 1.0 over 800 ms, building a
	 * new AnimatorSet on every call.
	 */
	private void animateDevice(int targetViewId) {
		ImageView imageView = (ImageView) findViewById(targetViewId);

		animatorSet = new AnimatorSet();
		animatorSet.setDuration(800);
		animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());

		animators = new ArrayList<Animator>();
		ObjectAnimator scalex = ObjectAnimator.ofFloat(imageView, "ScaleX", 0.0F, 1.2F, 1.0F);
		ObjectAnimator scaley = ObjectAnimator.ofFloat(imageView, "ScaleY", 0.0F, 1.2F, 1.0F);

		animators.add(scalex);
		animators.add(scaley);

		imageView.setVisibility(View.VISIBLE);
		animatorSet.playTogether(animators);
		animatorSet.start();
	}

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.scan_peoplenearby_activity_v2);
	}

	/**
	 * Each run posts one what=1 message, which is the same tick the repeating task sends.
	 */
	class ScanTimerTask extends TimerTask {
		@Override
		public void run() {
			Message msg = new Message();
			msg.what = 1;
			scanHandler.sendMessage(msg);
		}
	}
}
