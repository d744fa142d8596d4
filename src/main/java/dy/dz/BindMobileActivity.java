/*
 * Lets a user who came in through a third-party sign-in link a phone number to that account. It
 * shows the name and avatar passed as intent extras, requests an SMS code for the typed number,
 * and posts the number, the code and the sign-in extras to a binding endpoint. Each request goes
 * through CommonController.post with its own Handler, which casts msg.obj to CheckCodeResp and
 * shows either a success message or the returned error. Asking for a code starts a 60-second
 * countdown on the button and a 30-second timer that reveals a link to a voice-code dialog. A
 * successful bind stores login flags and the phone, pops the other screens and opens MainActivity.
 */
package dy.dz;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.zenroro.xiaomei.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import dy.bean.CheckCodeResp;
import dy.controller.CommonController;
import dy.job.BaseActivity;
import dy.job.MainActivity;
import dy.util.BootrapCount;
import dy.util.Common;
import dy.util.LoadingViewManager;
import dy.util.MD5;
import dy.util.MentionUtil;
import dy.util.ScreenManager;
import dy.util.SharedPreferenceUtil;
import dy.util.Utility;
import dy.view.SplashMyDialog;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 第三方登录后绑定手机<br/>
 */
public class BindMobileActivity extends BaseActivity {

    private BootstrapButton getCodeButton;
    private BootstrapButton verifyButton;
    private EditText codeEdit;
    private EditText phoneEdit;

    private String phone;
    private String code;

    private ImageView backButton;
    private ImageView avatarImage;
    private TextView titleText;
    private TextView nameText;
    private TextView registerText;
    /**
     * Phone number handed in by the caller under the "phone" extra. It is null when the extra is
     * absent, and then the field starts empty and the code button is left in its layout state.
     */
    private String presetPhone;
    private TextView notReceiveText;
    /**
     * Held in a field so that both dialog button listeners and the key listener can dismiss the
     * same instance.
     */
    private SplashMyDialog voiceDialog;
    /**
     * Avatar display options: the default big user logo is shown while loading, for an empty URI
     * and on failure. Results are cached in memory and on disk, and drawn with rounded corners.
     */
    private DisplayImageOptions avatarOptions;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Corner radius for the rounded avatar: 14 dp converted to pixels for this screen's
        // density.
        int dip2px = Common.dip2px(this, 14);
        avatarOptions = new DisplayImageOptions
                .Builder().showImageOnLoading(R.drawable.user_logo_default_big)
                .showImageForEmptyUri(R.drawable.user_logo_default_big)
                .showImageOnFail(R.drawable.user_logo_default_big)
                .considerExifParams(true)
                .cacheInMemory(true).cacheOnDisk(true).displayer(new RoundedBitmapDisplayer(dip2px)).build();
        // Registers this screen with ScreenManager. onBackPressed removes it again, and a
        // successful bind pops it along with the others.
        ScreenManager.getScreenManager().pushActivity(this);
        // nameText and avatarImage are assigned in init, so init must already have run before
        // these lines or they would be null.
        nameText.setText(getIntent().getStringExtra("user_name"));
        //头像
        imageLoader.displayImage(getIntent().getStringExtra("icon"), avatarImage, avatarOptions);
    }

    @Override
    public void init() {
        presetPhone = getIntent().getStringExtra("phone");
        codeEdit = (EditText) findViewById(R.id.etCode);
        getCodeButton = (BootstrapButton) findViewById(R.id.btnGetCode);
        phoneEdit = (EditText) findViewById(R.id.etUserPhone);
        // A preset number lets the user request a code right away, so the button is given the
        // "default" style and enabled without waiting for input.
        if (presetPhone != null) {
            phoneEdit.setText(presetPhone);
            getCodeButton.setBootstrapType("default");
            getCodeButton.setEnabled(true);
        }

        registerText = (TextView) findViewById(R.id.tvRegister);
        nameText = (TextView) findViewById(R.id.tvName);

        backButton = (ImageView) findViewById(R.id.ivBack);
        backButton.setVisibility(View.VISIBLE);
        avatarImage = (ImageView) findViewById(R.id.ivDian);
        verifyButton = (BootstrapButton) findViewById(R.id.btnVerify);

        notReceiveText = (TextView) findViewById(R.id.tvNotReceiver);
        // The voice-code link stays hidden until 30 seconds after a code is requested.
        notReceiveText.setVisibility(View.INVISIBLE);


        titleText = (TextView) findViewById(R.id.tvTop);
        titleText.setText("绑定手机号");

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The input formatter inserts spaces, so they are removed here. For example, " 138
                // 1234 5678 " trims to "138 1234 5678" and then becomes "13812345678".
                phone = phoneEdit.getText().toString().trim().replaceAll(" ", "");
                if (TextUtils.isEmpty(phone)) {
                    MentionUtil.showToast(BindMobileActivity.this, "手机号不能为空");
                    return;
                }
                code = codeEdit.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    MentionUtil.showToast(BindMobileActivity.this, "验证码不能为空");
                    if (!phone.startsWith("888")) {
                        return;
                    }
                }
                Utility.getDeviceId(BindMobileActivity.this);
                // The normalized phone is saved before the request is sent, so it is stored even
                // if binding fails.
                SharedPreferenceUtil.putInfoString(BindMobileActivity.this, "phone", phone);
                // Besides the phone and code, the request forwards the third-party sign-in extras
                // unchanged. Any extra that is missing is sent as null.
                map.put("mobile", phone);
                map.put("mCode", code);
                map.put("type", getIntent().getStringExtra("type"));
                map.put("appkey", getIntent().getStringExtra("appkey"));
                map.put("token", getIntent().getStringExtra("token"));
                map.put("gender", getIntent().getStringExtra("user_gender"));
                map.put("username", getIntent().getStringExtra("user_name"));
                map.put("icon", getIntent().getStringExtra("icon"));

                // The response arrives in loginHandler as a CheckCodeResp.
                CommonController.getInstance().post("https://api.recruit.example/company/BindingMobile", map, BindMobileActivity.this, loginHandler, CheckCodeResp.class);
            }
        });
        //已有账号登录去
        registerText.setText(Html.fromHtml(buildLinkHtml("已有账号，请", "登录")));
        registerText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent loginIntent = new Intent(BindMobileActivity.this, DzCheckCodeLoginActivity.class);
                // Passes the typed text after trimming only, so any spaces the formatter inserted
                // are kept.
                loginIntent.putExtra("phone", phoneEdit.getText().toString().trim());
                startActivity(loginIntent);
            }
        });
        //获取验证码
        getCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phone = phoneEdit.getText().toString().trim().replaceAll(" ", "");
                if (TextUtils.isEmpty(phone)) {
                    MentionUtil.showToast(BindMobileActivity.this, "手机号不能为空");
                    return;
                }
                // The code is sent first, then focus moves to the code field so the user can type
                // it in.
                sendSmsCode();//发送短信
                codeEdit.requestFocus();
                // The timer thread cannot touch views, so it posts to showNotReceiveHandler, which
                // shows the link on the thread that created it. Each click starts a new Timer.
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        showNotReceiveHandler.sendEmptyMessage(0);
                    }
                }, 30000);
            }
        });
        //语音验证码
        notReceiveText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showVoiceCodeDialog();
            }
        });
        //手机号与验证码输入格式修饰
        Utility.bankCardNumAddSpace(phoneEdit, getCodeButton, this, 11, 3, 8, 14);
        Utility.bankCardNumAddSpace(codeEdit, verifyButton, this, 4, 8, 10, 14);
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_bind_mobile);
    }

    /*****************************************************************************
     * here is the network starts
     *****************************************************************************************/

    /**
     * 发送验证码
     */
    private void sendSmsCode() {
        //设置短信验证时候显示倒计时
        new BootrapCount(this, 60000, 1000, getCodeButton).start();

        //验证码
        String time = System.currentTimeMillis() + "";
        String openudid = Utility.getDeviceId(BindMobileActivity.this);

        // Request signature: the MD5 of phone, timestamp, device id and "msg" joined together. For
        // example, phone "13812345678", time "1000" and id "abc" hash the string
        // "138123456781000abcmsg".
        String msgMD5 = MD5.getMD5(phone + time + openudid + "msg");

        map.put("mobile", phone);
        map.put("msg_token", msgMD5);
        map.put("timestamp", time);
        map.put("openudid", openudid);
        // The code is requested with type "register", even though it is used here to bind a
        // number.
        map.put("code_type", "register");

        // The result comes back through sendCodeHandler.
        CommonController.getInstance().post("https://api.recruit.example/Message/send_msg", map, BindMobileActivity.this, sendCodeHandler, CheckCodeResp.class);
    }


    /**
     * 发送验证码的handler
     */
    private Handler sendCodeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // msg.obj is cast to the class that was passed to post. Success is marked by success
            // == 1, and any other value shows the server's error text.
            CheckCodeResp info = (CheckCodeResp) msg.obj;
            if (info.success == 1) {
                MentionUtil.showToast(BindMobileActivity.this, "验证码已发送，请等待");
            } else {
                MentionUtil.showToast(BindMobileActivity.this, info.error);
            }
        }
    };

    /**
     * 发送语音验证码的handler
     */
    private Handler voiceCodeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CheckCodeResp info = (CheckCodeResp) msg.obj;
            if (info.success == 1) {
                MentionUtil.showToast(BindMobileActivity.this, "请注意接听来电语音");
            } else {
                MentionUtil.showToast(BindMobileActivity.this, info.error);
            }
        }
    };

    /**
     * 登陆的handler
     */
    private Handler loginHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CheckCodeResp info = (CheckCodeResp) msg.obj;
            JPushInterface.resumePush(BindMobileActivity.this);
            // On success the screen shows a progress dialog and pops every activity except
            // DzCheckCodeLoginActivity. It then saves the login and rcloud flags and the phone,
            // and opens the main screen.
            if (info.success == 1) {
                // 允许极光推送通知
                JPushInterface.resumePush(BindMobileActivity.this);
                LoadingViewManager.getProgressDialog(BindMobileActivity.this);
                // Closes the other screens so that MainActivity opens on a cleared stack.
                ScreenManager.getScreenManager().popAllActivityExceptOne(DzCheckCodeLoginActivity.class);
                //保存登录状态
                SharedPreferenceUtil.putInfoBoolean(BindMobileActivity.this, "is_login", true);
                //保存标记位
                SharedPreferenceUtil.putInfoBoolean(BindMobileActivity.this, "is_need_login_rcloud", true);
                //保存该手机号
                SharedPreferenceUtil.putInfoString(BindMobileActivity.this, "phone", phoneEdit.getText().toString().trim());
                //跳转到主页
                openActivity(MainActivity.class);
            } else if (!TextUtils.isEmpty(info.error)) {
                // A failure with an empty error message shows nothing.
                MentionUtil.showToast(BindMobileActivity.this, info.error);
            }
        }
    };

    /**
     * 如果长时间收不到验证码就提供语音验证码
     */
    private Handler showNotReceiveHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Runs 30 seconds after a code request, so the user can ask for a voice code if the
            // SMS did not arrive.
            notReceiveText.setVisibility(View.VISIBLE);
        }
    };

    /**
     * 显示获取语音验证码对话框
     */
    private void showVoiceCodeDialog() {
        //初始化对话框
        voiceDialog = new SplashMyDialog(this, "获取语音验证码", "验证码将以电话形式通知您，请注意查收", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noOp();
                voiceDialog.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                voiceDialog.dismiss();
            }
        });
        // The dialog can be dismissed with back or by tapping outside it, as well as by either of
        // its buttons.
        voiceDialog.setCancelable(true);
        voiceDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent arg2) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    voiceDialog.dismiss();
                }
                // Returning false means the key is not consumed, so the dialog's own back handling
                // still runs after the explicit dismiss.
                return false;
            }
        });
        voiceDialog.show();
    }

    private void noOp() {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Removes this screen from ScreenManager, matching the pushActivity call in onCreate.
        ScreenManager.getScreenManager().popActivity(BindMobileActivity.this);
    }

    /**
     * Builds HTML for Html.fromHtml: the title in grey (#a9a9a9) followed by the second argument
     * in blue (#3696e3). For example, "已有账号，请" in grey and then "登录" in blue.
     */
    private String buildLinkHtml(String title, String count) {
        StringBuffer buffer = new StringBuffer();
        buffer.append("<font color=\"#a9a9a9\">" + title + "</font>");
        buffer.append("<font color=\"#3696e3\">" + count);
        return buffer.toString();
    }
}
