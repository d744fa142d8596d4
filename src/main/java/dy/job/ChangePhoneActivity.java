/*
 * Edits the phone number on a resume. init titles the screen from the title extra and fills the
 * field from the name extra, and the save button posts the cleaned number with the resume id to
 * updateResume. On success the handler returns the number to the caller under result code 22 and
 * finishes; on failure it just finishes, with no message. BaseActivity.onCreate already calls
 * init, so the overridden onCreate adds nothing.
 */
package dy.job;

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
import dy.controller.CommonController;
import dy.util.MentionUtil;
import dy.util.ScreenManager;

public class ChangePhoneActivity extends BaseActivity {
    private ImageView backButton;
    private TextView titleView;
    private EditText phoneEdit;
    private BootstrapButton saveButton;
    private String title;
    private String name;
    private String resumeId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void init() {
        title = getIntent().getStringExtra("title");
        name = getIntent().getStringExtra("name");
        resumeId = getIntent().getStringExtra("resumeid");
        backButton = (ImageView) findViewById(R.id.ivBack);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChangePhoneActivity.this.finish();
            }
        });
        titleView = (TextView) findViewById(R.id.tvTop);
        titleView.setText(title);
        saveButton = (BootstrapButton) findViewById(R.id.btnSave);
        phoneEdit = (EditText) findViewById(R.id.etName);
        phoneEdit.setText(name);

        // Puts the cursor after the prefilled text; skipped for a null or empty name, since
        // name.length() would throw on null.
        if (!TextUtils.isEmpty(name)) {
            phoneEdit.setSelection(name.length());
        }
        phoneEdit.setHint("输入手机号");
        findViewById(R.id.btnSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes outer whitespace and every inner space, so "12 34" is posted as "1234".
                String mobile = phoneEdit.getText().toString().trim().replaceAll(" ", "");
                // Only emptiness is checked; length and digits are not validated here.
                if (TextUtils.isEmpty(mobile)) {
                    MentionUtil.showToast(ChangePhoneActivity.this, "手机号不能为空");
                    return;
                }

                // The inherited map is reused, so repeated saves overwrite these two keys.
                map.put("mobile_phone", mobile);
                map.put("resume_id", getIntent().getStringExtra("resumeid"));
                CommonController.getInstance().post("http://api.recruit.example/User/updateResume", map, ChangePhoneActivity.this,
                        handler, BaseBean.class);
            }
        });
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            BaseBean bean = (BaseBean) msg.obj;
            if (bean.success == 1) {
                Intent intent = new Intent();
                // The returned phone is read again from the field and only trimmed, so "12 34"
                // comes back with its space even though "1234" was posted.
                intent.putExtra("phone", phoneEdit.getText().toString().trim());
                // Callers waiting for this screen can tell a saved number by result code 22 and
                // the phone extra.
                setResult(22, intent);
                finish();
            } else {
                // Any success value other than 1 closes the screen without setting a result, so
                // the caller gets the default canceled result.
                finish();
            }
        }
    };

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.change_phone_activity);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        ScreenManager.getScreenManager().popActivity(ChangePhoneActivity.this);
    }
}
