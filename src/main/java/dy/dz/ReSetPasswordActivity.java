/*
 * Lets a user request an SMS code for a phone number and then set a new password with it. The
 * screen shows change-password texts when the "my_account_activity" extra is "1", and
 * password-recovery texts otherwise. The get-code button checks the phone and password fields,
 * starts a countdown on itself and posts a signed send request. The verify button checks all three
 * fields and posts the set-password request. Both requests fill the inherited map and answer with
 * a CheckCodeResp through their own Handler; on success the verify handler saves the login state
 * to shared preferences and finishes.
 */
package dy.dz;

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
import com.zenroro.xiaomei.R;

import dy.bean.CheckCodeResp;
import dy.controller.CommonController;
import dy.job.BaseActivity;
import dy.util.BootrapCount;
import dy.util.MD5;
import dy.util.MentionUtil;
import dy.util.ScreenManager;
import dy.util.SharedPreferenceUtil;
import dy.util.Utility;

public class ReSetPasswordActivity extends BaseActivity{

	private EditText phoneInput;	//手机号输入框
	private EditText passwordInput;	//密码输入框
	private EditText codeInput;		//验证码输入框
	
	private BootstrapButton getCodeButton;	//获取验证码按钮
	private ImageView backButton;	//返回按钮
	private TextView titleView;		//标题
	private BootstrapButton verifyButton;	//验证按钮
	
	private String phone;		//设置手机号
	private String password;	//设置密码
	private String code;		//设置验证码
	/**
	 * Stays null until the first code request and is replaced by every later one, so the
	 * delete-key listener checks it for null before cancelling.
	 */
	private BootrapCount countDown;	//验证码倒计时
	private String deviceId;	//设备id
	/**
	 * Only the exact value "1" selects the change-password texts; null, empty or any other value
	 * falls back to recovery.
	 */
	private String accountFlag; //判断是我的账户还是找回密码
	
	@Override
	public void loadViewLayout() {
		setContentView(R.layout.activity_reset_password);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with popActivity in onBackPressed, so ScreenManager's stack holds this screen
		// while it is open.
		ScreenManager.getScreenManager().pushActivity(this);
	}
	
	@Override
	public void init() {
		accountFlag = getIntent().getStringExtra("my_account_activity");
		phoneInput = (EditText) findViewById(R.id.etUserPhone);
		passwordInput = (EditText) findViewById(R.id.etUserPassword);
		codeInput = (EditText) findViewById(R.id.etCode);
		getCodeButton = (BootstrapButton) findViewById(R.id.btnGetCode);
		backButton = (ImageView) findViewById(R.id.ivBack);
		backButton.setVisibility(View.VISIBLE);
		verifyButton = (BootstrapButton) findViewById(R.id.btnVerify);
		titleView = (TextView) findViewById(R.id.tvTop);
		if (!TextUtils.isEmpty(accountFlag) && accountFlag.equals("1")) {
			titleView.setText("修改密码");
			verifyButton.setText("提交修改");
		}else{
			verifyButton.setText("重置密码");
			titleView.setText("找回密码");
		}
		backButton.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Read once here and sent as deviceId with every set-password request.
		deviceId = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		verifyButton.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// trim only strips the ends, while replaceAll also drops inner spaces, so "138
				// 1234 5678" is sent as "13812345678".
				phone = phoneInput.getText().toString().trim().replaceAll(" ", "");
				if(TextUtils.isEmpty(phone)){
					MentionUtil.showToast(ReSetPasswordActivity.this, "手机号不能为空");
					return;
				}
				password = passwordInput.getText().toString().trim().replaceAll(" ", "");
				if(TextUtils.isEmpty(password)){
					MentionUtil.showToast(ReSetPasswordActivity.this, "密码不能为空");
					return;
				}
				// The code keeps any inner spaces, unlike the phone and password.
				code = codeInput.getText().toString().trim();
				if(TextUtils.isEmpty(code)){
					MentionUtil.showToast(ReSetPasswordActivity.this, "验证码不能为空");
					return;
				}
				// Saved before the request is sent, so it is kept even when the server rejects the
				// reset.
				SharedPreferenceUtil.putInfoString(ReSetPasswordActivity.this, "user_phone", phone);
				map.put("mobile",phone);
				map.put("mCode",code);
				map.put("password",password);
				map.put("deviceId",deviceId);
				CommonController.getInstance().postNoToken("https://api.jobs.example/FastRecruit/SetPassword", map, ReSetPasswordActivity.this, verifyHandler,CheckCodeResp.class);
			}
		});
		if(passwordInput != null && verifyButton != null){
			Utility.passwordAddSpace(passwordInput,verifyButton, ReSetPasswordActivity.this, 20,5);
		}
		getCodeButton.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				// Requesting a code also needs a non-empty password, though sendCode does not send
				// it.
				phone = phoneInput.getText().toString().trim().replaceAll(" ", "");
				if(TextUtils.isEmpty(phone)){
					MentionUtil.showToast(ReSetPasswordActivity.this, "手机号不能为空");
					return;
				}
				password = passwordInput.getText().toString().trim().replaceAll(" ", "");
				if(TextUtils.isEmpty(password)){
					MentionUtil.showToast(ReSetPasswordActivity.this, "密码不能为空");
					return;
				}
				sendCode();
				codeInput.requestFocus();
			}
		});
		
		//手机号输入框按删除键时取消倒计时并恢复获取验证码按钮
		phoneInput.setOnKeyListener(new View.OnKeyListener() {		
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if(event.getKeyCode() == KeyEvent.KEYCODE_DEL){
					MentionUtil.showToast(ReSetPasswordActivity.this, "返回");
					if(countDown != null){
						countDown.cancel();
					}
					getCodeButton.setEnabled(true);
					getCodeButton.setText("获取验证码");
				}
				return false;
			}
		});
		Utility.bankCardNumAddSpace(phoneInput,getCodeButton,this,13,3,8,14);
		Utility.passwordAddSpace(passwordInput,verifyButton,this,12,5);
		Utility.bankCardNumAddSpace(codeInput,verifyButton,this,6,8,10,14);
	}
	
	private Handler sendCodeHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Expects msg.obj to be a CheckCodeResp; success 1 means the SMS was sent, and any
			// other value shows the server's error text.
			CheckCodeResp checkResponse = (CheckCodeResp)msg.obj;
			if(checkResponse.success == 1){
				MentionUtil.showToast(ReSetPasswordActivity.this, "验证码已发送，请等待");
			}else{
				MentionUtil.showToast(ReSetPasswordActivity.this, checkResponse.error);
			}
		}
	};
	private Handler verifyHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			CheckCodeResp response = (CheckCodeResp)msg.obj;
			if(response.success == 1){
				MentionUtil.showToast(ReSetPasswordActivity.this, "验证成功");
				// The stored phone and password are only trimmed, so any inner spaces stay, unlike
				// the values that were sent.
				SharedPreferenceUtil.putInfoString(ReSetPasswordActivity.this, "checkcode",code);
				SharedPreferenceUtil.putInfoString(ReSetPasswordActivity.this, "phone", phoneInput.getText().toString().trim());
				SharedPreferenceUtil.putInfoString(ReSetPasswordActivity.this, "user_password", passwordInput.getText().toString().trim());
				SharedPreferenceUtil.putInfoBoolean(ReSetPasswordActivity.this, "is_login", true);
				SharedPreferenceUtil.putInfoString(ReSetPasswordActivity.this, "dz_uid", response.uid);
				// Needs response.dz to be non-null whenever success is 1.
				SharedPreferenceUtil.putInfoString(ReSetPasswordActivity.this, "companyid", response.dz.companyId);
				finish();
			}else{
				MentionUtil.showToast(ReSetPasswordActivity.this, response.error);
			}
		}
	};
	private void sendCode() {
		// Runs 60000 ms in 1000 ms ticks, that is 60 ticks on getCodeButton; each request builds a
		// new countdown.
		countDown = new BootrapCount(ReSetPasswordActivity.this, 60000L, 1000L, getCodeButton);
		countDown.start();
		String timestamp = System.currentTimeMillis()+"";
		String openUdid = Utility.getDeviceId(ReSetPasswordActivity.this);
		// Hashes the phone, timestamp, openudid and the constant "msg", joined in that order.
		// Every part except the constant is also sent as its own field.
		String msgToken = MD5.getMD5(phone + timestamp + openUdid + "msg");
		map.put("mobile", phone);
		map.put("msg_token", msgToken);
		map.put("timestamp", timestamp);
		map.put("openudid", openUdid);
		CommonController.getInstance().postNoToken("http://api.jobs.example/Message/send_msg", map, this, sendCodeHandler, CheckCodeResp.class);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Runs after super, so the screen leaves ScreenManager's stack only when back is pressed.
		ScreenManager.getScreenManager().popActivity(this);
	}
}
