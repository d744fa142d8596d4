/*
 * Binds a phone number to the account in two steps: the get-code button checks the typed number
 * and requests an SMS code, and the verify button posts the number with the entered code. Both
 * requests go through CommonController using the map field from BaseActivity, and each reports
 * back on its own Handler: sendCodeHandler for the code request and bindHandler for the binding.
 * phone is shared between the tap handlers and bindHandler, which saves it as user_phone only
 * after the server answers with success == 1.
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

/**
 * 绑定手机号
 * 读 change_binding_item_activity
 */
public class NewBindingActivity extends BaseActivity {

    /**
     * Number with every space removed, set again on each get-code or verify tap; bindHandler
     * stores whatever the last tap read.
     */
    private String phone;
    private String code;
    private BootstrapButton getCodeButton;
    private BootstrapButton verifyButton;
    private EditText phoneEdit;
    private EditText codeEdit;
    /**
     * Error text of the last failed binding; it starts empty, so the first failure with non-empty
     * text is always shown.
     */
    private String lastError = "";
    private TextView titleView;
    private ImageView backView;

    /**
     * Receives the send-code result in msg.obj; success == 1 confirms the SMS, and any other value
     * shows the server's error text.
     */
    private Handler sendCodeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CheckCodeResp result = (CheckCodeResp) msg.obj;
            if (result.success == 1) {
                MentionUtil.showToast(NewBindingActivity.this, "验证码已发送，请等待");

            } else {
                MentionUtil.showToast(NewBindingActivity.this, result.error);
            }
        }
    };

    /**
     * On success == 1, saves phone as user_phone before starting MyAccountActivity, then calls
     * popAllActivityExceptOne for this screen, ChangeBindingActivity and BindingActivity, in that
     * order.
     */
    private Handler bindHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BaseBean result = (BaseBean) msg.obj;
            if (result.success == 1) {
                MentionUtil.showToast(NewBindingActivity.this, "验证成功");
                Intent intent = new Intent(NewBindingActivity.this, MyAccountActivity.class);
                SharedPreferenceUtil.putInfoString(NewBindingActivity.this, "user_phone", phone);
                startActivity(intent);

                ScreenManager.getScreenManager().popAllActivityExceptOne(NewBindingActivity.class);
                ScreenManager.getScreenManager().popAllActivityExceptOne(ChangeBindingActivity.class);
                ScreenManager.getScreenManager().popAllActivityExceptOne(BindingActivity.class);
            } else {
                // 同一错误只提示一次
                if (!result.error.equals(lastError)){

                    MentionUtil.showToast(NewBindingActivity.this, result.error);
                }
                lastError = result.error;
            }
        }
    };

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Registers this screen with ScreenManager, the same manager bindHandler later asks to pop
        // activities.
        ScreenManager.getScreenManager().pushActivity(this);
    }

    @Override
    public void init() {
        phoneEdit = (EditText)findViewById(R.id.etUserName);
        getCodeButton = (BootstrapButton)findViewById(R.id.btnGetCode);
        verifyButton = (BootstrapButton)findViewById(R.id.btnVerify);
        codeEdit = (EditText)findViewById(R.id.etCode);
        backView = (ImageView)findViewById(R.id.ivBack);
        backView.setVisibility(View.VISIBLE);
        titleView = (TextView)findViewById(R.id.tvTop);
        titleView.setText("绑定手机号");
        backView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // 返回

                finish();
                // finish() only schedules the close, so the activity can still be used here to
                // hide the keyboard.
                KeyBoardUtil.hideKeyBoard(NewBindingActivity.this);
            }
        });

        verifyButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // 验证

                submitBinding();
            }
        });

        getCodeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // 获取验证码

                phone = phoneEdit.getText().toString().trim().replaceAll(" ", "");
                if (TextUtils.isEmpty(phone)) {
                    MentionUtil.showToast(NewBindingActivity.this, "手机号不能为空");
                    return;
                }
                // Clears the old code before a new one is requested, so verify cannot submit a
                // code typed for an earlier request.
                codeEdit.setText("");
                sendCode();
                codeEdit.requestFocus();
            }
        });
        Utility.bankCardNumAddSpace(phoneEdit, getCodeButton, this, 13, 3, 8, 14);
        Utility.bankCardNumAddSpace(codeEdit, phoneEdit, verifyButton, this, 6, 8, 10, 14);

    }

    private void sendCode() {
        //开始倒计时
        new BootrapCount(this, 60 * 1000L, 1000L, getCodeButton).start();
        // The timestamp string is built once and used both in the hash and as the timestamp field,
        // so the two always match.
        String timestamp = System.currentTimeMillis() + "";
        String openudid = Utility.getDeviceId(this);
        String msgToken = MD5.getMD5(phone + timestamp + openudid + "msg");//用户手机号＋时间戳＋设备号＋msg
        map.put("mobile", phone);
        map.put("msg_token", msgToken);
        map.put("timestamp", timestamp);
        map.put("openudid", openudid);
        // The code request uses postNoToken, while the binding request in submitBinding uses post.
        CommonController.getInstance().postNoToken("https://api.jobs.example/Message/send_msg", map, this, sendCodeHandler, CheckCodeResp.class);
    }

    private void submitBinding() {//绑定＋验证
        // Both fields are read again here rather than reused from the get-code tap; an empty phone
        // or code stops before any request is sent.
        phone = phoneEdit.getText().toString().trim().replaceAll(" ", "");
        if (TextUtils.isEmpty(phone)) {
            MentionUtil.showToast(this, "手机号不能为空");
            return;
        }

        code = codeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            MentionUtil.showToast(this, "验证码不能为空");
            return;
        }
        map.put("mobile", phone);
        map.put("mCode", code);

        // Sends mobile and mCode; the answer reaches bindHandler as a BaseBean.
        CommonController.getInstance().post("https://api.jobs.example/company/BindingMobile", map, this, bindHandler, BaseBean.class);
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.change_binding_item_activity);
    }
}
