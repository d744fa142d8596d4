/*
 * This is the second step of changing the bound phone: the user types a new number, asks for an
 * SMS code for it, and submits both to the replace endpoint. The flow is the same as on the
 * verification screen, except that the number field can be edited and Utility.bankCardNumAddSpace
 * is wired to both input fields and their buttons. On success the new number is saved in shared
 * preferences under user_phone and the account screen opens.
 */
package com.zenroro.xiaomei;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.zenroro.xiaomei.bean.BaseBean;
import com.zenroro.xiaomei.bean.CheckCodeResp;
import com.zenroro.xiaomei.controller.CommonController;
import com.zenroro.xiaomei.util.BootrapCount;
import com.zenroro.xiaomei.util.KeyBoardUtil;
import com.zenroro.xiaomei.util.MentionUtil;
import com.zenroro.xiaomei.util.ScreenManager;
import com.zenroro.xiaomei.util.SharedPreferenceUtil;
import com.zenroro.xiaomei.util.Utility;

/*绑定新手机号*/
public class ChangeBindingItemActivity extends BaseActivity {
	private BootstrapButton btnVerify,btnGetCode;	
	private ImageView ivBack;	
	private EditText etCode,etUserName;
	private TextView tvTop;
	private String codeString,Mobile,userPhone;
	private String errorString = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ScreenManager.getScreenManager().pushActivity(this);
	}

	@Override
	public void init() {
		// Mobile is read from the extra, but the number that is sent always comes from etUserName.
		Mobile = getIntent().getStringExtra("user_phone");
		
		etUserName = (EditText) findViewById(R.id.etUserName);
		btnGetCode = (BootstrapButton) findViewById(R.id.btnGetCode);
		btnVerify = (BootstrapButton) findViewById(R.id.btnVerify);
		etCode = (EditText) findViewById(R.id.etCode);
		ivBack = (ImageView) findViewById(R.id.ivBack);
		ivBack.setVisibility(View.VISIBLE);
		tvTop = (TextView) findViewById(R.id.tvTop);
	
		tvTop.setText("更换手机号");
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
				KeyBoardUtil.hideKeyBoard(ChangeBindingItemActivity.this);
			}
		});
		
		btnVerify.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				verify();
			}
		});

		btnGetCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Spaces are stripped before sending, so "138 0000 0000" goes out as
				// "13800000000". Text made only of spaces is rejected as empty.
				userPhone = etUserName.getText().toString().trim()
						.replaceAll(" ", "");
				if (TextUtils.isEmpty(userPhone)) {
					MentionUtil.showToast(ChangeBindingItemActivity.this,"手机号不能为空");
					return;
				}
				etCode.setText("");
				getCode();
				etCode.requestFocus();
			}
		});
		// Each call gets an input field, the view or views paired with it, this activity and fixed
		// numeric settings. The number field is paired with btnGetCode, and the code field with
		// etUserName and btnVerify.
		Utility.bankCardNumAddSpace(etUserName, btnGetCode,this, 13, 3, 8 , 14);
		Utility.bankCardNumAddSpace(etCode, etUserName,btnVerify,this, 6, 8, 10 , 14);
	}
	
	/**
	 * 获取验证码
	 */
	private void getCode() {
		// The timer tied to btnGetCode is started with 60000 and 1000 before the SMS request is
		// sent.
		BootrapCount myCount = new BootrapCount(this, 60000, 1000,btnGetCode);
		myCount.start();
		map.put("mobile", userPhone);
		CommonController.getInstance().postNoToken("http://api.cardservice.example/Sendmessage/sms", map,this,   handler,CheckCodeResp.class);
	}
	
	/**
	 * 验证
	 */
	private void verify() {
		userPhone = etUserName.getText().toString().trim()
				.replaceAll(" ", "");
		if (TextUtils.isEmpty(userPhone)) {
			MentionUtil.showToast(this,"手机号不能为空");
			return;
		}
		
		codeString = etCode.getText().toString().trim();
		if (TextUtils.isEmpty(codeString)) {
			MentionUtil.showToast(this, "验证码不能为空");
			return;
		}

		map.put("mobile", userPhone);
		map.put("mCode", codeString);
		// Sends the new number and code to the replace endpoint through the token-carrying post.
		CommonController.getInstance().post("http://api.cardservice.example/company/ReplaceMobile", map,this, handlerCheckCode,BaseBean.class);
	}

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);

			CheckCodeResp result = (CheckCodeResp) msg.obj;
			if (result.success == 1) {
				MentionUtil.showToast(ChangeBindingItemActivity.this,"验证码已发送，请等待");
			} else {
				MentionUtil.showToast(ChangeBindingItemActivity.this, result.error);
			}
		};
	};
	
	private Handler handlerCheckCode = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);

			BaseBean result = (BaseBean) msg.obj;
			if (result.success == 1) {
				MentionUtil.showToast(ChangeBindingItemActivity.this, "验证成功");
				// Saves userPhone as it was stripped in verify, so a screen that later reads
				// user_phone gets the new number even if the field was edited after submitting.
				SharedPreferenceUtil.putInfoString(ChangeBindingItemActivity.this, "user_phone", userPhone);
				openActivity(MyAccountActivity.class);
				finish();
			} else {
				// The same error is shown only once in a row; a different message resets this and
				// is shown.
				if(!result.error.equals(errorString))
					MentionUtil.showToast(ChangeBindingItemActivity.this, result.error);
				errorString = result.error;
			}
		};
	};

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.change_binding_item_activity);
	}
}
