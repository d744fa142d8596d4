/*
 * Shows the screen after registration and reports the device ID, client type, OS version and the
 * stored company and phone to the server once on creation. It then either sends the user on to
 * card-type selection or takes them out of the flow. The "from" intent extra decides what leaving
 * means: if it equals "registerActivity", the header back icon and the system back key both ask
 * for confirmation and then clear the stack down to SplashActivity; otherwise the screen pops
 * itself from ScreenManager and finishes.
 */
package com.zenroro.xiaomei;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import dy.bean.BaseBean;
import dy.controller.CommonController;
import dy.util.Common;
import dy.util.MentionUtil;
import dy.util.ScreenManager;
import dy.util.SharedPreferenceUtil;
import dy.view.MyDialog;
import dy.activity.SplashActivity;
import dy.job.BaseActivity;

/**
 * 类说明 注册成功界面
 */
public class RegisterSuccessActivity extends BaseActivity {
	private ImageView ivBack;
	private TextView tvTop;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers with ScreenManager so that the stack clear in quitDialog and the pops on
		// leaving can reach this activity.
		ScreenManager.getScreenManager().pushActivity(this);
		TelephonyManager tm = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		String deviceId = tm.getDeviceId();
		// The request reuses the inherited map; company_id and mobile are read back from shared
		// preferences under "companyid" and "user_phone".
		map.put("openudid", deviceId);
		map.put("clientType", "android");
		map.put("company_id",
				SharedPreferenceUtil.getInfoString(this, "companyid"));
		map.put("mobile",
				SharedPreferenceUtil.getInfoString(this, "user_phone"));
		map.put("os", "android." + Build.VERSION.RELEASE);
		// The Handler passed here overrides nothing, so this screen does not act on the reply.
		CommonController.getInstance().postNoProgressDialog(
				"https://api.appserver.example/System/getCompanyDID", map, this, new Handler(),
				BaseBean.class);
	}

	/**
	 * 初始化View界面
	 */
	@Override
	public void init() {
		// 设置头部返回按钮可见并捕获点击事件
		ivBack = (ImageView) findViewById(R.id.ivBack);
		ivBack.setVisibility(View.VISIBLE);
		tvTop = (TextView) findViewById(R.id.tvTop);
		tvTop.setText("注册成功");
		ivBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String from = getIntent().getStringExtra("from");
				if ("registerActivity".equals(from)) {
					quitDialog();
				} else {
					ScreenManager.getScreenManager().popActivity(
							RegisterSuccessActivity.this);
					finish();
				}
			}
		});
		// 确认按钮点击事件
		findViewById(R.id.btnConfirm).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// The next screen opens only when a network is available, and its bundle
						// marks it as reached from registration.
						if (Common.isNetAvailable(RegisterSuccessActivity.this)) {// 连接上网络
							Bundle bundle=new Bundle();
							bundle.putString("from", "registerActivity");
							openActivity(CardTypeActivity.class,bundle);
						} else {
							MentionUtil.showToast(RegisterSuccessActivity.this,
									"请确认链接网络,稍后重试");
						}
					}
				});
	}

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.register_success_activity);
	}

	@Override
	public void onBackPressed() {
		String from = getIntent().getStringExtra("from");
		if ("registerActivity".equals(from)) {
			quitDialog();
		} else {
			super.onBackPressed();
			// The pop comes after the default back handling, so ScreenManager does not keep this
			// finished activity.
			ScreenManager.getScreenManager().popActivity(
					RegisterSuccessActivity.this);
		}

	}

	// 退出提示框
	private void quitDialog() {
		String message = "确认退出吗?";
		TextView textView = new TextView(this);
		textView.setText(message);
		textView.setTextColor(getResources().getColor(R.color.black));
		myDialog = new MyDialog(this, "提示", message, new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Keeps only SplashActivity on the ScreenManager stack, which leaves the
				// registration flow entirely.
				ScreenManager.getScreenManager().popAllActivityExceptOne(
						SplashActivity.class);
				myDialog.dismiss();
			}
		});
		myDialog.show();
	}
}
