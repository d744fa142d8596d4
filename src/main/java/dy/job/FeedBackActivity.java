/*
 * Collects a feedback message typed by the user and posts it, along with the last stored location,
 * device brand, OS release, telephony device id and app version name, to a feedback endpoint. init
 * looks up its views by id, so it needs the layout from loadViewLayout to be in place first. It
 * then wires three click handlers: the send button checks the text and posts it, the back arrow
 * closes the screen, and the add button opens a fixed web address. After posting, the screen
 * closes half a second later without waiting for the server's reply.
 */
package dy.job;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.zenroro.xiaomei.R;

import dy.bean.BaseBean;
import dy.controller.CommonController;
import dy.util.KeyBoardUtil;
import dy.util.MentionUtil;
import dy.util.SharedPreferenceUtil;

public class FeedBackActivity extends BaseActivity {
    private EditText feedInfoEdit;
    /**
     * Stays null if the package lookup fails, and that null is then put into the request map under
     * "version".
     */
    private String versionName;
    private PackageManager packageManager;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void init() {
        TextView tvTop = (TextView) findViewById(R.id.tvTop);
        tvTop.setText("用户反馈");
        feedInfoEdit = (EditText) findViewById(R.id.etFeedInfo);
        try{
            packageManager=this.getPackageManager();
            // Flag 0 asks for no extra package details; only versionName is read.
            versionName=packageManager.getPackageInfo(this.getPackageName(),0).versionName;
        }catch(PackageManager.NameNotFoundException e){
            e.printStackTrace();
        }
        ((BootstrapButton)findViewById(R.id.btn_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String info = feedInfoEdit.getText().toString().trim();
                // The text is trimmed first, so input made only of whitespace counts as empty and
                // shows a toast instead of posting.
                if(TextUtils.isEmpty(info)){
                    MentionUtil.showToast(FeedBackActivity.this, "内容不能为空");
                }else{
                    String latestLat = SharedPreferenceUtil.getInfoString(FeedBackActivity.this, "curLat");
                    // Falls back to "0.0" (0.0 + "" gives "0.0") when nothing is saved under
                    // curLat; curLng below works the same way.
                    if (TextUtils.isEmpty(latestLat)) {
                        latestLat = 0.0 + "";
                    }
                    String latestLng = SharedPreferenceUtil.getInfoString(FeedBackActivity.this, "curLng");
                    if (TextUtils.isEmpty(latestLng)) {
                        latestLng = 0.0 + "";
                    }
                    String mobileBrand = android.os.Build.BRAND;
                    TelephonyManager telephonyManager=((TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE));
                    String deviceId = telephonyManager.getDeviceId();
                    String osVersion=android.os.Build.VERSION.RELEASE;
                    // Entries go into the shared map field, and each send overwrites the same
                    // keys, so repeated taps resend a complete set.
                    map.put("user_lat", latestLat);
                    map.put("user_lng", latestLng);
                    map.put("content", info);
                    map.put("client_type", "android");
                    map.put("type", "android");
                    map.put("mobile_brand", mobileBrand);
                    map.put("os", osVersion);
                    map.put("dsn", deviceId);
                    map.put("app_type", "4");
                    map.put("version",versionName);

                    // Posts with a new Handler whose result is not read here, and shows no
                    // progress dialog.
                    CommonController.getInstance().postNoProgressDialog("http://api.jobs.example/User/addFeedback", map, FeedBackActivity.this, new Handler(), BaseBean.class);
                    // After 500 ms the thank-you toast appears and the activity finishes, whether
                    // or not the post has succeeded.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            MentionUtil.showToast(FeedBackActivity.this, "感谢您的反馈");
                            finish();
                            KeyBoardUtil.hideKeyBoard(FeedBackActivity.this);
                        }
                    }, 500);

                }
            }
        });
        ImageView ivBack = (ImageView) findViewById(R.id.ivBack);
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                KeyBoardUtil.hideKeyBoard(FeedBackActivity.this);
            }
        });
        // Opens the fixed address in whatever app handles ACTION_VIEW for it.
        findViewById(R.id.btnAdd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("http://jq.qq.com/?_wv=1027&k=GROUP_KEY"));
                startActivity(intent);
            }
        });
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.feed_back_fragment);
    }
}
