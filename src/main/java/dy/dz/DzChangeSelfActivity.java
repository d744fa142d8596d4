/*
 * Lets the user edit a merchant description: the text field is prefilled from the "selfIntroduce"
 * intent extra, and Save posts the trimmed text with the "dz_uid" extra through CommonController.
 * The response arrives in saveHandler, which on success hands the text back to the caller under
 * the same "selfIntroduce" key and closes the screen.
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

import com.zenroro.xiaomei.R;

import dy.bean.BaseBean;
import dy.controller.CommonController;
import dy.job.BaseActivity;
import dy.util.ScreenManager;

/**
 * 修改商户介绍
 */
public class DzChangeSelfActivity extends BaseActivity {
    private ImageView backButton;
    private TextView titleView;
    private EditText descriptionEdit;

    private String introduce;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }



    @Override
    public void init() {
        // May be null when the caller passes no extra; the field then starts empty and shows the
        // hint.
        introduce = getIntent().getStringExtra("selfIntroduce");

        backButton = (ImageView)findViewById(R.id.ivBack);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            }
        );


        titleView = (TextView) findViewById(R.id.tvTop);
        titleView.setText("商户介绍");

        descriptionEdit = (EditText) findViewById(R.id.etName);
        descriptionEdit.setHint("填写商户介绍有助于快速招人");
        descriptionEdit.setText(introduce);

        // Guards length() against a null extra; puts the cursor after the prefilled text.
        if(!TextUtils.isEmpty(introduce)){
            descriptionEdit.setSelection(introduce.length());
        }

        findViewById(R.id.btnSave).setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String description = descriptionEdit.getText().toString().trim();
                    // Blank or whitespace-only input sends no request and gives no feedback.
                    if(!TextUtils.isEmpty(description)){
                        map.put("description",description);
                        map.put("uid", getIntent().getStringExtra("dz_uid"));
                        CommonController.getInstance().post(
                                "http://api.jobs.example/FastRecruit/setCompanyDescription",
                                map,
                                DzChangeSelfActivity.this,
                                saveHandler,
                                BaseBean.class
                                );
                    }
                }
            }
        );
    }

    /**
     * Runs when the post completes; msg.obj is cast to BaseBean, and only success == 1 returns a
     * result.
     */
    private Handler saveHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {

            BaseBean param = (BaseBean)msg.obj;
            if (param.success==1){
                Intent intent = new Intent();
                // Reads the field again when the response arrives, so the returned text is what
                // the field holds at that moment.
                intent.putExtra("selfIntroduce",descriptionEdit.getText().toString().trim());
                // Result code 0 equals RESULT_CANCELED, so the caller must test for that code to
                // read the extra.
                setResult(0,intent);

                finish();
            }

        }
    };

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.change_resume_title_activity);
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Also removes this screen from ScreenManager's stack after the standard back handling.
        ScreenManager.getScreenManager().popActivity(this);
    }
}
