/*
 * Lets a user set a new password for a phone number after proving ownership with a verification
 * code. Tapping the get-code button checks the phone and password, starts a countdown on that
 * button, and posts an SMS code request. Thirty seconds later it reveals a link that offers a
 * voice call instead. Tapping verify checks all three fields and posts them, with the stored did,
 * to the set-password endpoint. Each request hands its CheckCodeResp to one of the Handler fields,
 * which run on the main thread and show a toast or close the screen; the phone and password fields
 * are shared between the click listeners and both code requests.
 */
package dy.dz;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.zenroro.xiaomei.R;

import dy.bean.CheckCodeResp;
import dy.controller.CommonController;
import dy.job.BaseActivity;
import dy.job.MainActivity;
import dy.util.BootrapCount;
import dy.util.Common;
import dy.util.MD5;
import dy.util.MentionUtil;
import dy.util.ScreenManager;
import dy.util.SharedPreferenceUtil;
import dy.util.Utility;
import dy.view.SplashMyDialog;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Every findViewById in init needs the layout from loadViewLayout to be set already. The activity
 * registers itself with ScreenManager when created and removes itself only on the system back key.
 */
public class SetUPUserPasswordActivity extends BaseActivity {

    private ImageView backButton;
    private TextView titleText;
    private EditText phoneInput;
    private EditText passwordInput;
    private EditText codeInput;
    /**
     * Tapping this text submits the whole form. It does not display whether the code was verified.
     */
    private TextView verifyView;

    /**
     * Stays hidden until notReceiveHandler runs, thirty seconds after a code request.
     */
    private TextView notReceiveView;

    /**
     * A new dialog is built on every tap of the not-received link. The field exists so the
     * dialog's own button and key listeners can dismiss it.
     */
    private SplashMyDialog voiceDialog;
    /**
     * Holds the phone and password as last read by a click listener, with spaces removed.
     * sendSmsCode and sendVoiceCode read these fields, not the inputs, so a click handler must
     * have set them first.
     */
    private String phone;
    private String password;
    private String code;
    private BootstrapButton getCodeButton;
    private String localIp;
    /**
     * Holds the intent extra naming the calling screen; it only picks the title.
     */
    private String from;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 这个是加入 activitys 数组 方便结束
        ScreenManager.getScreenManager().pushActivity(this);

        localIp = getLocalIpAddress();
    }

    @Override
    public void init() {
        // The extra may be absent and from then null. Because equals is called on the literal,
        // null simply falls through to the change-password title.
        from = getIntent().getStringExtra("from");
        passwordInput = (EditText) findViewById(R.id.etUserPassword);
        titleText = (TextView) findViewById(R.id.tvTop);

        if ("DzCheckCodeLoginActivity".equals(from)) {
            titleText.setText("找回密码");
        } else {
            titleText.setText("修改密码");
        }

        phoneInput = (EditText) findViewById(R.id.etUserPhone);
        getCodeButton = (BootstrapButton) findViewById(R.id.btnGetCode);
        verifyView = (TextView) findViewById(R.id.tvVerify);
        notReceiveView = (TextView) findViewById(R.id.tvNotReceiver);
        // Hidden from the start; only a pending code request makes it visible.
        notReceiveView.setVisibility(View.INVISIBLE);

        codeInput = (EditText) findViewById(R.id.etCode);

        backButton = (ImageView) findViewById(R.id.ivBack);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        verifyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every space is removed, not just the ends, so any spacing the field formatter
                // inserts is undone; text like "138 1234 5678" becomes "13812345678".
                phone = phoneInput.getText().toString().trim().replaceAll(" ", "");
                // The checks run in the order phone, password, code. The first empty field shows
                // its prompt and returns before anything is sent.
                if (TextUtils.isEmpty(phone)) {
                    MentionUtil.showToast(SetUPUserPasswordActivity.this, "输入手机号");
                    return;
                }

                password = passwordInput.getText().toString().trim().replaceAll(" ", "");
                if (TextUtils.isEmpty(password)) {
                    MentionUtil.showToast(SetUPUserPasswordActivity.this, "输入密码");
                    return;
                }

                // Only leading and trailing whitespace is trimmed from the code; spaces inside it
                // are kept.
                code = codeInput.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    MentionUtil.showToast(SetUPUserPasswordActivity.this, "输入验证码");
                    return;
                }

                // did is read from shared preferences, where some other screen has to have saved
                // it.
                String did = SharedPreferenceUtil.getInfoString(SetUPUserPasswordActivity.this, "did");

                // map is the field inherited from BaseActivity, and sendVoiceCode writes to it as
                // well.
                map.put("mobile", phone);
                map.put("password", password);
                map.put("mCode", code);
                map.put("did", did);
                // The reply goes to setPasswordHandler, which closes this screen on success.
                CommonController.getInstance().post("https://api.app.example/FastRecruit/SetPassword", map, SetUPUserPasswordActivity.this, setPasswordHandler, CheckCodeResp.class);
            }
        });

        getCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                phone = phoneInput.getText().toString().trim().replaceAll(" ", "");
                if (TextUtils.isEmpty(phone)) {
                    MentionUtil.showToast(SetUPUserPasswordActivity.this, "输入手机号");
                    return;
                }

                // The password must be filled in even to request a code, though the SMS request
                // does not send it.
                password = passwordInput.getText().toString().trim().replaceAll(" ", "");
                if (TextUtils.isEmpty(password)) {
                    MentionUtil.showToast(SetUPUserPasswordActivity.this, "输入密码");
                    return;
                }

                // sendSmsCode reads the phone field that was just validated, so it must run after
                // the checks above.
                sendSmsCode();
                codeInput.requestFocus();

                // Each tap creates its own Timer. The task runs on the timer's background thread,
                // so it posts to notReceiveHandler instead of touching the view, because views may
                // only change on the main thread.
                Timer timer = new Timer();
                TimerTask timerTask = new TimerTask() {
                    @Override
                    public void run() {
//                      提示验证码操作
                        notReceiveHandler.sendEmptyMessage(0);
                    }
                };
                // 30 * 1000L is 30 000 ms, so the not-received link appears thirty seconds after
                // each tap.
                timer.schedule(timerTask, 30 * 1000L);
            }
        });

        notReceiveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
//                弹框
                showVoiceDialog();
            }
        });

        // The click handlers strip spaces from the phone text before use, so no spacing added by
        // this formatting reaches a request.
        Utility.bankCardNumAddSpace(phoneInput, getCodeButton, this, 11, 3, 8, 14);
        Utility.bankCardNumAddSpace(codeInput, this, 4, 8, 10, 14);
    }

    /**
     * The confirm button dismisses the dialog and then requests a voice code; the other button
     * only dismisses it.
     */
    private void showVoiceDialog() {
        voiceDialog = new SplashMyDialog(this, "获取语音验证码", "验证码将以电话形式通知您，请注意查收", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                voiceDialog.dismiss();
//                发送语音
                sendVoiceCode();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                voiceDialog.dismiss();
            }
        });

        voiceDialog.setCancelable(true);
        // Returning false leaves the key event unconsumed, so the dialog's cancelable back
        // handling still runs after the explicit dismiss.
        voiceDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    voiceDialog.dismiss();
                }
                return false;
            }
        });
        voiceDialog.show();
    }

    /**
     * The countdown starts before the request is posted, and it runs whatever the request's
     * outcome.
     */
    private void sendSmsCode() {
        // 60 * 1000L and 1 * 1000L are 60 000 ms and 1 000 ms. The button itself is passed in so
        // the countdown can act on it.
        BootrapCount count = new BootrapCount(SetUPUserPasswordActivity.this, 60 * 1000L, 1 * 1000L, getCodeButton);
        count.start();

        /**
         * 1、sms_key = 手机号 + 时间戳字符串 + 用户的android openudid + msg
         * 2、用 默认MD5方式加密上边(msg只是拼接字符串用的，不是发送的参数)的字符串生成 32位md5加密字符串， 发送的token
         */
        LinkedHashMap<String, String> smsMap = new LinkedHashMap<String, String>();
        // The same timestamp string goes into the hash input and into the timestamp parameter.
        // Every hashed value except the fixed suffix is therefore also sent next to the token.
        String timestamps = System.currentTimeMillis() + "";
        String open_udid = Utility.getDeviceId(SetUPUserPasswordActivity.this);
        // Phone P, timestamp T and device id D are joined with no separators before the suffix.
        // For example, P "13812345678", T "1000" and D "abc" give "138123456781000abcmsg".
        String originString = phone + timestamps + open_udid + "msg";
        String msg_token = MD5.getMD5(originString);
        smsMap.put("mobile", phone);
        smsMap.put("msg_token", msg_token);
        smsMap.put("timestamp", timestamps);
        smsMap.put("openudid", open_udid);
        // The SMS request and the voice request both send code_type "password".
        smsMap.put("code_type", "password");
        // The reply goes to smsCodeHandler, which reports success or the server's error text.
        CommonController.getInstance().post("http://api.app.example/Message/send_msg", smsMap, SetUPUserPasswordActivity.this, smsCodeHandler, CheckCodeResp.class);
    }

    /**
     * Uses the phone left by the last get-code tap, since the not-received link appears only after
     * one. localIp is the value computed once in onCreate.
     */
    private void sendVoiceCode() {
        map.put("mobile", phone);
        map.put("ip", localIp);
        map.put("code_type", "password");
        CommonController.getInstance().post("http://api.app.example/Message/voiceSms", map, SetUPUserPasswordActivity.this, voiceCodeHandler, CheckCodeResp.class);
    }

    @Override
    public void loadViewLayout() {
        // Supplies the layout that the findViewById calls in init look up.
        setContentView(R.layout.setup_user_password_activity);
    }

    public String getLocalIpAddress() {
        try {
            Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
            while (en.hasMoreElements()) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                }
            }
        } catch (SocketException ex) {
        }

        return null;
    }

    /**
     * Created as a field while the activity is built on the main thread, so the no-argument
     * constructor binds it to the main looper and handleMessage runs there.
     */
    private Handler smsCodeHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // msg.obj is cast without a check, so the controller must deliver a CheckCodeResp.
            CheckCodeResp obj = (CheckCodeResp) msg.obj;
            // success 1 shows a "code sent, please wait" toast. Any other value shows the server's
            // error text, and the countdown keeps running.
            if (obj.success == 1) {
                MentionUtil.showToast(SetUPUserPasswordActivity.this, "验证码已发送，请等待");
            } else {
//                短信验证码发送失败
                MentionUtil.showToast(SetUPUserPasswordActivity.this, obj.error);
            }
        }
    };

    /**
     * Follows the same pattern as smsCodeHandler: success 1 tells the user to expect a call, and
     * anything else shows obj.error.
     */
    private Handler voiceCodeHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CheckCodeResp obj = (CheckCodeResp) msg.obj;
            if (obj.success == 1) {
                MentionUtil.showToast(SetUPUserPasswordActivity.this, "请注意接听来电语音");
            } else {
//                语音发送失败
                MentionUtil.showToast(SetUPUserPasswordActivity.this, obj.error);
            }
        }
    };

    /**
     * Ignores the message's contents; any message makes the link visible. Later timers fire again
     * but only re-show it.
     */
    private Handler notReceiveHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            notReceiveView.setVisibility(View.VISIBLE);
        }
    };

    private Handler loginHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CheckCodeResp obj = (CheckCodeResp) msg.obj;


            if (SharedPreferenceUtil.getInfoBoolean(SetUPUserPasswordActivity.this, "is_login", false)) {
                if (obj.success == 1) {
                    if (!TextUtils.isEmpty(obj.message)) {
                        Toast.makeText(SetUPUserPasswordActivity.this, obj.message, Toast.LENGTH_SHORT).show();
                    }
                    finish();
                } else {
                    if (!TextUtils.isEmpty(obj.error)) {
                        Toast.makeText(SetUPUserPasswordActivity.this, obj.error, Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                if (obj.success == 1) {
                    JPushInterface.resumePush(SetUPUserPasswordActivity.this);
                    // 存储用户的手机号和密码
                    SharedPreferenceUtil.putInfoString(SetUPUserPasswordActivity.this, "phone", phoneInput.getText().toString().trim());
                    SharedPreferenceUtil.putInfoString(SetUPUserPasswordActivity.this, "user_password", passwordInput.getText().toString().trim());
                    // 将返回过来的 dz 端 UID
                    SharedPreferenceUtil.putInfoString(SetUPUserPasswordActivity.this, "dz_uid", obj.dz.uid);
                    // 将返回过来的 dz 端名称
                    SharedPreferenceUtil.putInfoString(SetUPUserPasswordActivity.this, "user_name", obj.dz.title);
                    // 将返回过来的rcloud_token存储起来
                    SharedPreferenceUtil.putInfoString(SetUPUserPasswordActivity.this, "rcloud_token", obj.dz.token);
                    // 将返回过来的 dz 端 companyId
                    SharedPreferenceUtil.putInfoString(SetUPUserPasswordActivity.this, "companyid", obj.dz.companyId);
                    SharedPreferenceUtil.putInfoString(SetUPUserPasswordActivity.this, "checkcode", "9");
                    // 将返回过来的 dy 端 UID 存起来
                    SharedPreferenceUtil.putInfoString(SetUPUserPasswordActivity.this, "uid", obj.dy.uid);
                    // 将返回过来的 dy 端 userId 存起来
                    SharedPreferenceUtil.putInfoString(SetUPUserPasswordActivity.this, "userId", obj.dy.userId);

                    SharedPreferenceUtil.putInfoString(SetUPUserPasswordActivity.this, "user_name", obj.dy.userInfo.true_name);
                    SharedPreferenceUtil.putInfoString(SetUPUserPasswordActivity.this, "user_gender", obj.dy.userInfo.gender);
                    SharedPreferenceUtil.putInfoString(SetUPUserPasswordActivity.this, "user_logo", obj.dy.userInfo.logo);
                    SharedPreferenceUtil.putInfoString(SetUPUserPasswordActivity.this, "user_birthday", obj.dy.userInfo.birthday);
                    SharedPreferenceUtil.putInfoString(SetUPUserPasswordActivity.this, "user_age", obj.dy.userInfo.age);
                    SharedPreferenceUtil.putInfoString(SetUPUserPasswordActivity.this, "phone", phoneInput.getText().toString().trim());

                    if (SharedPreferenceUtil.getInfoBoolean(SetUPUserPasswordActivity.this, "is_dz", true)) {
                        if (TextUtils.equals(obj.dz.is_complete, "1")) {
                            // 已经完善过企业信息
                            SharedPreferenceUtil.putInfoBoolean(SetUPUserPasswordActivity.this, "is_login", true);
                            Common.loginHX(SetUPUserPasswordActivity.this);
                            Intent intent = new Intent(SetUPUserPasswordActivity.this, DzMainActivity.class);
                            startActivity(intent);

                            ScreenManager.getScreenManager().pushActivity(SetUPUserPasswordActivity.this);
                        } else {
                            Intent intent = new Intent(SetUPUserPasswordActivity.this, FinishInfoActivity.class);
                            intent.putExtra("from", "login");
                            startActivity(intent);
                        }
                    } else {
                        SharedPreferenceUtil.putInfoBoolean(SetUPUserPasswordActivity.this, "is_login", true);
                        Common.loginHX(SetUPUserPasswordActivity.this);
                        Intent intent = new Intent(SetUPUserPasswordActivity.this, MainActivity.class);
                        startActivity(intent);

                        ScreenManager.getScreenManager().pushActivity(SetUPUserPasswordActivity.this);
                    }
                } else if (obj.success == 3) {
                    SharedPreferenceUtil.putInfoString(SetUPUserPasswordActivity.this, "phone", phoneInput.getText().toString().trim());
                    if (!TextUtils.isEmpty(obj.error)) {
                        MentionUtil.showToast(SetUPUserPasswordActivity.this, obj.error);
                    }
                    openActivity(DzRegisterActivityNew.class);
                } else if (obj.success == 5) {
                    SharedPreferenceUtil.putInfoString(SetUPUserPasswordActivity.this, "phone", phoneInput.getText().toString().trim());
                    SharedPreferenceUtil.putInfoString(SetUPUserPasswordActivity.this, "user_password", passwordInput.getText().toString().trim());
                    // 将返回过来的 dz 端 UID
                    SharedPreferenceUtil.putInfoString(SetUPUserPasswordActivity.this, "dz_uid", obj.dz.uid);
                    // 将返回过来的 dz 端名称
                    SharedPreferenceUtil.putInfoString(SetUPUserPasswordActivity.this, "user_name", obj.dz.title);
                    // 将返回过来的rcloud_token存储起来
                    SharedPreferenceUtil.putInfoString(SetUPUserPasswordActivity.this, "rcloud_token", obj.dz.token);
                    // 将返回过来的 dz 端 companyId
                    SharedPreferenceUtil.putInfoString(SetUPUserPasswordActivity.this, "companyid", obj.dz.companyId);
                    SharedPreferenceUtil.putInfoString(SetUPUserPasswordActivity.this, "checkcode", "9");
                    // 将返回过来的 dy 端 UID 存起来
                    SharedPreferenceUtil.putInfoString(SetUPUserPasswordActivity.this, "uid", obj.dy.uid);
                    // 将返回过来的 dy 端 userId 存起来
                    SharedPreferenceUtil.putInfoString(SetUPUserPasswordActivity.this, "userId", obj.dy.userId);

                    SharedPreferenceUtil.putInfoString(SetUPUserPasswordActivity.this, "user_name", obj.dy.userInfo.true_name);
                    SharedPreferenceUtil.putInfoString(SetUPUserPasswordActivity.this, "user_gender", obj.dy.userInfo.gender);
                    SharedPreferenceUtil.putInfoString(SetUPUserPasswordActivity.this, "user_logo", obj.dy.userInfo.logo);
                    SharedPreferenceUtil.putInfoString(SetUPUserPasswordActivity.this, "user_birthday", obj.dy.userInfo.birthday);
                    SharedPreferenceUtil.putInfoString(SetUPUserPasswordActivity.this, "user_age", obj.dy.userInfo.age);
                    SharedPreferenceUtil.putInfoString(SetUPUserPasswordActivity.this, "phone", phoneInput.getText().toString().trim());
                    SharedPreferenceUtil.putInfoString(SetUPUserPasswordActivity.this, "rcloud_token", obj.dy.token);

                    Intent intent = new Intent(SetUPUserPasswordActivity.this, FinishInfoActivity.class);
                    intent.putExtra("from", "login");
                    intent.putExtra("hasMerchant", obj.dz.is_complete);
                    intent.putExtra("phone", phone);
                    intent.putExtra("user_password", password);
                    startActivity(intent);
                } else {
                    if (!TextUtils.isEmpty(obj.error)) {
                        MentionUtil.showToast(SetUPUserPasswordActivity.this, obj.error);
                    }
                }
            }
        }
    };

    /**
     * Does not call super, unlike the code handlers. On success 1 it picks the toast from the
     * stored is_login flag, then closes the screen.
     */
    private Handler setPasswordHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            CheckCodeResp obj = (CheckCodeResp) msg.obj;
            if (obj.success == 1) {
                // This uses the stored login flag, not the from extra that chose the title. The
                // title and the success toast can therefore disagree, for example a
                // change-password title followed by a recovery toast.
                if (SharedPreferenceUtil.getInfoBoolean(SetUPUserPasswordActivity.this, "is_login", false)) {
                    Toast.makeText(SetUPUserPasswordActivity.this, "修改密码成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(SetUPUserPasswordActivity.this, "找回密码成功", Toast.LENGTH_SHORT).show();
                }
                // finish runs only on success, so the form stays filled in after a failure.
                finish();
            } else {
                // Any value other than 1 shows the server's error and keeps the screen open, so
                // the user can correct the code and submit again.
                Toast.makeText(SetUPUserPasswordActivity.this, obj.error, Toast.LENGTH_SHORT).show();

            }
        }
    };

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        ScreenManager.getScreenManager().popActivity(this);
    }
}
