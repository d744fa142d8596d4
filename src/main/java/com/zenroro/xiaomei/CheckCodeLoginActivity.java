/*
 * Logs a user in with a phone number and an SMS code. init wires the views, and the "get code"
 * button posts the phone number and the device's IPv4 address to the SMS endpoint while a
 * BootrapCount locks the button. verify posts the phone, the code and the stored did to the login
 * endpoint. handlerCheckCode then saves uid and companyid to shared preferences and opens either
 * MainActivity or RegisterSuccessActivity. An SmsContent observer is registered on the SMS
 * provider in init and unregistered in onDestroy.
 */
package com.zenroro.xiaomei;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.beardedhen.androidbootstrap.BootstrapButton;
import dy.bean.CheckCodeResp;
import dy.controller.CommonController;
import com.zenroro.xiaomei.service.SmsContent;
import dy.util.BootrapCount;
import dy.util.KeyBoardUtil;
import dy.util.MentionUtil;
import dy.util.ScreenManager;
import dy.util.SharedPreferenceUtil;
import dy.util.Utility;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

import org.apache.http.conn.util.InetAddressUtils;
import dy.job.BaseActivity;

public class CheckCodeLoginActivity extends BaseActivity {

	private EditText etUserName, etCode;
	private BootstrapButton btnGetCode, btnVerify;
	private ImageView ivBack;
	private TextView tvTop;
	private String userPhone;
	private String codeString;
	private BootrapCount myCount;
	private SmsContent smsContent;
	private String errorString = "";
	/**
	 * Filled once in init and sent as the "ip" field of every code request; may be null when no
	 * non-loopback IPv4 address exists.
	 */
	private String ipString;// 手机的ip

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ScreenManager.getScreenManager().pushActivity(this);

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Walks every network interface and returns the first address that is both not loopback and a
	 * dotted IPv4 string, so IPv6 addresses are skipped. Returns null if none is found or if
	 * enumeration throws SocketException.
	 */
	public String getLocalIpAddress() {

		try {

			for (Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces(); en.hasMoreElements();) {

				NetworkInterface intf = en.nextElement();

				for (Enumeration<InetAddress> enumIpAddr = intf
						.getInetAddresses(); enumIpAddr.hasMoreElements();) {

					InetAddress inetAddress = enumIpAddr.nextElement();

					if (!inetAddress.isLoopbackAddress()
							&& InetAddressUtils.isIPv4Address(inetAddress
									.getHostAddress())) {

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
		ipString = getLocalIpAddress();
		etUserName = (EditText) findViewById(R.id.etUserName);
		btnGetCode = (BootstrapButton) findViewById(R.id.btnGetCode);
		btnVerify = (BootstrapButton) findViewById(R.id.btnVerify);
		etCode = (EditText) findViewById(R.id.etCode);
		ivBack = (ImageView) findViewById(R.id.ivBack);
		ivBack.setVisibility(View.VISIBLE);
		tvTop = (TextView) findViewById(R.id.tvTop);
		tvTop.setText("登录");
		etCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				if (actionId == 2) {// 2 为输入法的前往键
					verify();
				}
				return false;
			}
		});
		smsContent = new SmsContent(this, new Handler(), etCode,
				mCache);
		this.getContentResolver().registerContentObserver(
				Uri.parse("content://sms/"), true, smsContent);

		ivBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
				KeyBoardUtil.hideKeyBoard(CheckCodeLoginActivity.this);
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
			public void onClick(View v) {
				// Spaces are stripped, so a number typed or formatted as "138 0013 8000" is sent
				// as "13800138000".
				userPhone = etUserName.getText().toString().trim()
						.replaceAll(" ", "");
				if (TextUtils.isEmpty(userPhone)) {
					MentionUtil.showToast(CheckCodeLoginActivity.this, "手机号不能为空");
					return;
				}
				// Clears any earlier code before a new one is requested, so a stale code is never
				// submitted with the new request.
				etCode.setText("");
				getCode();
				etCode.requestFocus();// 获取焦点
			}
		});
		// Any delete key event on the phone field cancels a running countdown and re-enables the
		// button. This lets the user request a code for an edited number without waiting.
		etUserName.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View arg0, int keyCode, KeyEvent event) {
				if (event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
					MentionUtil.showToast(CheckCodeLoginActivity.this, "返回");
					if (myCount != null) {
						myCount.cancel();
					}
					btnGetCode.setEnabled(true);
					btnGetCode.setText("获取验证码");
					btnGetCode.setTextColor(getResources().getColor(
							R.color.white));
				}
				return false;
			}
		});
		// Extra numeric arguments are passed as they stand to Utility and are not interpreted
		// here.
		Utility.bankCardNumAddSpace(etUserName, btnGetCode,
				CheckCodeLoginActivity.this, 13, 3, 8, 14);
		Utility.bankCardNumAddSpace(etCode, etUserName, btnVerify,
				CheckCodeLoginActivity.this, 6, 8, 10, 14);
	}

	/**
	 * 获取验证码
	 */
	private void getCode() {
		// A new counter is made on each request and kept in myCount so the delete-key listener can
		// cancel it. It gets 60000, 1000 and the button it controls.
		myCount = new BootrapCount(CheckCodeLoginActivity.this, 60000, 1000,
				btnGetCode);
		myCount.start();
		// Reuses the inherited request map that verify also fills; put overwrites "mobile" on each
		// call.
		map.put("mobile", userPhone);
		map.put("ip", ipString);
		CommonController.getInstance().postNoToken(
				"http://api.app.example/Sendmessage/sms", map,
				CheckCodeLoginActivity.this, handler, CheckCodeResp.class);

	}

	/**
	 * 校验验证码
	 */
	private void verify() {
		userPhone = etUserName.getText().toString().trim()
				.replaceAll(" ", "");
		if (TextUtils.isEmpty(userPhone)) {
			MentionUtil.showToast(CheckCodeLoginActivity.this, "手机号不能为空");
			return;
		}
		codeString = etCode.getText().toString().trim();
		if (TextUtils.isEmpty(codeString)) {
			MentionUtil.showToast(CheckCodeLoginActivity.this, "验证码不能为空");
			return;
		}
		// The phone is saved before the server replies, so it is stored even when the login fails.
		SharedPreferenceUtil.putInfoString(CheckCodeLoginActivity.this,
				"user_phone", userPhone);
		String didString = SharedPreferenceUtil.getInfoString(
				CheckCodeLoginActivity.this, "did");
		map.put("mobile", userPhone);
		map.put("mCode", codeString);
		map.put("did", didString);
		System.out.println("did" + didString + "mobile" + "/" + userPhone);
		CommonController.getInstance().postNoToken(
				"http://api.app.example/company/login", map,
				CheckCodeLoginActivity.this, handlerCheckCode,
				CheckCodeResp.class);
	}

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.check_code_login_activity_old);
	}

	/**
	 * 获取验证码的回调
	 * */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			CheckCodeResp result = (CheckCodeResp) msg.obj;
			// success == 1 only confirms the send; the code itself is checked later by verify.
			if (result.success == 1) {
				MentionUtil.showToast(CheckCodeLoginActivity.this, "验证码已发送，请等待");
			} else {
				MentionUtil.showToast(CheckCodeLoginActivity.this, result.error);
			}
		}
	};
	private Handler handlerCheckCode = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			CheckCodeResp result = (CheckCodeResp) msg.obj;
			if (result.success == 1) {
				MentionUtil.showToast(CheckCodeLoginActivity.this, "验证成功");
				SharedPreferenceUtil.putInfoString(CheckCodeLoginActivity.this,
						"checkcode", codeString);
				SharedPreferenceUtil.putInfoBoolean(CheckCodeLoginActivity.this, "is_login", true);
				SharedPreferenceUtil.putInfoString(CheckCodeLoginActivity.this, "uid",result.uid);
				SharedPreferenceUtil.putInfoString(CheckCodeLoginActivity.this, "companyid",result.companyId);
				openActivity(MainActivity.class);
			} else if (result.success == 6) {
				SharedPreferenceUtil.putInfoString(CheckCodeLoginActivity.this,
						"checkcode", codeString);
				SharedPreferenceUtil.putInfoString(CheckCodeLoginActivity.this, "uid",result.uid);
				SharedPreferenceUtil.putInfoString(CheckCodeLoginActivity.this, "companyid",result.companyId);
				Bundle bundle = new Bundle();
				bundle.putString("from", "checkcode");
				openActivity(RegisterSuccessActivity.class, bundle);
			} else {
				// Suppresses repeats: if the server sends the same error twice in a row, the toast
				// appears only the first time. A different error is shown and becomes the new
				// value to compare against.
				if (!result.error.equals(errorString)) {
					MentionUtil.showToast(CheckCodeLoginActivity.this,
							result.error);
				}
				errorString = result.error;
			}
		};
	};

	@Override
	public void onDestroy() {
		if (smsContent != null) {
			getContentResolver().unregisterContentObserver(smsContent);
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Pops this activity from ScreenManager, balancing the push in onCreate.
		ScreenManager.getScreenManager().popActivity(this);
	}

}
