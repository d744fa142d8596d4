/*
 * Collects a new user's password, name, gender, birthday and optional invite code, then registers
 * the phone number and verification code handed over by the previous screen. The confirm click
 * checks the fields and fills the shared request map. It then either posts the registration at
 * once or first posts a device-id request, whose handler posts the same map. The registration
 * handler saves the returned ids, tokens and profile to shared preferences and moves on to
 * password verification. Gender and birthday are picked in full-screen dialogs that write into
 * TextViews, and the confirm click later reads those TextViews back.
 */
package dy.job;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.zenroro.xiaomei.R;

import dy.activity.SplashActivity;
import dy.adapter.CategoryAdapter;
import dy.bean.CategoryItemBean;
import dy.bean.CheckCodeResp;
import dy.bean.GetDidResp;
import dy.controller.CommonController;
import dy.util.Common;
import dy.util.MentionUtil;
import dy.util.ScreenManager;
import dy.util.SharedPreferenceUtil;
import dy.util.Utility;
import dy.view.MyDialog;
import dy.view.WheelMain;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class RegisterActivity extends BaseActivity {

    private ImageView backButton;
    private TextView titleView, phoneView, sexView, birthdayView;
    private EditText realNameEdit, inviteCodeEdit, passwordEdit;
    private Animation fadeOutAnim;
    private String phone;
    private BootstrapButton confirmButton;
    private String checkCode;
    private WheelMain wheelMain;
    private String password;

    //注册成功后获取用户数据的回调函数
    private Handler registerResultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CheckCodeResp checkCodeResp = (CheckCodeResp) msg.obj;
            if (checkCodeResp.success == 1) {
                MentionUtil.showToast(RegisterActivity.this, "注册成功");
                SharedPreferenceUtil.putInfoString(RegisterActivity.this, "uid", checkCodeResp.dy.uid);
                SharedPreferenceUtil.putInfoString(RegisterActivity.this, "dz_uid", checkCodeResp.dz.uid);
                // checkCode is only assigned in the confirm click, so this saves the code that was
                // sent with this request.
                SharedPreferenceUtil.putInfoString(RegisterActivity.this, "checkcode", checkCode);
                SharedPreferenceUtil.putInfoString(RegisterActivity.this, "userId", checkCodeResp.dy.userId);
                SharedPreferenceUtil.putInfoString(RegisterActivity.this, "phone", phone);
                SharedPreferenceUtil.putInfoString(RegisterActivity.this, "companyid",checkCodeResp.dz.companyId);
                SharedPreferenceUtil.putInfoString(RegisterActivity.this, "rcloud_token", checkCodeResp.dy.token);
                SharedPreferenceUtil.putInfoString(RegisterActivity.this, "rcloud_token_dz", checkCodeResp.dz.token);
                SharedPreferenceUtil.putInfoString(RegisterActivity.this, "user_birthday", birthdayView.getText().toString().trim());
                SharedPreferenceUtil.putInfoString(RegisterActivity.this, "user_gender", sexView.getText().toString().trim());
                SharedPreferenceUtil.putInfoString(RegisterActivity.this, "user_name", realNameEdit.getText().toString().trim());
                SharedPreferenceUtil.putInfoString(RegisterActivity.this, "user_password", passwordEdit.getText().toString().trim());
                SharedPreferenceUtil.putInfoBoolean(RegisterActivity.this, "is_login", true);
                Intent intent = new Intent(RegisterActivity.this, VerifyPasswordActivity.class);
                intent.putExtra("userId",checkCodeResp.dy.userId);
                intent.putExtra("from","registeractivity");
                intent.putExtra("one",checkCodeResp.dy.welcome_msg.one);
                intent.putExtra("two",checkCodeResp.dy.welcome_msg.two);
                intent.putExtra("three",checkCodeResp.dy.welcome_msg.three);
                startActivity(intent);
                finish();
            } else {
                confirmButton.setEnabled(true);
                MentionUtil.showToast(RegisterActivity.this, checkCodeResp.error);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 添加Activity到堆栈
        ScreenManager.getScreenManager().pushActivity(this);
        // Loaded once here and reused by updateTextView for every picked value, so updateTextView
        // relies on onCreate having run first.
        fadeOutAnim = AnimationUtils.loadAnimation(this, R.anim.fade_out_five_s);
    }


    /**
     * Every lookup here searches the content view, so this must run after loadViewLayout has set
     * the layout. The phone number comes from the launching intent's "phone" extra and is only
     * shown, not editable.
     */
    @Override
    public void init() {

        backButton = (ImageView) findViewById(R.id.ivBack);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving in the middle of registration asks for confirmation instead of just
                // finishing; the system back key takes the same path.
                showAbandonDialog();
            }
        });

        titleView = (TextView) findViewById(R.id.tvTop);
        phoneView = (TextView) findViewById(R.id.tvUserPhone);
        sexView = (TextView) findViewById(R.id.tvSex);
        birthdayView = (TextView) findViewById(R.id.tvBirthday);
        phone = getIntent().getStringExtra("phone");
        phoneView.setText(phone);

        realNameEdit = (EditText) findViewById(R.id.etRealName);
        inviteCodeEdit = (EditText) findViewById(R.id.etInviteCode);
        passwordEdit = (EditText) findViewById(R.id.etUserPassword);
        titleView.setText("快速注册");

        confirmButton = (BootstrapButton) findViewById(R.id.btnConfirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Trimming and then removing every space means "ab 12" is sent as "ab12". An entry
                // made only of spaces becomes empty and is rejected just below.
                password = passwordEdit.getText().toString().trim().replaceAll(" ", "");
                String realname = realNameEdit.getText().toString().trim();
                if (TextUtils.isEmpty(password)) {
                    MentionUtil.showToast(RegisterActivity.this, "请输入密码");
                    passwordEdit.requestFocus();
                    return;
                }
                if (TextUtils.isEmpty(realname)) {
                    MentionUtil.showToast(RegisterActivity.this, "请输入姓名");
                    realNameEdit.requestFocus();
                    return;
                }
                String sex = sexView.getText().toString().trim();
                // "请选择" is the text the view shows before any choice, so it counts as no
                // selection, the same as empty text.
                if (TextUtils.isEmpty(sex) || sex.equals("请选择")) {
                    MentionUtil.showToast(RegisterActivity.this, "请选择性别");
                    return;
                }
                String birthday = birthdayView.getText().toString().trim();
                if (TextUtils.isEmpty(birthday) || birthday.equals("请选择")) {
                    MentionUtil.showToast(RegisterActivity.this, "请选择生日");
                    return;
                }
                // Disabled only after every check passes. Only the failure branches of the two
                // response handlers turn it back on.
                confirmButton.setEnabled(false);

                // The tag holds the age set by the birthday dialog's confirm button. If no
                // birthday was confirmed there, the tag is null: nothing is saved locally and a
                // null age goes into the request.
                String age = (String) birthdayView.getTag();
                if (!TextUtils.isEmpty(age)) {
                    SharedPreferenceUtil.putInfoString(RegisterActivity.this, "user_age",age);
                }
                String invite_code = inviteCodeEdit.getText().toString().trim();
                // The device id cached under "GetDidResp" is optional; "did" is added to the
                // request only when that cache entry exists.
                GetDidResp getDidResp = (GetDidResp) mCache.getAsObject("GetDidResp");
                // The verification code comes from the launching intent's "checkcode" extra. It is
                // kept in a field so the success handler can save it.
                checkCode = getIntent().getStringExtra("checkcode");

                // map is shared state: verifyCodeHandler later posts this same map, so its
                // contents must stay intact between the two requests.
                map.put("mobile", phone);
                map.put("password", password);
                map.put("true_name", realname);
                map.put("nick_name", realname);
                map.put("code", invite_code);//注册码
                map.put("birthday", birthday);
                map.put("gender", sex);
                map.put("age", age);
                map.put("channel",getChanel(RegisterActivity.this));
                if (getDidResp != null) {
                    map.put("did", getDidResp.did);
                }
                map.put("mobileCode", checkCode);//验证码
                // map1 describes the device for the device-id request: the telephony device id,
                // client type, phone number and OS release, for example "android.9".
                LinkedHashMap<String, String> map1 = new LinkedHashMap<>();
                TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                String openudid = tm.getDeviceId();
                map1.put("openudid", openudid);
                map1.put("clientType", "android");
                map1.put("mobile", phone);
                map1.put("os", "android." + Build.VERSION.RELEASE);

                // Numbers starting with "888" skip the device-id step and register straight away.
                // All others post map1 first and register only after verifyCodeHandler sees
                // success.
                if (phone.startsWith("888")) {
                    CommonController.getInstance().postNoToken("https://api.app.example/FastRecruit/register", map, RegisterActivity.this, registerResultHandler, CheckCodeResp.class);
                } else {
                    CommonController.getInstance().postNoToken("http://api.app.example/System/getUserDID", map1, RegisterActivity.this, verifyCodeHandler, CheckCodeResp.class);
                }
            }
        });
        Utility.passwordAddSpace(passwordEdit, confirmButton, this, 20, 5);
        findViewById(R.id.rlSex).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both options use type 0, the only type the choice dialog writes into sexView.
                // The confirm click sends the displayed name as gender, not the "0"/"1" id.
                List<CategoryItemBean> categoryItemBeans = new ArrayList<>();
                categoryItemBeans.add(new CategoryItemBean(0, "0", "男"));
                categoryItemBeans.add(new CategoryItemBean(0, "1", "女"));
                showChoiceDialog(categoryItemBeans, "性别");
            }
        });
        findViewById(R.id.rlBirthday).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBirthdayDialog();
            }
        });

    }


    /**
     * Reads the channel from the application's manifest meta-data. It returns "000000" when the
     * entry is missing or the lookup throws. A null metaData bundle throws inside the try and so
     * also gives the default.
     */
    public String getChanel(Context context) {
        String channel = "000000";
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object value = info.metaData.get("BaiduMobAd_CHANNEL");
            if (null != value) {
                channel = value.toString();
            }
        } catch (Exception e) {
            // 读取失败时使用默认渠道
        }
        return channel;
    }

    // getUserDID 回调，成功后提交注册
    private Handler verifyCodeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CheckCodeResp checkCodeResp = (CheckCodeResp) msg.obj;
            if (checkCodeResp.success == 1) {
                CommonController.getInstance().postNoToken("https://api.app.example/FastRecruit/register", map, RegisterActivity.this, registerResultHandler, CheckCodeResp.class);
            } else {
                confirmButton.setEnabled(true);
                MentionUtil.showToast(RegisterActivity.this, checkCodeResp.error);
            }
        }
    };

    /**
     * Builds a full-screen date-picker dialog. The wheel's year index counts from 1960, and month
     * and day indices are zero-based. The preview text and the wheel are therefore always started
     * on the same date.
     */
    private void showBirthdayDialog() {
        View contentView = getLayoutInflater().inflate(R.layout.birthday_layout, null);
        final Dialog dialog = new Dialog(RegisterActivity.this, R.style.transparentFrameWindowStyle);
        ImageView backButton = (ImageView) contentView.findViewById(R.id.ivDialogBack);
        backButton.setVisibility(View.VISIBLE);
        TextView titleView = (TextView) contentView.findViewById(R.id.tvTop);
        titleView.setText("设置生日");
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        final TextView timeView = (TextView) contentView.findViewById(R.id.tvTimeBirthday);
        Typeface typeface = Common.getTypeFace(RegisterActivity.this);
        timeView.setTypeface(typeface);
        View confirmButton = contentView.findViewById(R.id.btnConfirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int color = getResources().getColor(R.color.input_value_font_color);
                // The chosen date goes into the view as text and the age goes in as its tag; the
                // confirm click reads both.
                updateTextView(birthdayView, wheelMain.getTime(), color);
                birthdayView.setTag(wheelMain.getAge());
                dialog.dismiss();
            }
        });
        wheelMain = new WheelMain(contentView, new WheelMain.UpdateDateEvent() {
            @Override
            public void eventType() {
                // Keeps the preview text in step with the wheel while the user scrolls it.
                timeView.setText(wheelMain.getTime());
            }
        }, this);
        String time = birthdayView.getText().toString();
        // With no earlier choice the picker opens on 1990-06-15, which is indices 30, 5, 14 (1990
        // − 1960, 6 − 1, 15 − 1).
        if (TextUtils.isEmpty(time) || time.equals("请选择")) {
            timeView.setText("1990-06-15");
            wheelMain.initDateTimePicker(30, 5, 14);
        } else {
            // An earlier choice such as "1985-03-09" is split on "-" and reopened at indices 25,
            // 2, 8. This relies on the text keeping the year-month-day form that getTime produced.
            String[] val = time.split("-");
            timeView.setText(time);
            wheelMain.initDateTimePicker(Integer.parseInt(val[0]) - 1960, Integer.parseInt(val[1]) - 1, Integer.parseInt(val[2]) - 1);
        }
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.MATCH_PARENT;
        // Width and height are set to match the parent after the content is attached, so the
        // dialog fills the screen.
        dialog.onWindowAttributesChanged(wl);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }


    /**
     * Shows a full-screen list of options under the given title. Tapping the title, the cancel
     * button or outside the list closes it without choosing anything.
     */
    private void showChoiceDialog(List<CategoryItemBean> list, String title) {
        View contentView = getLayoutInflater().inflate(R.layout.recruit_choose_dialog, null);
        final Dialog dialog = new Dialog(RegisterActivity.this, R.style.transparentFrameWindowStyle);
        ListView listView = (ListView) contentView.findViewById(R.id.lvAllCategory);
        ImageView backButton = (ImageView) contentView.findViewById(R.id.ivDialogBack);
        backButton.setVisibility(View.VISIBLE);
        TextView titleView = (TextView) contentView.findViewById(R.id.tvTop);
        titleView.setText(title);
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        listView.setAdapter(new CategoryAdapter(this, list, new CategoryAdapter.ItemClickEvent() {
            @Override
            public void eventType(CategoryItemBean categoryItemBean) {
                int color = 0;
                if (categoryItemBean.name.equals("不限")) {
                    color = getResources().getColor(R.color.input_value_font_color);
                } else {
                    color = getResources().getColor(R.color.input_value_font_color);
                }
                // Only type-0 items update sexView; tapping an item of any other type just closes
                // the dialog.
                if (categoryItemBean.type == 0) {
                    updateTextView(sexView, categoryItemBean.name, color);
                }
                dialog.cancel();
            }
        }));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.MATCH_PARENT;
        View cancelButton = contentView.findViewById(R.id.btnCancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.onWindowAttributesChanged(wl);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Used by both dialogs: sets the value and its colour, then plays the fade animation loaded in
     * onCreate.
     */
    private void updateTextView(TextView textView, String text, int color) {
        textView.setText(text);
        textView.setTextColor(color);
        textView.startAnimation(fadeOutAnim);
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.register_activity);
    }

    /**
     * 点击系统 返回 键触发
     */
    @Override
    public void onBackPressed() {
        showAbandonDialog();
    }

    /**
     * Confirming clears every activity in the ScreenManager stack except SplashActivity,
     * abandoning the whole registration flow. Dismissing the dialog leaves the form as it was.
     */
    private void showAbandonDialog() {
        TextView textView = new TextView(this);
        textView.setText("确认放弃注册吗?");
        textView.setTextColor(getResources().getColor(com.peldavik.base.R.color.black));
        myDialog = new MyDialog(this, "提示", "确认放弃注册吗?", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScreenManager.getScreenManager().popAllActivityExceptOne(SplashActivity.class);
                myDialog.dismiss();
            }
        });
        myDialog.show();
    }
}
