/*
 * Signs a user in with phone and password. The verify button validates the fields and posts them,
 * with the stored device id "did", to the login endpoint; loginHandler gets the parsed
 * CheckCodeResp. On success the handler writes the session values to shared preferences and
 * replaces this screen with DzMainActivity; on failure it shows the server error. canSubmit is
 * cleared when a request is sent and set again when the reply arrives, so taps in between are
 * ignored, and a two-second timer started on each tap clears submitting.
 */
package dy.dz;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.zenroro.xiaomei.R;

import dy.bean.CheckCodeResp;
import dy.controller.CommonController;
import dy.job.BaseActivity;
import dy.util.Common;
import dy.util.MentionUtil;
import dy.util.ScreenManager;
import dy.util.SharedPreferenceUtil;
import dy.util.Utility;

import java.util.LinkedHashMap;
import java.util.Timer;
import java.util.TimerTask;

public class LoginNewActivity extends BaseActivity {

    private TextView titleText;
    private ImageView backButton;

    private EditText phoneEdit;
    private EditText passwordEdit;
    private BootstrapButton verifyButton;

    private String intentPhone;
    private String phone;
    private String password;

    /**
     * False only while a login request is outstanding. Validation failures return before it is
     * cleared, so they never block a retry.
     */
    private boolean canSubmit = true;
    private boolean submitting = false;
    private TextView findPasswordText;

    private Handler loginHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CheckCodeResp codeResp = (CheckCodeResp) msg.obj;
            // Set back before the result is checked, so both success and failure allow another
            // attempt.
            canSubmit = true;
            if (codeResp.success == 1) {
                MentionUtil.showToast(LoginNewActivity.this, "验证成功");
                // The phone and password stored here are read again from the fields with only trim
                // applied. The submitted values also had inner spaces removed.
                SharedPreferenceUtil.putInfoString(LoginNewActivity.this, "phone", phoneEdit.getText().toString().trim());
                SharedPreferenceUtil.putInfoString(LoginNewActivity.this, "user_password", passwordEdit.getText().toString().trim());
                SharedPreferenceUtil.putInfoBoolean(LoginNewActivity.this, "is_login", true);
                SharedPreferenceUtil.putInfoString(LoginNewActivity.this, "dz_uid", codeResp.uid);
                SharedPreferenceUtil.putInfoString(LoginNewActivity.this, "user_name", codeResp.dz.title);
                SharedPreferenceUtil.putInfoString(LoginNewActivity.this, "rcloud_token", codeResp.dz.token);
                SharedPreferenceUtil.putInfoString(LoginNewActivity.this, "companyid", codeResp.dz.companyId);
                SharedPreferenceUtil.putInfoString(LoginNewActivity.this, "checkcode", "9");

                // finish removes the login screen, so pressing back from the main screen does not
                // return here.
                openActivity(DzMainActivity.class);
                finish();
            } else {
                MentionUtil.showToast(LoginNewActivity.this, codeResp.error);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenManager.getScreenManager().pushActivity(this);
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.check_code_login_activity);
    }

    @Override
    public void init() {
        // The optional extra "user_phone" pre-fills the phone field.
        intentPhone = getIntent().getStringExtra("user_phone");
        titleText = (TextView) findViewById(R.id.tvTop);
        titleText.setText("登录");
        backButton = (ImageView) findViewById(R.id.ivBack);
        // The back arrow is hidden, though its click handler would close the screen if it were
        // shown.
        backButton.setVisibility(View.GONE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        phoneEdit = (EditText) findViewById(R.id.etUserPhone);
        passwordEdit = (EditText) findViewById(R.id.etUserPassword);
        verifyButton = (BootstrapButton) findViewById(R.id.btnVerify);

        if (!TextUtils.isEmpty(intentPhone)) {
            phoneEdit.setText(intentPhone);
        }
        verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
//                验证手机号、密码
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        submitting = false;
                    }
                }, 2000);
                if (canSubmit && !submitting) {
                    if (submitting = false) {
                        submitting = true;
                    }

                    // Checks run in the order network, phone, password. The first failure shows a
                    // toast and returns before canSubmit is cleared.
                    if (!Common.isNetAvailable(LoginNewActivity.this)) {
                        MentionUtil.showToast(LoginNewActivity.this, "网络错误，请稍后再试");
                        return;
                    }
                    // All spaces are stripped after trimming, so "12 34 56" is sent as "123456".
                    phone = phoneEdit.getText().toString().trim().replaceAll(" ", "");
                    if (TextUtils.isEmpty(phone)) {
                        MentionUtil.showToast(LoginNewActivity.this, "手机号不能为空");
                        return;
                    }
                    password = passwordEdit.getText().toString().trim().replaceAll(" ", "");
                    if (TextUtils.isEmpty(password)) {
                        MentionUtil.showToast(LoginNewActivity.this, "密码不能为空");
                        return;
                    }
                    canSubmit = false;

                    // Both values are saved before the request is sent, so they stay stored even
                    // if the login then fails.
                    SharedPreferenceUtil.putInfoString(LoginNewActivity.this, "user_phone", phone);
                    SharedPreferenceUtil.putInfoString(LoginNewActivity.this, "user_password", password);
                    // did is read from preferences and sent with the credentials. LinkedHashMap
                    // keeps the parameters in mobile, password, did order.
                    String did = SharedPreferenceUtil.getInfoString(LoginNewActivity.this, "did");
                    LinkedHashMap<String, String> checkCodeMap = new LinkedHashMap<>();
                    checkCodeMap.put("mobile", phone);
                    checkCodeMap.put("password", password);
                    checkCodeMap.put("did", did);
                    CommonController.getInstance().postNoToken("https://api.jobs.example/company/loginV3", checkCodeMap, LoginNewActivity.this, loginHandler, CheckCodeResp.class);

                    // Hides the soft keyboard once the request is queued, using the decor view's
                    // window token so it works whichever field has focus.
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                    }
                }
            }
        });
        Utility.passwordAddSpace(passwordEdit, verifyButton, this, 12, 5);


//        点击注册
        findViewById(R.id.tvRegister).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Registration and password reset both finish this screen, so returning from them
                // does not land back here.
                openActivity(RegisterNewActivity.class);
                finish();
            }
        });
//        找回密码
        findPasswordText = (TextView) findViewById(R.id.tvFindBackPassword);
        findPasswordText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(ReSetPasswordActivity.class);
                finish();
            }
        });
    }


}
