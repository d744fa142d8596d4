/*
 * Collects a phone number, password and SMS code for registration. Requesting a code starts a
 * 60-second countdown on the code button and posts the phone and the device's IPv4 address to the
 * SMS endpoint; the reply goes to handler. Submitting posts the phone and code to the check
 * endpoint; on success handlerCheckCode saves the code, phone and password to shared preferences,
 * opens RegisterActivity and finishes. Both buttons check phone and password first.
 */
package dy.dz;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.zenroro.xiaomei.R;
import com.zenroro.xiaomei.RegisterActivity;
import dy.bean.CheckCodeResp;
import dy.controller.CommonController;
import dy.job.BaseActivity;
import dy.util.BootrapCount;
import dy.util.MentionUtil;
import dy.util.ScreenManager;
import dy.util.SharedPreferenceUtil;
import dy.util.Utility;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

import org.apache.http.conn.util.InetAddressUtils;

/**
 * 类说明 注册输入手机号和验证码界面
 */
public class RegisterNewActivity extends BaseActivity {
	private TextView tvTop;// 标题
	private ImageView ivBack;// 返回键图标
	private BootstrapButton btnVerify, btnGetCode;// 验证,获取验证码按钮
	private EditText etUserPhone, etCode, etUserPassword;// 手机号,验证码,密码输入框
	/**
	 * Captured at click time; userPhone is the space-free form sent to the server, and ipString is
	 * set once in onCreate and may be null.
	 */
	private String userPhone, codeString, ipString, userPassWord;
	/**
	 * Null until the first code request, and replaced by each later request.
	 */
	private BootrapCount myCount;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ScreenManager.getScreenManager().pushActivity(this);
		ipString = getLocalIpAddress(); // 获取当前的ip地址
	}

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
			return null;
		}
		return null;
	}

	/**
	 * 初始化View界面
	 */
	@Override
	public void init() {
		etUserPhone = (EditText) findViewById(R.id.etUserPhone);// 用户手机号输入框
		etUserPassword = (EditText) findViewById(R.id.etUserPassword); // 用户密码
																		// 输入框
		etCode = (EditText) findViewById(R.id.etCode);// 验证码输入框
		btnGetCode = (BootstrapButton) findViewById(R.id.btnGetCode);// 获取验证码按钮
		ivBack = (ImageView) findViewById(R.id.ivBack);// 返回图标
		ivBack.setVisibility(View.VISIBLE);
		btnVerify = (BootstrapButton) findViewById(R.id.btnVerify);// 下一步按钮
		tvTop = (TextView) findViewById(R.id.tvTop);
		tvTop.setText("注册");
		// 关闭当前界面
		ivBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		// 下一步按钮点击事件
		btnVerify.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 获取输入的手机号

				userPhone = etUserPhone.getText().toString().trim()
						.replaceAll(" ", "");
				if (TextUtils.isEmpty(userPhone)) {
					MentionUtil.showToast(RegisterNewActivity.this, "手机号不能为空");
					return;
				}
				// The password is only required here and is not sent; it is saved only after the
				// code check succeeds.
				userPassWord = etUserPassword.getText().toString().trim()
						.replaceAll(" ", "");
				if (TextUtils.isEmpty(userPassWord)) {
					MentionUtil.showToast(RegisterNewActivity.this, "密码不能为空");
				} else {
					// 获取输入的验证码
					codeString = etCode.getText().toString().trim();
					if (TextUtils.isEmpty(codeString)) {
						MentionUtil.showToast(RegisterNewActivity.this,
								"验证码不能为空");
						return;
					}
					// The phone is stored before the server replies, so user_phone is written even
					// if the check fails.
					SharedPreferenceUtil.putInfoString(
							RegisterNewActivity.this, "user_phone", userPhone);
					map.put("mobile", userPhone);
					map.put("mCode", codeString);
					CommonController
							.getInstance()
							.postNoToken(
									"https://api.appserver.example/company/regCheckSMSCode",
									map,
									RegisterNewActivity.this,
									handlerCheckCode,
									CheckCodeResp.class);

				}
			}
		});
		// 请求获取验证码
		btnGetCode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 获取输入的手机号
				userPhone = etUserPhone.getText().toString().trim()
						.replaceAll(" ", "");
				if (TextUtils.isEmpty(userPhone)) {
					MentionUtil.showToast(RegisterNewActivity.this, "手机号不能为空");
					return;
				}
				userPassWord = etUserPassword.getText().toString().trim()
						.replaceAll(" ", "");
				if (TextUtils.isEmpty(userPassWord)) {
					MentionUtil.showToast(RegisterNewActivity.this, "密码不能为空");
				} else {
					// Focus moves to the code field so the user can type the SMS code next.
					getCode();
					etCode.requestFocus();
				}
			}
		});

		// 删除键按下时重置获取验证码按钮
		etUserPhone.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Any delete key event cancels a running countdown and re-enables the button so a
				// new code can be requested at once; returning false leaves the deletion itself to
				// the field.
				if (event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
					MentionUtil.showToast(RegisterNewActivity.this, "返回");
					if (null != myCount) {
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

		Utility.bankCardNumAddSpace(etUserPhone, btnGetCode,
				RegisterNewActivity.this, 13, 3, 8, 14);
		Utility.bankCardNumAddSpace(etCode, btnVerify,
				RegisterNewActivity.this, 6, 8, 10, 14);
	}

	/**
	 * 获取验证码
	 */
	private void getCode() {
		// 60000 ms with a 1000 ms tick gives 60 updates on btnGetCode; the countdown starts before
		// the request is posted, so it runs even if sending fails.
		myCount = new BootrapCount(RegisterNewActivity.this, 60000L, 1000L,
				btnGetCode);
		myCount.start();
		map.put("mobile", userPhone);
		map.put("ip", ipString);
		CommonController.getInstance().postNoToken(
				"http://api.appserver.example/Sendmessage/sms", map,
				RegisterNewActivity.this, handler,
				CheckCodeResp.class);
	}

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			CheckCodeResp result = (CheckCodeResp) msg.obj;
			// A success value of 1 means the code was sent; any other value shows the server's
			// error text.
			if (result.success == 1) {
				MentionUtil.showToast(RegisterNewActivity.this, "验证码已发送，请等待");
			} else {
				MentionUtil.showToast(RegisterNewActivity.this, result.error);
			}
		};
	};

	private Handler handlerCheckCode = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			CheckCodeResp result = (CheckCodeResp) msg.obj;
			if (result.success == 1) {
				MentionUtil.showToast(RegisterNewActivity.this, "验证成功");
				SharedPreferenceUtil.putInfoString(RegisterNewActivity.this,
						"checkcode", codeString);
				// Saved as trimmed field text, so "phone" keeps the inner spaces that userPhone,
				// stored as "user_phone", had removed.
				SharedPreferenceUtil.putInfoString(RegisterNewActivity.this,
						"phone", etUserPhone.getText().toString().trim());
				SharedPreferenceUtil.putInfoString(RegisterNewActivity.this,
						"user_password", etUserPassword.getText().toString()
								.trim());
				openActivity(RegisterActivity.class);
				finish();
			} else {
				MentionUtil.showToast(RegisterNewActivity.this, result.error);
			}
		};
	};

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.activity_register_new);
	}

	@Override
	public void onBackPressed() {
		// Pops from ScreenManager after the default back handling; the header back icon only calls
		// finish and does not pop.
		super.onBackPressed();
		ScreenManager.getScreenManager().popActivity(this);
	}
}
