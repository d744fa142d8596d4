/*
 * Confirms that the user controls the phone number currently bound, passed in as the "user_phone"
 * extra, before opening ChangeBindingItemActivity. The number is shown read-only; "get code"
 * starts a 60-second countdown on its button and requests an SMS with a signed token. "Verify"
 * posts the number and the entered code, and verifyHandler either moves on or reports the server
 * error. Both requests fill the map field inherited from BaseActivity.
 */
package dy.dz;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.zenroro.xiaomei.R;

import dy.bean.BaseBean;
import dy.bean.CheckCodeResp;
import dy.controller.CommonController;
import dy.job.BaseActivity;
import dy.util.BootrapCount;
import dy.util.KeyBoardUtil;
import dy.util.MD5;
import dy.util.MentionUtil;
import dy.util.ScreenManager;
import dy.util.Utility;

public class ChangeBindingActivity extends BaseActivity {
	private EditText phoneEdit;
	private EditText codeEdit;

	private String phone;
	private String code;
	private String userPhone;

	private ImageView backButton;

	private TextView titleView;
	private BootstrapButton getCodeButton;
	private BootstrapButton verifyButton;
	
	/**
	 * Last server error shown, so the same failure is not toasted twice in a row.
	 */
	private String lastError = "";

	private Handler sendCodeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			CheckCodeResp cr = (CheckCodeResp) msg.obj;
			if (cr.success == 1) {
				MentionUtil.showToast(ChangeBindingActivity.this, "验证码已发送，请等待");
			} else {
				MentionUtil.showToast(ChangeBindingActivity.this, cr.error);
			}

		}
	};
	private Handler verifyHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			BaseBean baseResp = (BaseBean) msg.obj;

			if (baseResp.success == 1) {
				MentionUtil.showToast(ChangeBindingActivity.this, "验证成功");
				Intent intent = new Intent(ChangeBindingActivity.this, ChangeBindingItemActivity.class);
				startActivity(intent);
				finish();
			} else {
				// For example, submitting a wrong code twice toasts the error once; the second
				// identical error is only recorded, and a different message would be shown again.
				if(!baseResp.error.equals(lastError)) {
					MentionUtil.showToast(ChangeBindingActivity.this, baseResp.error);
				}
				lastError = baseResp.error;
			}

		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ScreenManager.getScreenManager().pushActivity(this);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.change_binding_activity);
	}

	@Override
	public void init() {
		userPhone = getIntent().getStringExtra("user_phone");
		phoneEdit = (EditText) findViewById(R.id.etUserName);
		// The number comes from the Intent and is not meant to be edited here; the spaces are
		// still stripped before each request.
		phoneEdit.setFocusable(false);
		phoneEdit.setText(userPhone);
		getCodeButton = (BootstrapButton) findViewById(R.id.btnGetCode);
		verifyButton = (BootstrapButton) findViewById(R.id.btnVerify);

		codeEdit = (EditText) findViewById(R.id.etCode);
		backButton = (ImageView) findViewById(R.id.ivBack);
		backButton.setVisibility(View.VISIBLE);
		titleView = (TextView) findViewById(R.id.tvTop);
		titleView.setText("验证手机号");
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
				KeyBoardUtil.hideKeyBoard(ChangeBindingActivity.this);
			}

		});
		verifyButton.setFocusable(true);
		verifyButton.setEnabled(true);
		verifyButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				verifyCode();
			}
		});
		getCodeButton.setEnabled(true);
		getCodeButton.setFocusable(true);
		getCodeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Spaces are removed entirely, so "138 0000 0000" is sent as "13800000000".
				phone = phoneEdit.getText().toString().trim().replaceAll(" ", "");
				if (TextUtils.isEmpty(phone)) {
					MentionUtil.showToast(ChangeBindingActivity.this, "手机号不能为空");
				}
				codeEdit.setText("");
				sendCode();
				codeEdit.requestFocus();
			}
		});
	}

	private void sendCode() {
		// Counts down 60000 ms in 1000 ms ticks on the get-code button, starting before the
		// request is even sent.
		BootrapCount bc = new BootrapCount(this, 60000L, 1000L, getCodeButton);
		bc.start();
		String time = System.currentTimeMillis() + "";
		String openudid = Utility.getDeviceId(this);
		// The token is MD5 of phone + timestamp + device id + "msg", and the same time string is
		// sent as "timestamp" so the two match.
		String msgToken = MD5.getMD5(phone + time + openudid + "msg");

		map.put("mobile", phone);
		map.put("msg_token", msgToken);
		map.put("timestamp", time);
		map.put("openudid", openudid);

		CommonController.getInstance().postNoToken("https://api.app.example/Message/send_msg", map, this,
				sendCodeHandler, CheckCodeResp.class);
	}

	private void verifyCode() {
		phone = phoneEdit.getText().toString().trim().replaceAll(" ", "");
		if (TextUtils.isEmpty(phone)) {
			MentionUtil.showToast(ChangeBindingActivity.this, "手机号不能为空");
		}
		code = codeEdit.getText().toString().trim();
		if (TextUtils.isEmpty(code)) {
			MentionUtil.showToast(ChangeBindingActivity.this, "验证码不能为空");
		}

		// Verification sends only the mobile and the entered code as "mCode"; the result goes to
		// verifyHandler.
		map.put("mobile", phone);
		map.put("mCode", code);

		CommonController.getInstance().post("https://api.app.example/company/CheckReplaceMobile", map, this,
				verifyHandler, BaseBean.class);

	}
}
