/*
 * Login screen: the button handler checks the phone and password fields, saves them to shared
 * preferences and posts them with the stored "did" value through CommonController without a token.
 * The parsed CheckCodeResp comes back on handlerCheckCode, which on success writes the session
 * keys and closes the screen, or on failure shows the server's error. init looks views up with
 * findViewById, so the layout from loadViewLayout must be set before it runs.
 */
package com.zenroro.xiaomei;

import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.beardedhen.androidbootstrap.BootstrapButton;
import dy.bean.CheckCodeResp;
import dy.controller.CommonController;
import dy.util.MentionUtil;
import dy.util.SharedPreferenceUtil;

import java.util.LinkedHashMap;
import dy.job.BaseActivity;
import dy.dz.RegisterNewActivity;
import dy.dz.ReSetPasswordActivity;

/**
 * 登录
 */
public class LoginNewActivity extends BaseActivity {

	private String userPhone;
	private String userPassword;

	private EditText etUserPhone;
	private EditText etUserPassword;
	private BootstrapButton btnVerify;
	private TextView tvTop;
	private ImageView ivBack;
	private TextView tv_login_new_forgetPassword;// 忘记密码
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void init() {
		tvTop = (TextView) findViewById(R.id.tvTop);
		tvTop.setText("登录");
		
		ivBack = (ImageView) findViewById(R.id.ivBack);
		ivBack.setVisibility(View.VISIBLE);
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		etUserPhone = (EditText) findViewById(R.id.etUserPhone);
		etUserPassword = (EditText) findViewById(R.id.etUserPassword);
		
		btnVerify = (BootstrapButton) findViewById(R.id.btnVerify);
		btnVerify.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// Spaces are removed everywhere, not only at the ends, so "138 0000 1111" becomes
				// "13800001111"; the empty check runs afterwards, so input made only of spaces is
				// rejected.
				userPhone = etUserPhone.getText().toString().trim().replaceAll(" ", "");
				if (TextUtils.isEmpty(userPhone)) {
					MentionUtil.showToast(LoginNewActivity.this, "手机号不能为空");
					return;
				}
				
				userPassword = etUserPassword.getText().toString().trim().replaceAll(" ", "");
				if (TextUtils.isEmpty(userPassword)) {
					MentionUtil.showToast(LoginNewActivity.this, "密码不能为空");
				} else {
					// Both values are saved before the request is sent, so they stay stored even
					// when the login fails.
					SharedPreferenceUtil.putInfoString(LoginNewActivity.this, "user_phone", userPhone);
					SharedPreferenceUtil.putInfoString(LoginNewActivity.this, "user_password", userPassword);
					
					// Whatever was last stored under "did" is sent as it is.
					String didString=SharedPreferenceUtil.getInfoString(LoginNewActivity.this, "did");
					
					LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
					params.put("mobile", userPhone);
					params.put("password", userPassword);
					params.put("did", didString);
					
					// The response is parsed into CheckCodeResp and delivered to handlerCheckCode
					// as Message.obj.
					CommonController.getInstance().postNoToken("https://api.recruit.example/company/loginV2", params, LoginNewActivity.this, handlerCheckCode, CheckCodeResp.class);
				}
			}
		});
		
		findViewById(R.id.btnRegister).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				openActivity(RegisterNewActivity.class);
				// Finishing here means backing out of the next screen does not return to login.
				finish();
			}
		});
		
		tv_login_new_forgetPassword = (TextView) findViewById(R.id.tv_login_new_forgetPassword);
		// setFlags replaces all paint flags with only the underline flag.
		tv_login_new_forgetPassword.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		tv_login_new_forgetPassword.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				openActivity(ReSetPasswordActivity.class);
				finish();
			}
		});
	}
	
	/**
	 * Receives the login response; msg.obj is cast to CheckCodeResp, and success == 1 is the only
	 * value treated as a successful login.
	 */
	private Handler handlerCheckCode = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			CheckCodeResp result = (CheckCodeResp) msg.obj;
			// 登录成功
			if (result.success == 1) {
				MentionUtil.showToast(LoginNewActivity.this, "验证成功");
				// These values are read again from the fields with only trim, so inner spaces are
				// kept, unlike the values sent; the phone goes under "phone" here and under
				// "user_phone" above, and "user_password" is overwritten.
				SharedPreferenceUtil.putInfoString(LoginNewActivity.this, "phone", etUserPhone.getText().toString().trim());
				SharedPreferenceUtil.putInfoString(LoginNewActivity.this, "user_password", etUserPassword.getText().toString().trim());
				SharedPreferenceUtil.putInfoBoolean(LoginNewActivity.this, "is_login", true);
				SharedPreferenceUtil.putInfoString(LoginNewActivity.this, "uid", result.uid);
				SharedPreferenceUtil.putInfoString(LoginNewActivity.this, "companyid", result.companyId);
				SharedPreferenceUtil.putInfoString(LoginNewActivity.this, "checkcode", "9");
				
				finish();
			} else {
				// 登录失败
				MentionUtil.showToast(LoginNewActivity.this, result.error);
			}
		};
	};
	
	
	
	

	@Override
	public void loadViewLayout() {
		// Supplies the layout that every findViewById call in init depends on.
		setContentView(R.layout.activity_login_new);
	}
}
