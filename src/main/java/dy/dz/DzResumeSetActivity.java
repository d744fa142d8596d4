/*
 * Shows the user's current service plan (several counts, a hint text and a state for each feature
 * row) and refreshes it from a server response. Each time the screen resumes, loadData posts a
 * request through CommonController, passing the handler and ResumeSetResp.class, and the reply
 * arrives in handleMessage as a ResumeSetResp. The handler writes into the views bound in init, so
 * init must have run before the first reply is handled. The confirm button, and any row whose open
 * flag is "0", opens SelectSetActivity.
 */
package dy.dz;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.zenroro.xiaomei.R;

import dy.bean.ResumeSetResp;
import dy.controller.CommonController;
import dy.job.BaseActivity;

public class DzResumeSetActivity extends BaseActivity {

	private TextView title;
	private ImageView backButton;
	private TextView resumeCount;
	private TextView serviceCount;
	private TextView interviewCount;
	private TextView vipCount;
	private TextView focusCount;
	private TextView topCount;
	private TextView hint;
	private BootstrapButton confirmButton;
	/**
	 * These row containers get their background and click behaviour from the matching open_* flag
	 * in each reply, not in init.
	 */
	private RelativeLayout vipLayout;
	private RelativeLayout focusLayout;
	private RelativeLayout topLayout;
	private RelativeLayout resumeLayout;
	private RelativeLayout serviceLayout;
	private RelativeLayout interviewLayout;




	/**
	 * Expects the activity_resume_set layout from loadViewLayout to already be the content view,
	 * since findViewById only searches the current view hierarchy and returns null for an id it
	 * cannot find.
	 */
	@Override
	public void init() {
		title = (TextView) findViewById(R.id.tvTop);
		backButton = (ImageView) findViewById(R.id.ivBack);
		resumeCount = (TextView) findViewById(R.id.tvResumeCount);
		serviceCount = (TextView) findViewById(R.id.tvServiceCount);
		interviewCount = (TextView) findViewById(R.id.tvInterviewCount);
		vipCount = (TextView) findViewById(R.id.tvVipCount);
		focusCount = (TextView) findViewById(R.id.tvFoucsCount);
		topCount = (TextView) findViewById(R.id.tvTopCount);
		hint = (TextView) findViewById(R.id.tvHint);
		confirmButton = (BootstrapButton) findViewById(R.id.btnConfirm);
		vipLayout = (RelativeLayout) findViewById( R.id.rlVip);
		focusLayout = (RelativeLayout) findViewById(R.id.rlFoucs);
		topLayout = (RelativeLayout) findViewById(R.id.rlTopCount);
		resumeLayout = (RelativeLayout) findViewById( R.id.rlResume);
		serviceLayout = (RelativeLayout) findViewById(R.id.rlService);
		interviewLayout = (RelativeLayout) findViewById(R.id.rlInterview);
		title.setText("我的套餐");
		backButton.setVisibility(View.VISIBLE);
		// The back arrow is made visible here and only finishes this activity.
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				finish();
			}
		});
		// The confirm button always leads to plan selection; only its label changes with the
		// reply.
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(DzResumeSetActivity.this, SelectSetActivity.class);
				startActivity(intent);
			}
		});

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	/**
	 * Built with the no-argument constructor during field initialization, so it binds to the
	 * looper of the thread creating the activity (the main thread). That lets handleMessage update
	 * views directly.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage( Message msg){
			// msg.obj is cast without a check, so the controller must deliver a ResumeSetResp
			// here. When success is anything other than 1, no view is touched and the screen keeps
			// its previous values.
			ResumeSetResp result = (ResumeSetResp) msg.obj;
			if (result.success == 1){
				resumeCount.setText(result.list.resume_count);
				serviceCount.setText(result.list.service_count);
				interviewCount.setText(result.list.invite_count);
				vipCount.setText(result.list.has_service);
				focusCount.setText(result.list.has_job);
				topCount.setText(result.list.has_stick);
				hint.setText(result.list.des);

				// TextUtils.equals tolerates null, so a missing is_buy_resume falls to the else
				// label. Only the exact string "1" selects the renewal label.
				if (TextUtils.equals(result.list.is_buy_resume, "1")) {
					confirmButton.setText("续费改套餐");
				} else {
					confirmButton.setText("马上开通服务");
				}

				// All six flags follow the same rule. The exact string "0" gives the round gray
				// shape and a click that opens SelectSetActivity. Any other value, including null,
				// gives the cornered shape. For example, open_service "0" makes the VIP row
				// tappable.
				if (TextUtils.equals(result.list.open_service, "0")) {
					vipLayout.setBackgroundResource(R.drawable.shape_round_gray_task);
					vipLayout.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							Intent intent = new Intent(DzResumeSetActivity.this,SelectSetActivity.class);
							startActivity(intent);
						}
					});
				} else {
					vipLayout.setBackgroundResource(R.drawable.shape_corner_gray_task);

				}

				if (TextUtils.equals(result.list.open_job, "0")) {
					focusLayout.setBackgroundResource(R.drawable.shape_round_gray_task);
					focusLayout.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							Intent intent = new Intent(DzResumeSetActivity.this,SelectSetActivity.class);
							startActivity(intent);
						}
					});

				} else {
					focusLayout.setBackgroundResource(R.drawable.shape_corner_gray_task);
				}

				if (TextUtils.equals(result.list.open_top, "0")) {
					topLayout.setBackgroundResource(R.drawable.shape_round_gray_task);
					topLayout.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							Intent intent = new Intent(DzResumeSetActivity.this,SelectSetActivity.class);
							startActivity(intent);
						}
					});

				} else {
					topLayout.setBackgroundResource(R.drawable.shape_corner_gray_task);
				}

				if (TextUtils.equals(result.list.open_resume, "0")) {
					resumeLayout.setBackgroundResource(R.drawable.shape_round_gray_task);
					resumeLayout.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							Intent intent = new Intent(DzResumeSetActivity.this,SelectSetActivity.class);
							startActivity(intent);
						}
					});

				} else {
					resumeLayout.setBackgroundResource(R.drawable.shape_corner_gray_task);
				}

				if (TextUtils.equals(result.list.open_manual, "0")) {
					serviceLayout.setBackgroundResource(R.drawable.shape_round_gray_task);
					serviceLayout.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							Intent intent = new Intent(DzResumeSetActivity.this,SelectSetActivity.class);
							startActivity(intent);
						}
					});

				} else {
					serviceLayout.setBackgroundResource(R.drawable.shape_corner_gray_task);
				}

				if (TextUtils.equals(result.list.open_invite, "0")) {
					interviewLayout.setBackgroundResource(R.drawable.shape_round_gray_task);
					interviewLayout.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							Intent intent = new Intent(DzResumeSetActivity.this,SelectSetActivity.class);
							startActivity(intent);
						}
					});

				} else {
					interviewLayout.setBackgroundResource(R.drawable.shape_corner_gray_task);
				}

			}
		}
	};

	/**
	 * Reloading here rather than in onCreate means that returning from SelectSetActivity requests
	 * the data again, so changes made there appear without recreating this screen.
	 */
	@Override
	public void onResume() {
		super.onResume();
		loadData();
	}

	/**
	 * Sends map as the request parameters; the controller parses the reply into ResumeSetResp and
	 * hands it to handler.
	 */
	private void loadData(){
		CommonController.getInstance().post("https://api.jobs.example/FastRecruit/getMyRedpacke",map,DzResumeSetActivity.this,handler,ResumeSetResp.class);
	}

	/**
	 * Supplies the content view, which has to be in place before init's findViewById lookups.
	 */
	@Override
	public void loadViewLayout() {
		setContentView(R.layout.activity_resume_set);
	}
}
