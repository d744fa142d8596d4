/*
 * Activates one card: init shows the title and amount of the CardItemDetail passed as the
 * "cardtype" extra, and the button posts the trimmed password through CommonController. handler
 * then turns the ActivateResp into either the recharge screen (ChangeMoneyActivity, given the
 * response as "activateresp") or a toast of its error. The instance is pushed on ScreenManager's
 * stack when created and popped on a back press.
 */
package com.zenroro.xiaomei;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import dy.bean.ActivateResp;
import dy.bean.CardItemDetail;
import dy.controller.CommonController;
import dy.job.BaseActivity;
import dy.util.MentionUtil;
import dy.util.ScreenManager;

/**
 * 激活卡：输入卡密码激活所选的卡，成功后去充值；没有卡可申请
 */
public class ActivateCardActivity extends BaseActivity {
	/** The open instance, so that the apply screen can close it when it is done. */
	public static ActivateCardActivity activateCardActivity;

	private ImageView ivBack;
	private TextView tvTop;
	private TextView tvCardType;
	private TextView tvMoney;
	private EditText etCardPassword;
	private CardItemDetail cardItemDetail;
	private String password;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Each new instance reassigns this; onDestroy clears it only while it still points here,
		// so destroying an older instance never drops a newer one.
		activateCardActivity = this;
		ScreenManager.getScreenManager().pushActivity(this);
	}

	@Override
	public void init() {
		// Null when the extra is missing; the title and amount views then keep the text from their
		// layout.
		cardItemDetail = (CardItemDetail) getIntent().getSerializableExtra("cardtype");
		ivBack = (ImageView) findViewById(R.id.ivBack);
		ivBack.setVisibility(View.VISIBLE);
		tvTop = (TextView) findViewById(R.id.tvTop);
		tvCardType = (TextView) findViewById(R.id.tvCardType);
		tvMoney = (TextView) findViewById(R.id.tvMoney);
		etCardPassword = (EditText) findViewById(R.id.etCardPassword);

		tvTop.setText("激活");
		if (cardItemDetail != null) {
			tvCardType.setText(cardItemDetail.title);
			tvMoney.setText(cardItemDetail.money);
		}

		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.btnActivate).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Kept in a field so that handler can put it into the response later; trimming
				// makes a blank entry count as empty.
				password = etCardPassword.getText().toString().trim();
				if (TextUtils.isEmpty(password)) {
					MentionUtil.showToast(ActivateCardActivity.this, "请输入卡密码");
					return;
				}
				// map is inherited and shared, so it is cleared first and the request carries only
				// the password.
				map.clear();
				map.put("password", password);
				CommonController.getInstance().post("https://api.cardservice.example/company/confirmCard", map,
						ActivateCardActivity.this, handler, ActivateResp.class);
			}
		});
		findViewById(R.id.tvNewApply).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openActivity(ApplyCardActivity.class);
			}
		});
	}

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.activate_card_activity);
	}

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			ActivateResp result = (ActivateResp) msg.obj;
			// Any other success value takes the error branch and shows result.error.
			if (result.success == 1) {
				// The recharge screen sends the card password again.
				if (TextUtils.isEmpty(result.password)) {
					// The password of the last tap on the button, saved before the request was
					// posted.
					result.password = password;
				}
				Bundle bundle = new Bundle();
				bundle.putSerializable("activateresp", result);
				openActivity(ChangeMoneyActivity.class, bundle);
			} else {
				MentionUtil.showToast(ActivateCardActivity.this, result.error);
			}
		};
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (activateCardActivity == this) {
			activateCardActivity = null;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Popped after super, so ScreenManager's stack loses this screen once it is finishing.
		ScreenManager.getScreenManager().popActivity(this);
	}
}
