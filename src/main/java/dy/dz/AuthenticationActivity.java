/*
 * Shows the employer's verification status for the business license and the business card, and
 * opens a detail screen for each. onResume runs every time the screen comes back and posts two
 * requests with the stored employer id. One handler maps the company info status codes to text;
 * the other keeps the photo list for the click handlers. A click passes the stored photo and
 * status only when they have loaded, so a tap before the responses arrive opens the detail screen
 * without those extras.
 */
package dy.dz;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenroro.xiaomei.R;

import dy.bean.Authentication;
import dy.bean.MyFragmentResp;
import dy.controller.CommonController;
import dy.job.BaseActivity;
import dy.util.SharedPreferenceUtil;

/**
 * 身份认证的Activity
 */
public class AuthenticationActivity extends BaseActivity {

    private TextView titleView;
    private ImageView backButton;
    private TextView certificateStatus;// 营业执照认证状态
    private TextView cardStatus;// 名片认证状态
    /**
     * Photo list from the last authentication response, null until it arrives. photo1 goes to the
     * license screen and photo4 to the card screen.
     */
    private Authentication authentication;
    /**
     * Company info from the last response. Its is_authentication and is_card_authentication codes
     * drive both the status text and the state extras.
     */
    private MyFragmentResp companyInfoResp;

    @Override
    public void onCreate(Bundle arg0) {
        super.onCreate(arg0);
    }

    @Override
    public void init() {
        titleView = (TextView) findViewById(R.id.tvTop);
        certificateStatus = (TextView) findViewById(R.id.tvCertificate);
        cardStatus = (TextView) findViewById(R.id.tvCalling_Card);
        titleView.setText("身份认证");
        backButton = (ImageView) findViewById(R.id.ivBack);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.rlCertificate).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AuthenticationActivity.this, AuthenticationCertificateActivity.class);
                // Both checks are needed: the response may not have arrived yet, and an empty
                // photo or status is not sent.
                if (authentication != null && !TextUtils.isEmpty(authentication.list.photo1)) {
                    intent.putExtra("logo1", authentication.list.photo1);
                }
                if (companyInfoResp != null && !TextUtils.isEmpty(companyInfoResp.list.is_authentication)) {
                    intent.putExtra("state1", companyInfoResp.list.is_authentication);
                }
                startActivity(intent);
            }
        });
        findViewById(R.id.rlCalling_Card).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AuthenticationActivity.this, AuthenticationCallingCardActivity.class);
                if (authentication != null && !TextUtils.isEmpty(authentication.list.photo4)) {
                    intent.putExtra("logo2", authentication.list.photo4);
                }
                if (companyInfoResp != null && !TextUtils.isEmpty(companyInfoResp.list.is_card_authentication)) {
                    intent.putExtra("state2", companyInfoResp.list.is_card_authentication);
                }
                startActivity(intent);
            }
        });
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.authentication_activity);
    }


    /**
     * 更新认证的状态
     */
    @Override
    public void onResume() {
        // Requesting here rather than in onCreate refreshes the statuses after the user comes back
        // from a detail screen where something may have been uploaded.
        super.onResume();
        // Both requests below share this map with the stored employer id as uid.
        map.put("uid", SharedPreferenceUtil.getInfoString(this, "dz_uid"));

        CommonController.getInstance().postNoProgressDialog("http://api.recruit.example/FastRecruit/getCompanyInfo", map, this, companyInfoHandler, MyFragmentResp.class);
        // 获取所有的认证的照片
        CommonController.getInstance().post("http://api.recruit.example/FastRecruit/getAuthenticationList", map, this, authenticationHandler, Authentication.class);
    }

    private Handler companyInfoHandler = new Handler() {
        public void handleMessage(Message msg) {
            companyInfoResp = (MyFragmentResp) msg.obj;
            // The labels change only when success is 1; otherwise they keep their earlier text.
            if (companyInfoResp.success == 1) {

                // Codes map "0" to not verified, "1" to under review, "2" to verified and "3" to
                // rejected. Any other value leaves the label unchanged.
                if (TextUtils.equals(companyInfoResp.list.is_authentication, "0")) {
                    certificateStatus.setText("未认证");

                } else if (TextUtils.equals(companyInfoResp.list.is_authentication, "1")) {
                    certificateStatus.setText("审核中");

                } else if (TextUtils.equals(companyInfoResp.list.is_authentication, "2")) {
                    certificateStatus.setText("已认证");
                } else if (TextUtils.equals(companyInfoResp.list.is_authentication, "3")) {
                    certificateStatus.setText("未通过");
                }

                if (TextUtils.equals(companyInfoResp.list.is_card_authentication, "0")) {
                    cardStatus.setText("未认证");

                } else if (TextUtils.equals(companyInfoResp.list.is_card_authentication, "1")) {
                    cardStatus.setText("审核中");

                } else if (TextUtils.equals(companyInfoResp.list.is_card_authentication, "2")) {
                    cardStatus.setText("已认证");
                } else if (TextUtils.equals(companyInfoResp.list.is_card_authentication, "3")) {
                    cardStatus.setText("未通过");
                }
            }
        }
    };
    private Handler authenticationHandler = new Handler() {
        public void handleMessage(Message msg) {
            // Only stores the response; nothing is displayed from it here, and the click handlers
            // read its photos later.
            authentication = (Authentication) msg.obj;
            int success = authentication.success;
        }
    };
}
