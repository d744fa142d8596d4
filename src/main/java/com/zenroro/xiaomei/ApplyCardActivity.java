/*
 * Lets a company apply for a card. It posts a request that fills the merchant name, contact and
 * phone fields, checks the three fields on submit, and posts them to the apply endpoint. Results
 * come back through two Handlers. A success flag of 1 swaps the form for a finished panel and sets
 * isApply. Once isApply is true, leaving by the back key or back icon also pops the
 * ActivateCardActivity instance held in its static field, and the finish button always does so.
 */
package com.zenroro.xiaomei;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import dy.bean.ApplyCardCompanyInfoResp;
import dy.bean.BaseBean;
import dy.bean.CheckCodeResp;
import dy.controller.CommonController;
import dy.util.MentionUtil;
import dy.util.ScreenManager;

import java.util.LinkedHashMap;
import dy.job.BaseActivity;

public class ApplyCardActivity extends BaseActivity {
    private EditText etMerchantName;
    private EditText etContacts;
    private EditText etContactPhone;
    private ImageView ivBack;
    private TextView tvTop;
    private RelativeLayout rlApplyFinish;
    private LinearLayout llApply;
    /**
     * Set only after a successful apply response; it decides whether leaving this screen also
     * closes ActivateCardActivity.
     */
    private boolean isApply = false;

    /**
     * Handles the apply result by casting msg.obj to BaseBean. On success == 1 it hides the form
     * llApply, shows rlApplyFinish and sets isApply; any other value shows the returned error text
     * as a toast.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BaseBean result = (BaseBean) msg.obj;
            if (result.success == 1) {
                rlApplyFinish.setVisibility(View.VISIBLE);
                llApply.setVisibility(View.GONE);
                isApply = true;
            } else {
                MentionUtil.showToast(ApplyCardActivity.this, result.error);
            }
        }
    };
    /**
     * Fills the form from the company info response, mapping list.title, contact_title and mobile
     * into the same three fields. Because confirm sends them under those keys, an unchanged form
     * resubmits the stored values.
     */
    private Handler handlerCompanyInfo = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            ApplyCardCompanyInfoResp applyCardCompanyInfoResp = (ApplyCardCompanyInfoResp) msg.obj;
            if (applyCardCompanyInfoResp.success == 1) {
                etContacts.setText(applyCardCompanyInfoResp.list.contact_title);
                etMerchantName.setText(applyCardCompanyInfoResp.list.title);
                etContactPhone.setText(applyCardCompanyInfoResp.list.mobile);
            } else {
                MentionUtil.showToast(ApplyCardActivity.this, applyCardCompanyInfoResp.error);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this screen with ScreenManager so that onBackPressed can pop it later.
        ScreenManager.getScreenManager().pushActivity(this);

        // Requests the stored company info once, at creation; the reply goes to
        // handlerCompanyInfo.
        CommonController.getInstance().post(
                "http://api.recruit.example/company/getCompanyApplyInfo", map,
                this, handlerCompanyInfo,
                ApplyCardCompanyInfoResp.class);
    }

    @Override
    public void init() {
        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivBack.setVisibility(View.VISIBLE);
        tvTop = (TextView) findViewById(R.id.tvTop);

        llApply = (LinearLayout) findViewById(R.id.llApply);
        rlApplyFinish = (RelativeLayout) findViewById(R.id.rlApplyFinish);
        // The finish button closes this screen and pops ActivateCardActivity without checking
        // isApply, because it is only visible after a successful apply.
        findViewById(R.id.btnApplyFinish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                ScreenManager.getScreenManager().popActivity(ActivateCardActivity.activateCardActivity);
            }
        });
        etMerchantName = (EditText) findViewById(R.id.etMerchantName);
        etContacts = (EditText) findViewById(R.id.etContacts);
        etContactPhone = (EditText) findViewById(R.id.etContactPhone);

        tvTop.setText("申请");
        // The Go key on the phone field submits the same way as btnApply. Returning false leaves
        // the keyboard's default handling in place.
        etContactPhone.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                switch (i) {
                    case EditorInfo.IME_ACTION_GO:
                        confirm();
                        break;
                }
                return false;
            }
        });

        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ActivateCardActivity is closed as well only after a successful apply; otherwise
                // the user goes back to it.
                if (isApply) {
                    ScreenManager.getScreenManager().popActivity(ActivateCardActivity.activateCardActivity);
                }
                finish();
            }
        });

        findViewById(R.id.btnApply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirm();
            }
        });

    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.apply_card_activity);
    }


    @Override
    public void onBackPressed() {
        // super finishes this activity first; ScreenManager then pops it, and also pops
        // ActivateCardActivity when isApply is set.
        super.onBackPressed();

        if (isApply) {
            ScreenManager.getScreenManager().popActivity(ActivateCardActivity.activateCardActivity);
        }
        ScreenManager.getScreenManager().popActivity(this);
    }

    /**
     * Checks the fields in the order merchant name, contact, phone. The first one that is empty
     * after trimming shows its own toast and stops the submit, so a name of three spaces shows
     * only the name toast and sends nothing. Otherwise the trimmed values go, in insertion order,
     * to the applyCard endpoint, and the reply is routed to handler.
     */
    private void confirm() {

        String merchantNameString = etMerchantName.getText().toString().trim();
        if (TextUtils.isEmpty(merchantNameString)) {
            MentionUtil.showToast(this, "请输入店名");
            return;
        }

        String contacts = etContacts.getText().toString().trim();
        if (TextUtils.isEmpty(contacts)) {
            MentionUtil.showToast(this, "请输入联系人");
            return;
        }

        String contactPhone = etContactPhone.getText().toString().trim();
        if (TextUtils.isEmpty(contactPhone)) {
            MentionUtil.showToast(this, "请输入联系电话");
            return;
        }

        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("title", merchantNameString);
        map.put("contact_title", contacts);
        map.put("mobile", contactPhone);

        CommonController.getInstance().post(
                "http://api.recruit.example/company/applyCard", map, this,
                handler, CheckCodeResp.class);
    }


}
