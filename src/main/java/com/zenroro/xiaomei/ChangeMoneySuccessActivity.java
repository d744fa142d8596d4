/*
 * Confirmation screen shown after a recharge takes effect. It reads an ActivateResp from the
 * activateresp extra and shows its title and expiry time in tvMention. Both the confirm button and
 * the back key lead to MainActivity, and confirming also stores is_login as true.
 */
package com.zenroro.xiaomei;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import dy.bean.ActivateResp;
import dy.util.ScreenManager;
import dy.util.SharedPreferenceUtil;
import dy.job.BaseActivity;

public class ChangeMoneySuccessActivity extends BaseActivity {

	private ImageView ivBack;
	private TextView tvTop;
	private TextView tvMention;
	private ActivateResp activateResp;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ScreenManager.getScreenManager().pushActivity(this);
		// tvMention is assigned only in init(), so init() must have run before this line. The
		// intent extras must contain an ActivateResp under activateresp.
		activateResp = (ActivateResp) getIntent().getExtras().get("activateresp");
		tvMention.setText("恭喜您，您的"+activateResp.title+"已生效!"+"\n VIP服务有效期至"+activateResp.time);
	}
	@Override
	public void init() {
		ivBack = (ImageView) findViewById(R.id.ivBack);
		ivBack.setVisibility(View.VISIBLE);
		tvTop = (TextView) findViewById(R.id.tvTop);
		tvMention = (TextView) findViewById(R.id.tvMention);
		
		tvTop.setText("充值");
		
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.btnConfirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Marks the user as logged in before opening the main screen; this screen is not
				// finished here.
				SharedPreferenceUtil.putInfoBoolean(ChangeMoneySuccessActivity.this, "is_login", true);
				Intent intent =  new Intent(ChangeMoneySuccessActivity.this, MainActivity.class);
				startActivity(intent);
			}
		});
	}
	@Override
	public void loadViewLayout() {
		setContentView(R.layout.change_money_success_activity);
	}
	
	@Override
	public void onBackPressed() {
		// super is not called, so the back key opens MainActivity instead of closing this screen.
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
	}
}
