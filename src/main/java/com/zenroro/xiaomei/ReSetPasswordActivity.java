/*
 * Drives a screen that resets or changes an account password using an SMS verification code. The
 * intent extra picks the mode: "1" means change, anything else means recover. The get-code button
 * checks the phone and password fields, starts a 60-second countdown on itself and posts the phone
 * and local IP. The verify button also checks the code, then posts phone, code, password and
 * device ID. `handlerCheckCode` stores login data on success and closes the screen.
 */
package com.zenroro.xiaomei;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.zenroro.xiaomei.bean.CheckCodeResp;
import com.zenroro.xiaomei.controller.CommonController;
import com.zenroro.xiaomei.util.BootrapCount;
import com.zenroro.xiaomei.util.MentionUtil;
import com.zenroro.xiaomei.util.ScreenManager;
import com.zenroro.xiaomei.util.SharedPreferenceUtil;
import com.zenroro.xiaomei.util.Utility;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

import org.apache.http.conn.util.InetAddressUtils;

/**
 * 找回密码
 */
public class ReSetPasswordActivity extends BaseActivity {
	private EditText etUserPhone;
	private ImageView ivBack;
	private BootstrapButton btnVerify;
	private String userPhone;
	private EditText etUserPassword;
	private String userPassWord;
	private EditText etCode;
	private String codeString;
	private String deviceID;
	/**
	 * Countdown on the get-code button; null until the first code request, which is why the
	 * delete-key listener checks it.
	 */
	private BootrapCount myCount;
	private BootstrapButton btnGetCode;
	private String ipString;
	/**
	 * Value "1" selects change-password mode; null or any other value selects recovery mode.
	 */
	private String myAccountFlag;
	private TextView tvTop;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers this screen with `ScreenManager`; `onBackPressed` removes it again.
		ScreenManager.getScreenManager().pushActivity(this);

		// Computed once per creation and reused by every code request, so a later network change
		// is not picked up.
		ipString = getLocalIpAddress();
	}

	public String getLocalIpAddress() {
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress() && InetAddressUtils.isIPv4Address(inetAddress.getHostAddress())) {
						return inetAddress.getHostAddress().toString();
					}
				}
			}
		} catch (SocketException ex) {
		}
		return null;
	}

	@Override
	public void init() {
		myAccountFlag = getIntent().getStringExtra("MyAccountActivity");
		etUserPhone = (EditText) findViewById(R.id.etUserPhone);
		etUserPassword = (EditText) findViewById(R.id.etUserPassword);
		etCode = (EditText) findViewById(R.id.etCode);
		btnGetCode = (BootstrapButton) findViewById(R.id.btnGetCode);
		ivBack = (ImageView) findViewById(R.id.ivBack);
		ivBack.setVisibility(View.VISIBLE);
		btnVerify = (BootstrapButton) findViewById(R.id.btnVerify);
		tvTop = (TextView) findViewById(R.id.tvTop);

		// The layout stays the same in both modes; only the title and the submit button label
		// change.
		if (!TextUtils.isEmpty(myAccountFlag) && myAccountFlag.equals("1")) {
			tvTop.setText("修改密码");
			btnVerify.setText("提交修改");

		} else {
			btnVerify.setText("重置密码");
			tvTop.setText("找回密码");

		}
		ivBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});
		TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
		// Read once here and sent with every reset request.
		deviceID = tm.getDeviceId();
		btnVerify.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Spaces are stripped because the spacing helper below inserts them into the
				// field, e.g. "138 0013 8000" becomes "13800138000".
				userPhone = etUserPhone.getText().toString().trim().replaceAll(" ", "");
				if (TextUtils.isEmpty(userPhone)) {
					MentionUtil.showToast(ReSetPasswordActivity.this, "手机号不能为空");
					return;
				}
				userPassWord = etUserPassword.getText().toString().trim().replaceAll(" ", "");
				// An empty password stops the flow through the else branch instead of an early
				// return.
				if (TextUtils.isEmpty(userPassWord)) {
					MentionUtil.showToast(ReSetPasswordActivity.this, "密码不能为空");

				} else {
					codeString = etCode.getText().toString().trim();
					if (TextUtils.isEmpty(codeString)) {
						MentionUtil.showToast(ReSetPasswordActivity.this, "验证码不能为空");
						return;
					}
					// The phone is saved before the request is sent, so it is kept even when the
					// server rejects the reset.
					SharedPreferenceUtil.putInfoString(ReSetPasswordActivity.this, "user_phone", userPhone);
					map.put("mobile", userPhone);
					map.put("mCode", codeString);
					map.put("password", userPassWord);
					map.put("deviceId", deviceID);
					// The reply goes to `handlerCheckCode`, not to `handler`.
					CommonController.getInstance().postNoToken("https://api.jobapp.example/company/SetPassword", map, ReSetPasswordActivity.this, handlerCheckCode,
							CheckCodeResp.class);
				}

			}
		});
		btnGetCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				userPhone = etUserPhone.getText().toString().trim().replaceAll(" ", "");
				if (TextUtils.isEmpty(userPhone)) {
					MentionUtil.showToast(ReSetPasswordActivity.this, "手机号不能为空");
					return;
				}
				userPassWord = etUserPassword.getText().toString().trim().replaceAll(" ", "");
				// The password must also be filled in before a code is requested, although this
				// request does not send it.
				if (TextUtils.isEmpty(userPassWord)) {
					MentionUtil.showToast(ReSetPasswordActivity.this, "密码不能为空");

				} else {
					getCode();
					etCode.requestFocus();
				}

			}
		});
		etUserPhone.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// 删除号码时停止倒计时并恢复获取验证码按钮
				if (event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
					// Deleting from the phone field resets the get-code button so a code can be
					// requested for the edited number.
					MentionUtil.showToast(ReSetPasswordActivity.this, "返回");

					if (myCount != null) {
						myCount.cancel();
					}
					btnGetCode.setEnabled(true);
					btnGetCode.setText("获取验证码");
					btnGetCode.setTextColor(getResources().getColor(R.color.white));

				}
				// Returning false leaves the key event unconsumed, so the delete still edits the
				// text.
				return false;
			}
		});
		Utility.bankCardNumAddSpace(etUserPhone, btnGetCode, this, 13, 3, 8, 14);// 折合部分插入空格机制的调用
		Utility.bankCardNumAddSpace(etCode, btnVerify, this, 6, 8, 10, 14);// 折合部分插入空格机制的调用

	}

	private void getCode() {
		// 60000 ms in total with a 1000 ms tick, giving 60 one-second updates on `btnGetCode`; it
		// starts before the request.
		myCount = new BootrapCount(this, 60000L, 1000L, btnGetCode);
		myCount.start();
		map.put("mobile", userPhone);
		map.put("ip", ipString);
		CommonController.getInstance().postNoToken("http://api.jobapp.example/Sendmessage/sms", map, this, handler, CheckCodeResp.class);
	}

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Assumes the controller puts a `CheckCodeResp` in `obj` for this handler.
			CheckCodeResp result = (CheckCodeResp) msg.obj;
			// Only `success == 1` counts as sent; any other value shows the server's error text.
			if (result.success == 1) {

				MentionUtil.showToast(ReSetPasswordActivity.this, "验证码已发送，请等待");
			} else {
				MentionUtil.showToast(ReSetPasswordActivity.this, result.error);
			}

		}
	};
	private Handler handlerCheckCode = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			CheckCodeResp result = (CheckCodeResp) msg.obj;
			// On success the trimmed field values are saved under "phone" and "user_password",
			// separate from "user_phone" saved at submit time.
			if (result.success == 1) {
				MentionUtil.showToast(ReSetPasswordActivity.this, "验证成功");
				SharedPreferenceUtil.putInfoString(ReSetPasswordActivity.this, "checkcode", codeString);
				//重置密码后自动登录
				SharedPreferenceUtil.putInfoString(ReSetPasswordActivity.this, "phone", etUserPhone.getText().toString().trim());
				SharedPreferenceUtil.putInfoString(ReSetPasswordActivity.this, "user_password", etUserPassword.getText().toString().trim());
				SharedPreferenceUtil.putInfoBoolean(ReSetPasswordActivity.this, "is_login", true);

				// The account ids come from the reset response, so they reflect the account the
				// server matched to the phone.
				SharedPreferenceUtil.putInfoString(ReSetPasswordActivity.this, "uid", result.uid);
				SharedPreferenceUtil.putInfoString(ReSetPasswordActivity.this, "companyid", result.companyId);
				// Closing here skips `onBackPressed`, so the `ScreenManager` pop is not run on
				// this path.
				finish();
			} else

			{
				MentionUtil.showToast(ReSetPasswordActivity.this, result.error);
			}
		}
	};

	@Override
	public void loadViewLayout() {
		// Reuses the registration layout; the ids looked up in `init` must exist in it.
		setContentView(R.layout.activity_register_new);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Pops only after `super.onBackPressed()` has begun finishing the activity.
		ScreenManager.getScreenManager().popActivity(ReSetPasswordActivity.this);
	}

}
