/*
 * Drives a sign-up step: the user enters phone and password, asks for an SMS code, then submits
 * all three to a registration endpoint. Click listeners read the edit fields, put the values into
 * the inherited map and post them through CommonController without a token. Each reply arrives as
 * a CheckCodeResp message on one of two Handlers. sendCodeHandler only shows a toast, while
 * registerHandler on success saves the code, phone and password to shared preferences and opens
 * RegisterActivity.
 */
package dy.job;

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

import dy.bean.CheckCodeResp;
import dy.controller.CommonController;
import dy.util.BootrapCount;
import dy.util.MD5;
import dy.util.MentionUtil;
import dy.util.ScreenManager;
import dy.util.SharedPreferenceUtil;
import dy.util.Utility;

public class VerifyActivity extends BaseActivity {

    private BootstrapButton verifyButton, getCodeButton;
    private TextView titleView;
    private ImageView backButton;
    private EditText phoneEdit, passwordEdit, codeEdit;
    /**
     * Hold the last values read by the click listeners; registerHandler later reads code from
     * here, so it stores the value that was actually submitted.
     */
    private String phone, password, code;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pushed onto ScreenManager on creation; onBackPressed pops it again.
        ScreenManager.getScreenManager().pushActivity(this);
    }

    @Override
    public void init() {
        phoneEdit = (EditText) findViewById(R.id.etUserPhone);
        passwordEdit = (EditText) findViewById(R.id.etUserPassword);
        codeEdit = (EditText) findViewById(R.id.etCode);
        getCodeButton = (BootstrapButton) findViewById(R.id.btnGetCode);
        backButton = (ImageView) findViewById(R.id.ivBack);
        backButton.setVisibility(View.VISIBLE);
        verifyButton = (BootstrapButton) findViewById(R.id.btnVerify);
        titleView = (TextView) findViewById(R.id.tvTop);
        titleView.setText("注册");
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Spaces are removed anywhere in the number, not only at the ends, so "138 0013
                // 8000" becomes "13800138000" before the empty check.
                phone = phoneEdit.getText().toString().trim().replaceAll(" ", "");
                if (TextUtils.isEmpty(phone)) {
                    MentionUtil.showToast(VerifyActivity.this, "手机号不能为空");
                    return;
                }
                password = passwordEdit.getText().toString().trim().replaceAll(" ", "");
                if (TextUtils.isEmpty(password)) {
                    MentionUtil.showToast(VerifyActivity.this, "密码不能为空");
                    return;
                }
                // Unlike phone and password, the code is only trimmed, so inner spaces are kept.
                code = codeEdit.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    MentionUtil.showToast(VerifyActivity.this, "验证码不能为空");
                    return;
                }

                // The phone is saved before the request is sent, so it stays stored even when
                // registration fails.
                SharedPreferenceUtil.putInfoString(VerifyActivity.this,
                        "user_phone", phone);
                // map is not declared here; it is an inherited field that sendVerifyCode also
                // writes into.
                map.put("mobile", phone);
                map.put("mCode", code);
                map.put("password", password);
                CommonController.getInstance().postNoToken("https://api.jobapp.example/FastRecruit/registerV3", map,
                        VerifyActivity.this, registerHandler, CheckCodeResp.class);
            }
        });
        getCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same checks as the verify button, so a code is requested only when both phone
                // and password are non-empty.
                phone = phoneEdit.getText().toString().trim().replaceAll(" ", "");
                if (TextUtils.isEmpty(phone)) {
                    MentionUtil.showToast(VerifyActivity.this, "手机号不能为空");
                    return;
                }
                password = passwordEdit.getText().toString().trim().replaceAll(" ", "");
                if (TextUtils.isEmpty(password)) {
                    MentionUtil.showToast(VerifyActivity.this, "密码不能为空");
                    return;
                }
                sendVerifyCode();
                // Focus moves to the code field as soon as the request is posted, without waiting
                // for the reply.
                codeEdit.requestFocus();
            }
        });
        Utility.bankCardNumAddSpace(phoneEdit, getCodeButton, this, 13, 3, 8, 14);
        Utility.bankCardNumAddSpace(codeEdit, verifyButton, this, 6, 8, 10, 14);
    }

    private void sendVerifyCode() {
        // The countdown starts before the request is posted, running 60 * 1000 = 60000 ms in 1000
        // ms steps on the get-code button, so it runs even if the send fails.
        new BootrapCount(this, 60 * 1000, 1000, getCodeButton)
                .start();
        String timestamp = "" + System.currentTimeMillis();
        String openudid = Utility.getDeviceId(this);
        // request token: MD5 of phone, timestamp, device id and "msg"
        String sourceStr = phone + timestamp + openudid + "msg";
        String key = MD5.getMD5(sourceStr);
        map.put("mobile", phone);
        map.put("msg_token", key);
        map.put("timestamp", timestamp);
        map.put("openudid", openudid);
        CommonController.getInstance().postNoToken("https://api.jobapp.example/Message/send_msg", map, this, sendCodeHandler, CheckCodeResp.class);
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.verify_activity);
    }

    private Handler sendCodeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // msg.obj is cast and read without a null check, so every message must carry a
            // CheckCodeResp; only success equal to 1 counts as sent, and any other value shows the
            // server's error text.
            CheckCodeResp response = (CheckCodeResp) msg.obj;
            if (response.success == 1) {
                MentionUtil.showToast(VerifyActivity.this, "验证码已发送，请等待");
            } else {
                MentionUtil.showToast(VerifyActivity.this, response.error);
            }
        }
    };

    private Handler registerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CheckCodeResp response = (CheckCodeResp) msg.obj;
            if (response.success == 1) {
                MentionUtil.showToast(VerifyActivity.this, "验证成功");
                // code comes from the field saved at click time, but phone and password are read
                // again from the edit fields, trimmed with inner spaces kept.
                SharedPreferenceUtil.putInfoString(VerifyActivity.this, "checkcode", code);
                SharedPreferenceUtil.putInfoString(VerifyActivity.this, "phone",
                        phoneEdit.getText().toString().trim());
                SharedPreferenceUtil.putInfoString(VerifyActivity.this, "user_password",
                        passwordEdit.getText().toString().trim());
                openActivity(RegisterActivity.class);
            } else {
                MentionUtil.showToast(VerifyActivity.this, response.error);
            }
        }
    };

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Popped after super.onBackPressed so ScreenManager drops this activity; the back image
        // calls finish() directly and does not pop it.
        ScreenManager.getScreenManager().popActivity(this);
    }
}
