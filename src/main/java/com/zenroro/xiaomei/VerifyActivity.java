/*
 * Runs the phone-verification step of registration: the user enters a phone number, requests an
 * SMS code, then submits that code for checking. The get-code path starts a BootrapCount bound to
 * btnGetCode and posts the number together with the device's local IPv4 address, and handler
 * reports the reply as a toast. The verify path posts the number and the code, and
 * handlerCheckCode either stores the code and opens RegisterActivity or shows the server's error.
 * ipString must be filled in onCreate before any request is sent, and both paths share userPhone.
 */
package com.zenroro.xiaomei;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.beardedhen.androidbootstrap.BootstrapButton;
import dy.bean.CheckCodeResp;
import dy.controller.CommonController;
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
import java.util.LinkedHashMap;

import org.apache.http.conn.util.InetAddressUtils;
import dy.job.BaseActivity;

/**
 * 功能:验证码页面
 * 
 */
public class VerifyActivity extends BaseActivity {

	private EditText etUserName, etCode;
	private ImageView ivBack;
	private TextView tvTop;
	private BootstrapButton btnVerify, btnGetCode;
	/**
	 * userPhone is rewritten with spaces stripped on every get-code or verify tap, codeString
	 * keeps the last submitted code for handlerCheckCode, and ipString stays null when no suitable
	 * address is found.
	 */
	private String userPhone, codeString, ipString;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ScreenManager.getScreenManager().pushActivity(this);
		// Read only once, so a later network change is not reflected in the "ip" value sent with
		// code requests.
		ipString = getLocalIpAddress();

	}

	/**
	 * 获取ip地址
	 */
	public String getLocalIpAddress() {
		// Walks the interfaces and their addresses in enumeration order and returns the first one
		// that is not loopback and that InetAddressUtils accepts as IPv4, so IPv6 addresses are
		// passed over; a SocketException or no match at all gives null.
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
		etUserName = (EditText) findViewById(R.id.etUserName);
		etCode = (EditText) findViewById(R.id.etCode);
		btnGetCode = (BootstrapButton) findViewById(R.id.btnGetCode);
		ivBack = (ImageView) findViewById(R.id.ivBack);
		ivBack.setVisibility(View.VISIBLE);
		btnVerify = (BootstrapButton) findViewById(R.id.btnVerify);
		tvTop = (TextView) findViewById(R.id.tvTop);
		tvTop.setText("注册");
		etCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// The keyboard's Go action on the code field submits just like btnVerify, and
				// returning false leaves the event unconsumed.
				if(actionId==EditorInfo.IME_ACTION_GO){
					verify();
				}
				return false;
			}
		});
		ivBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
				KeyBoardUtil.hideKeyBoard(VerifyActivity.this);
			}
		});
		btnVerify.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				verify();
			}
		});
		btnGetCode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Every space is removed, so "138 1234 5678" is checked and sent as "13812345678",
				// and input made only of spaces counts as empty.
				userPhone = etUserName.getText().toString().trim()
						.replaceAll(" ", "");
				if (TextUtils.isEmpty(userPhone)) {
					MentionUtil.showToast(VerifyActivity.this, "手机号不能为空");
					return;
				}
				// Any earlier code is cleared before a new one is requested, and focus then moves
				// to the code field.
				etCode.setText("");
				getCode();
				etCode.requestFocus();
			}
		});

		Utility.bankCardNumAddSpace(etUserName, btnGetCode, this, 13, 3, 8, 14);
		Utility.bankCardNumAddSpace(etCode, etUserName, btnVerify, this, 6, 8,
				10, 14);

	}

	/**
	 * 获取验证码
	 */
	private void getCode() {
		// The count (60000 and 1000) is started before the request is posted, so it runs whether
		// or not the send succeeds.
		BootrapCount myCount = new BootrapCount(VerifyActivity.this,
				60000, 1000, btnGetCode);
		myCount.start();
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("mobile", userPhone);
		map.put("ip", ipString);
		// The reply arrives on handler with a CheckCodeResp in msg.obj.
		CommonController.getInstance().postNoToken(
				"http://api.appserver.example/Sendmessage/sms", map, VerifyActivity.this, handler,
				CheckCodeResp.class);
	}

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			CheckCodeResp checkCodeResp = (CheckCodeResp) msg.obj;
			// Only success == 1 counts as sent; any other value shows the server's error text.
			int error_code = checkCodeResp.success;
			if (error_code == 1) {
				MentionUtil.showToast(VerifyActivity.this, "验证码已发送，请等待");
			} else {
				MentionUtil.showToast(VerifyActivity.this,checkCodeResp.error);
			}
		}
	};

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.verify_activity_old);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Pairs with the pushActivity call in onCreate when leaving by the system back key.
		ScreenManager.getScreenManager().popActivity(VerifyActivity.this);
	}

	private Handler handlerCheckCode = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			CheckCodeResp checkCodeResp = (CheckCodeResp) msg.obj;
			int error_code = checkCodeResp.success;
			if (error_code == 1) {

				// The accepted code is saved under "checkcode" before RegisterActivity is opened.
				SharedPreferenceUtil.putInfoString(VerifyActivity.this, "checkcode",
						codeString);
				openActivity(RegisterActivity.class);
				
			}else{
				MentionUtil.showToast(VerifyActivity.this,checkCodeResp.error);
			}
		}
	};

	/**
	 * 验证验证码
	 */
	private void verify() {
		userPhone = etUserName.getText().toString().trim()
				.replaceAll(" ", "");
		if (TextUtils.isEmpty(userPhone)) {
			MentionUtil.showToast(VerifyActivity.this, "手机号不能为空");
			return;
		}
		codeString = etCode.getText().toString().trim();
		if (TextUtils.isEmpty(codeString)) {
			MentionUtil.showToast(VerifyActivity.this, "验证码不能为空");
			return;
		}
		// The phone number is stored before the server replies, so it is kept even when the code
		// is rejected.
		SharedPreferenceUtil.putInfoString(VerifyActivity.this, "user_phone", userPhone);
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("mobile", userPhone);
		map.put("mCode", codeString);
		// This reply goes to handlerCheckCode, not to handler, because success here leads to
		// registration instead of a toast.
		CommonController.getInstance().postNoToken("https://api.appserver.example/company/regCheckSMSCode",
				map, VerifyActivity.this, handlerCheckCode,
				CheckCodeResp.class);
	}
}
