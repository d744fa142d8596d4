/*
 * Shows the card title, amount and time carried in by an ActivateResp extra, and on confirmation
 * posts its password with the stored uid and token to the recharge endpoint. The reply comes back
 * through a Handler: success forwards the same ActivateResp to ChangeMoneySuccessActivity, and
 * failure shows the server's error text.
 */
package com.zenroro.xiaomei;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import dy.bean.ActivateResp;
import dy.bean.BaseBean;
import dy.controller.CommonController;
import dy.util.MentionUtil;
import dy.util.ScreenManager;
import dy.util.SharedPreferenceUtil;
import dy.job.BaseActivity;

public class ChangeMoneyActivity extends BaseActivity {

	private ImageView ivBack;
	private TextView tvTop;
	private TextView tvCardType;
	private TextView tvMoney;
	private TextView tvTime;
	private ActivateResp activateResp;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered with ScreenManager here and removed again in onBackPressed.
		ScreenManager.getScreenManager().pushActivity(this);
		activateResp = (ActivateResp) getIntent().getExtras().get("activateresp");
		// The text views are read here, so init must already have bound them by the time
		// super.onCreate returns.
		tvCardType.setText(activateResp.title);
		tvMoney.setText(activateResp.money);
		tvTime.setText(activateResp.time);
	}
	@Override
	public void init() {
		ivBack = (ImageView) findViewById(R.id.ivBack);
		ivBack.setVisibility(View.VISIBLE);
		tvTop = (TextView) findViewById(R.id.tvTop);
		tvCardType = (TextView) findViewById(R.id.tvCardType);
		tvMoney = (TextView) findViewById(R.id.tvMoney);
		tvTime = (TextView) findViewById(R.id.tvTime);
		
		tvTop.setText("充值");
		
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		findViewById(R.id.btnConfirmChange).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Fills the inherited map; uid and token come from shared preferences saved under
				// those keys.
				map.put("password", activateResp.password);
				String sessionToken = SharedPreferenceUtil.getInfoString(ChangeMoneyActivity.this, "token");
				String uid = SharedPreferenceUtil.getInfoString(ChangeMoneyActivity.this, "uid");
				map.put("uid", uid);
				map.put("token", sessionToken);
				// The response is parsed as a BaseBean and delivered to handler below.
				CommonController.getInstance().post("https://api.cardservice.example/company/recharge", map, ChangeMoneyActivity.this, handler, BaseBean.class);
			}
		});
	}
	@Override
	public void loadViewLayout() {
		setContentView(R.layout.change_money_activity);
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		ScreenManager.getScreenManager().popActivity(this);
	}
	
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);

			BaseBean result = (BaseBean) msg.obj;
			// Only a success value of exactly 1 counts as done; any other value shows result.error
			// instead.
			if (result.success == 1) {
				Bundle bundle = new Bundle();
				// Passes the same response object on, so the success screen can show the same card
				// details.
				bundle.putSerializable("activateresp", activateResp);
				openActivity(ChangeMoneySuccessActivity.class, bundle);
			} else {
				MentionUtil.showToast(ChangeMoneyActivity.this,result.error);
			}
		};
	};
}
