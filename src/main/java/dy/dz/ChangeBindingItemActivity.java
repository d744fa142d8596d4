/*
 * Lets the user replace the bound phone number with a new one confirmed by an SMS code. The
 * get-code click validates the number, calls sendCode, and its reply arrives at sendCodeHandler.
 * The verify click runs verifyAndReplace, whose reply goes to verifyHandler. On success,
 * verifyHandler saves the new number and opens MyAccountActivity. Both clicks write the shared
 * phone field, and both requests use the inherited map.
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
import dy.util.SharedPreferenceUtil;
import dy.util.Utility;

public class ChangeBindingItemActivity extends BaseActivity {
    private TextView titleView;
    private ImageView backButton;
    /**
     * Error text of the previous failed verification, used to avoid showing the same toast twice
     * in a row; starts empty.
     */
    private String lastError = "";
    private BootstrapButton getCodeButton;
    private BootstrapButton verifyButton;
    private EditText phoneInput;
    /**
     * Space-free number from the latest get-code or verify click; verifyHandler later saves it.
     */
    private String phone;
    private String code;
    private EditText codeInput;
    private String oldPhone;
    private String state;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenManager.getScreenManager().pushActivity(this);
    }

    @Override
    public void init() {
        // Number passed in by the launching screen under the "user_phone" extra.
        oldPhone = getIntent().getStringExtra("user_phone");
        phoneInput = (EditText) findViewById(R.id.etUserName);
        getCodeButton = (BootstrapButton) findViewById(R.id.btnGetCode);
        verifyButton = (BootstrapButton) findViewById(R.id.btnVerify);
        codeInput = (EditText) findViewById(R.id.etCode);
        backButton = (ImageView) findViewById(R.id.ivBack);
        backButton.setVisibility(View.VISIBLE);
        titleView = (TextView) findViewById(R.id.tvTop);
        // init's findViewById calls only work once loadViewLayout has set the layout.
        titleView.setText("更换手机号");
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                KeyBoardUtil.hideKeyBoard(ChangeBindingItemActivity.this);
            }
        });
        verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verifyAndReplace();
            }
        });
        getCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes every space, so "138 0013 8000" becomes "13800138000" before the empty
                // check.
                phone = phoneInput.getText().toString().trim().replaceAll(" ", "");
                if (TextUtils.isEmpty(phone)) {
                    MentionUtil.showToast(ChangeBindingItemActivity.this, "手机号不能为空");
                    return;
                }
                //重置验证码
                codeInput.setText("");
                // The code box is cleared before the request, so an old code cannot be submitted
                // with the new number.
                sendCode();
                codeInput.requestFocus();
            }
        });

        // Attaches input handling to the phone and code fields; the numeric arguments are passed
        // through unchanged.
        Utility.bankCardNumAddSpace(phoneInput, getCodeButton, ChangeBindingItemActivity.this, 13, 3, 8, 14);
        Utility.bankCardNumAddSpace(codeInput, phoneInput, verifyButton, ChangeBindingItemActivity.this, 6, 8, 10, 14);
    }

    private void sendCode() {
        // Built with the get-code button, 60000 and 1000, and started before the request is
        // posted.
        BootrapCount bootrapCount = new BootrapCount(this, 60000, 1000, getCodeButton);
        bootrapCount.start();
        String timestamp = System.currentTimeMillis() + "";
        String deviceId = Utility.getDeviceId(this);
        // The token hashes phone, timestamp, device id and "msg" in that order. For example, phone
        // 13800138000 with timestamp 1000 hashes "138001380001000" + deviceId + "msg". The same
        // timestamp and device id are sent alongside it.
        String md5 = MD5.getMD5(phone + timestamp + deviceId + "msg");
        map.put("mobile", phone);
        map.put("msg_token", md5);
        map.put("timestamp", timestamp);
        map.put("openudid", deviceId);
        // Uses postNoToken, unlike the verify request. The reply is parsed as CheckCodeResp and
        // handed to sendCodeHandler.
        CommonController.getInstance().postNoToken("https://api.recruit.example/Message/send_msg", map, ChangeBindingItemActivity.this, sendCodeHandler, CheckCodeResp.class);
    }

    private void verifyAndReplace() {
        phone = phoneInput.getText().toString().trim().replaceAll(" ", "");
        if (TextUtils.isEmpty(phone)) {
            MentionUtil.showToast(ChangeBindingItemActivity.this, "手机号不能为空");
            return;
        }
        // The code is only trimmed; inner spaces are not removed as they are for the phone.
        code = codeInput.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            MentionUtil.showToast(ChangeBindingItemActivity.this, "验证码不能为空");
            return;
        }
        // Shares the inherited map with sendCode, so the "mobile" entry is overwritten with this
        // click's number.
        map.put("mobile", phone);
        map.put("mCode", code);
        CommonController.getInstance().post("https://api.recruit.example/company/ReplaceMobile", map, ChangeBindingItemActivity.this, verifyHandler, BaseBean.class);
    }

    private Handler sendCodeHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            CheckCodeResp resp = (CheckCodeResp)msg.obj;
            // A success value of 1 means the code was sent; any other value shows the server's
            // error text.
            if(resp.success == 1){
                MentionUtil.showToast(ChangeBindingItemActivity.this, "验证码已发送，请等待");
            }else{
                MentionUtil.showToast(ChangeBindingItemActivity.this, resp.error);
            }
        }
    };

    private Handler verifyHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BaseBean resp = (BaseBean) msg.obj;
            // On success, the number is written to shared preferences under "user_phone" before
            // MyAccountActivity starts. finish() then removes this screen.
            if(resp.success == 1){
                MentionUtil.showToast(ChangeBindingItemActivity.this, "验证成功");
                Intent intent = new Intent(ChangeBindingItemActivity.this, MyAccountActivity.class);
                SharedPreferenceUtil.putInfoString(ChangeBindingItemActivity.this, "user_phone", phone);
                intent.putExtra("state", state);
                startActivity(intent);
                finish();
            }else{
                // An error is shown only when it differs from the last one, so repeated taps
                // returning the same error stay silent.
                if (!resp.error.equals(lastError)) {
                    MentionUtil.showToast(ChangeBindingItemActivity.this, resp.error);
                }
                lastError = resp.error;
            }

        }
    };

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.change_binding_item_activity);
    }
}
