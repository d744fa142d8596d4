/*
 * Drives the first registration step: the user enters a phone number, asks for an SMS code,
 * accepts the agreement, and submits number and code for checking. Asking for a code starts a
 * 60-second button countdown and posts a signed request whose reply arrives on sendCodeHandler.
 * Submitting posts mobile and code, and verifyHandler either saves them and opens
 * DzRegisterActivity or sends the user to LoginNewActivity. The phone and code fields hold the
 * last values read from the inputs, and the inherited map gathers the parameters for both
 * requests.
 */
package dy.dz;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.zenroro.xiaomei.R;

import dy.bean.CheckCodeResp;
import dy.controller.CommonController;
import dy.job.BaseActivity;
import dy.job.UrlFragmentActivity;
import dy.util.BootrapCount;
import dy.util.MD5;
import dy.util.MentionUtil;
import dy.util.ScreenManager;
import dy.util.SharedPreferenceUtil;
import dy.util.Utility;

public class DzCheckPhoneCodeActivity extends BaseActivity {
    private EditText phoneInput;
    private TextView agreementText;
    private CheckBox agreementCheckBox;
    private EditText codeInput;
    private BootstrapButton getCodeButton;
    private ImageView backButton;
    private TextView titleText;
    private BootstrapButton verifyButton;
    private ClickableSpan userAgreementSpan;
    private ClickableSpan privacyPolicySpan;
    /**
     * Phone number with every space removed; both click handlers rewrite it before it is used.
     */
    private String phone;
    private String code;
    /**
     * Starts true to match the checkbox, which init checks before its listener is attached, so the
     * listener never runs for the initial state.
     */
    private boolean agreed = true;
    /**
     * Null until the first code request; each later request replaces it with a new countdown.
     */
    private BootrapCount countDownTimer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenManager mgr = ScreenManager.getScreenManager();
        // Registers this screen with the shared screen stack; onBackPressed removes it again.
        mgr.pushActivity(this);
    }

    @Override
    public void init() {
        phoneInput = (EditText) findViewById(R.id.etUserPhone);
        agreementText = (TextView) findViewById(R.id.tvAgreement);
        agreementCheckBox = (CheckBox) findViewById(R.id.cbSelection);
        // The sentence is 21 characters: indices 0–10 are the lead-in, 11–14 the user agreement,
        // 15 the joining word, 16–19 the privacy policy, and 20 the full stop.
        SpannableString agreementString = new SpannableString("勾选即表示同意优享店长用户协议和隐私政策。");
        userAgreementSpan = new UserAgreementSpan("");
        privacyPolicySpan = new PrivacyPolicySpan("");
        // Only 0–11 and 15–16 get the title colour; the full stop at index 20 has no colour span
        // and keeps the view's default colour.
        agreementString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.section_title_font_color)), 0, 11, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreementString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.section_title_font_color)), 15, 16, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreementString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.button_default_color)), 11, 15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreementString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.button_default_color)), 16, 20, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreementString.setSpan(userAgreementSpan, 11, 15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreementString.setSpan(privacyPolicySpan, 16, 20, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreementText.setText(agreementString);
        // Without LinkMovementMethod the TextView passes no touches to the ClickableSpans, so the
        // two links would not respond.
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        codeInput = (EditText) findViewById(R.id.etCode);
        getCodeButton = (BootstrapButton) findViewById(R.id.btnGetCode);
        backButton = (ImageView) findViewById(R.id.ivBack);
        backButton.setVisibility(View.VISIBLE);
        verifyButton = (BootstrapButton) findViewById(R.id.btnVerify);
        titleText = (TextView) findViewById(R.id.tvTop);
        titleText.setText("注册");
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phoneTxt = phoneInput.getText().toString().trim();
                // Removes interior spaces as well as the outer ones trimmed above, so a typed "138
                // 0013 8000" is sent as "13800138000".
                phone = phoneTxt.replaceAll(" ", "");
                if (TextUtils.isEmpty(phone)) {
                    MentionUtil.showToast(DzCheckPhoneCodeActivity.this, "手机号不能为空");
                    return;
                }
                // Checked after the phone but before the code, so with an empty phone the user
                // sees the phone message first.
                if (!agreed) {
                    MentionUtil.showToast(DzCheckPhoneCodeActivity.this, "您是否同意优享店长用户协议和隐私政策");
                    return;
                }
                code = codeInput.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    MentionUtil.showToast(DzCheckPhoneCodeActivity.this, "验证码不能为空");
                    return;
                }
                // Saved before the request is posted, so the number stays in preferences even when
                // verification fails.
                SharedPreferenceUtil.putInfoString(DzCheckPhoneCodeActivity.this, "user_phone", phone);
                // Adds to the same map that sendCode filled; neither path clears it here, so keys
                // from an earlier code request stay in it.
                map.put("mobile", phone);
                map.put("mCode", code);
                CommonController.getInstance().postNoToken("https://api.shop-app.example/FastRecruit/registerV3", map, DzCheckPhoneCodeActivity.this, verifyHandler, CheckCodeResp.class);
            }
        });
        agreementCheckBox.setChecked(true);
        agreementCheckBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only the drawable and the agreed flag change; the verify click reads agreed at
                // submit time.
                if (!isChecked) {
                    agreementCheckBox.setButtonDrawable(R.drawable.radio_button);
                    agreed = false;
                } else {
                    agreementCheckBox.setButtonDrawable(R.drawable.radio_button_press);
                    agreed = true;
                }
            }
        });
        getCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phoneTxt = phoneInput.getText().toString().trim();
                phone = phoneTxt.replaceAll(" ", "");
                if (TextUtils.isEmpty(phone)) {
                    MentionUtil.showToast(DzCheckPhoneCodeActivity.this, "手机号不能为空");
                    return;
                }
                sendCode();
                codeInput.requestFocus();
            }
        });
        phoneInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Matches both press and release of the delete key, so a single delete runs this
                // block twice; cancelling twice does no harm.
                if (event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    // Ends any running countdown and restores the button at once, so a code can be
                    // requested again after the number is edited.
                    getCodeButton.setEnabled(true);
                    getCodeButton.setText("获取验证码");
                    getCodeButton.setTextColor(getResources().getColor(R.color.white));
                }
                // Returning false lets the EditText handle the key too, so the character is still
                // deleted.
                return false;
            }
        });
        // The phone and code inputs are each paired with the button they drive; because phone and
        // code are read with spaces removed or trimmed, spaces inserted by this formatting do not
        // reach the requests.
        Utility.bankCardNumAddSpace(phoneInput,getCodeButton, this, 11, 3, 8, 14);
        Utility.bankCardNumAddSpace(codeInput, verifyButton, this, 6, 8, 10, 14);
    }

    private void sendCode() {
        // The countdown of 60000 ms in 1000 ms ticks starts before the request, so the button is
        // locked even if the request fails.
        countDownTimer = new BootrapCount(this, 60000, 1000, getCodeButton);
        countDownTimer.start();
        // Milliseconds since the epoch as a decimal string; the same string goes into the
        // signature and the timestamp parameter.
        String time = System.currentTimeMillis() + "";
        String deviceId = Utility.getDeviceId(this);
        // Request signature: MD5 of phone, timestamp, device id and a fixed suffix
        String encryStr = MD5.getMD5(phone + time + deviceId + "msg");
        // These four keys match the signature inputs, so the number, time and device id must be
        // the ones hashed above.
        map.put("mobile", phone);
        map.put("msg_token", encryStr);
        map.put("timestamp", time);
        map.put("openudid", deviceId);
        CommonController.getInstance().postNoToken("https://api.shop-app.example/Message/send_msg", map, this, sendCodeHandler, CheckCodeResp.class);
    }

    /**
     * Runs on the main thread with the reply to the code request; msg.obj is cast to CheckCodeResp
     * with no null check.
     */
    private Handler sendCodeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CheckCodeResp response = (CheckCodeResp) msg.obj;
            // success equal to 1 means the code was sent; any other value shows the server's error
            // text and leaves the countdown running.
            if (response.success == 1) {
                MentionUtil.showToast(DzCheckPhoneCodeActivity.this, "验证码已发送，请等待");
            } else {
                MentionUtil.showToast(DzCheckPhoneCodeActivity.this, response.error);
            }
        }
    };

    /**
     * Handles the reply to the registration request posted by the verify button.
     */
    private Handler verifyHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CheckCodeResp response = (CheckCodeResp) msg.obj;
            if (response.success == 1) {
                MentionUtil.showToast(DzCheckPhoneCodeActivity.this, "验证成功");
                // Stores the code and the phone for the next screen; this phone is the trimmed
                // field text, which still has any interior spaces, unlike the one saved before the
                // request.
                SharedPreferenceUtil.putInfoString(DzCheckPhoneCodeActivity.this, "checkcode", code);
                SharedPreferenceUtil.putInfoString(DzCheckPhoneCodeActivity.this, "phone", phoneInput.getText().toString().trim());
                openActivity(DzRegisterActivity.class);
                finish();
            } else {
                // On failure the user goes to the login screen with the raw field text and a
                // marker that the redirect came from registration, and this screen closes.
                Intent intent = new Intent(DzCheckPhoneCodeActivity.this, LoginNewActivity.class);
                intent.putExtra("user_phone", phoneInput.getText().toString());
                intent.putExtra("register_new_activity", "isRegister");
                startActivity(intent);
                finish();
                MentionUtil.showToast(DzCheckPhoneCodeActivity.this, response.error);
            }
        }
    };

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_check_phone_code);
    }

    @Override
    public void onBackPressed() {
        // Only the system back key pops the screen stack here; the back image and the finish()
        // calls after verification do not.
        super.onBackPressed();
        ScreenManager.getScreenManager().popActivity(this);
    }

    /**
     * Opens the user agreement page in UrlFragmentActivity when its span is tapped.
     */
    class UserAgreementSpan extends ClickableSpan {
        String text;

        public UserAgreementSpan(String text) {
            this.text = text;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Overrides the base drawing without calling super, so neither the underline nor the
            // default link colour is applied and the ForegroundColorSpan colour shows.
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            Intent intent = new Intent(DzCheckPhoneCodeActivity.this, UrlFragmentActivity.class);
            intent.putExtra("title", "用户协议");
            intent.putExtra("url_string", "http://www.shop-app.example/Index/userAgreement");
            startActivity(intent);
        }
    }


    /**
     * Same as UserAgreementSpan but opens the privacy policy page with its own title.
     */
    class PrivacyPolicySpan extends ClickableSpan {
        String text;

        public PrivacyPolicySpan(String text) {
            this.text = text;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            Intent intent = new Intent(DzCheckPhoneCodeActivity.this, UrlFragmentActivity.class);
            intent.putExtra("title", "隐私政策");
            intent.putExtra("url_string", "http://www.shop-app.example/Index/privacyPolicy");
            startActivity(intent);
        }
    }
}
