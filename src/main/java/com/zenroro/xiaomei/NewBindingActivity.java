/*
 * Lets the user bind a new phone number in two steps. A get-code click reads and checks the
 * number, starts a BootrapCount on the button and posts the number to the SMS endpoint. A verify
 * click posts the number with the typed code to the binding endpoint. Both requests fill the
 * inherited map and reply through their own Handler, which turns the response into a toast. On a
 * successful bind the number is saved under "user_phone", MyAccountActivity is started and
 * ScreenManager is asked to pop activities, which is why onCreate pushes this activity onto it.
 */
package com.zenroro.xiaomei;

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
import com.zenroro.xiaomei.bean.BaseBean;
import com.zenroro.xiaomei.bean.CheckCodeResp;
import com.zenroro.xiaomei.controller.CommonController;
import com.zenroro.xiaomei.util.BootrapCount;
import com.zenroro.xiaomei.util.KeyBoardUtil;
import com.zenroro.xiaomei.util.MentionUtil;
import com.zenroro.xiaomei.util.ScreenManager;
import com.zenroro.xiaomei.util.SharedPreferenceUtil;
import com.zenroro.xiaomei.util.Utility;

/**
 * 绑定新手机号界面
 */
public class NewBindingActivity extends BaseActivity {
    private ImageView ivBack;
    private TextView tvTop;
    private EditText etUserName;
    private BootstrapButton btnGetCode;
    private BootstrapButton btnVerify;
    private EditText etCode;
    /**
     * Set only by verify from etCode and sent as mCode.
     */
    private String codeString;
    /**
     * Holds the number from the last get-code or verify click, with every space removed.
     * handlerCheckCode saves this value, so the saved number is the one just submitted.
     */
    private String userPhone;

    /**
     * Holds the last error text that handlerCheckCode received. An error equal to it is not
     * toasted again, so two failed verifies with the same message show only one toast.
     */
    private String errorString = "";
    /**
     * Receives the SMS request's reply. A success value of 1 only reports that the code was sent;
     * any other value toasts the server's error text.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CheckCodeResp result = (CheckCodeResp) msg.obj;
            if (result.success == 1) {
                //请求成功，获取验证码
                MentionUtil.showToast(NewBindingActivity.this, "验证码已发送，请等待");
            } else {
                MentionUtil.showToast(NewBindingActivity.this, result.error);
            }
        }
    };

    private Handler handlerCheckCode = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BaseBean result = (BaseBean) msg.obj;
            if (result.success == 1) {
                //请求成功，验证成功
                MentionUtil.showToast(NewBindingActivity.this, "验证成功");
                Intent intent = new Intent(NewBindingActivity.this, MyAccountActivity.class);
                //保存修改后的手机号
                SharedPreferenceUtil.putInfoString(NewBindingActivity.this, "user_phone", userPhone);
                startActivity(intent);
                // Called three times with a different class each time, on the stack that onCreate
                // pushes this activity into.
                ScreenManager.getScreenManager().popAllActivityExceptOne(NewBindingActivity.class);
                ScreenManager.getScreenManager().popAllActivityExceptOne(ChangeBindingActivity.class);
                ScreenManager.getScreenManager().popAllActivityExceptOne(BindingActivity.class);

            } else {
                if (!result.error.equals(errorString)) {
                    MentionUtil.showToast(NewBindingActivity.this, result.error);
                }
                errorString = result.error;
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this screen with ScreenManager so the pop calls in handlerCheckCode can reach
        // it.
        ScreenManager.getScreenManager().pushActivity(this);
    }

    @Override
    public void init() {
        etUserName = (EditText) findViewById(R.id.etUserName);
        btnGetCode = (BootstrapButton) findViewById(R.id.btnGetCode);
        btnVerify = (BootstrapButton) findViewById(R.id.btnVerify);
        etCode = (EditText) findViewById(R.id.etCode);

        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivBack.setVisibility(View.VISIBLE);

        tvTop = (TextView) findViewById(R.id.tvTop);
        tvTop.setText("绑定手机号");

        ivBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Finishes first and then hides the keyboard for this activity.
                finish();
                KeyBoardUtil.hideKeyBoard(NewBindingActivity.this);

            }
        });

        btnVerify.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                verify();
            }
        });

        btnGetCode.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Trims the text and removes every space, so an entry shown as "123 4567 8901" is
                // sent as "12345678901".
                userPhone = etUserName.getText().toString().trim().replaceAll(" ", "");
                if (TextUtils.isEmpty(userPhone)) {
                    MentionUtil.showToast(NewBindingActivity.this, "手机号不能为空");
                    return;
                }
                // Clears any earlier code before getCode runs, then moves focus to the code field.
                etCode.setText("");
                getCode();
                etCode.requestFocus();
            }
        });

        Utility.bankCardNumAddSpace(etUserName, btnGetCode, this, 13, 3, 8, 14);
        Utility.bankCardNumAddSpace(etCode, etUserName, btnVerify, this, 6, 8, 10, 14);
    }

    private void getCode() {
        // The BootrapCount on btnGetCode starts before the request is posted, so it runs whatever
        // the reply is.
        BootrapCount myCount = new BootrapCount(NewBindingActivity.this, 60000, 1000, btnGetCode);
        myCount.start();
        // Overwrites the mobile key in the inherited map. The reply comes back through handler as
        // a CheckCodeResp.
        map.put("mobile", userPhone);

        CommonController.getInstance().postNoToken("http://api.jobapp.example/Sendmessage/sms", map, NewBindingActivity.this, handler, CheckCodeResp.class);
    }

    private void verify() {
        // Rereads the number instead of reusing userPhone from getCode, so any edit made after
        // requesting the code is what gets submitted and later saved.
        userPhone = etUserName.getText().toString().trim().replaceAll(" ", "");
        if (TextUtils.isEmpty(userPhone)) {
            MentionUtil.showToast(NewBindingActivity.this, "手机号不能为空");
            return;
        }

        // The code is checked only after the number passes, so an empty number is reported first
        // even when the code is empty too.
        codeString = etCode.getText().toString().trim();
        if (TextUtils.isEmpty(codeString)) {
            MentionUtil.showToast(NewBindingActivity.this, "验证码不能为空");
            return;
        }

        map.put("mobile", userPhone);
        map.put("mCode", codeString);
        // Sent with post rather than getCode's postNoToken. handlerCheckCode receives the reply as
        // a BaseBean.
        CommonController.getInstance().post("http://api.jobapp.example/company/BindingMobile", map, NewBindingActivity.this, handlerCheckCode, BaseBean.class);
    }

    @Override
    public void loadViewLayout() {
        // Supplies the views that init looks up by id, including etUserName, etCode and both
        // buttons.
        setContentView(R.layout.change_binding_item_activity);
    }
}
