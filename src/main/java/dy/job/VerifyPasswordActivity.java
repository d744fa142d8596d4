/*
 * Shows a registration-finished screen with up to three lines taken from the intent extras "one",
 * "two" and "three", then lets the user continue to InputPersonalInitActivity or skip. It
 * registers itself with ScreenManager in onCreate and calls popActivity when back is pressed,
 * after starting MainActivity. On screens no larger than 480x800 pixels, the done image is re-laid
 * out as an 80 dp square, centred horizontally and 98 dp from the top.
 */
package dy.job;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.zenroro.xiaomei.R;

import dy.util.Common;
import dy.util.ScreenManager;

public class VerifyPasswordActivity extends BaseActivity {
    private BootstrapButton verifyButton;
    private TextView titleView;
    private TextView resultThreeView;
    private TextView resultTwoView;
    private TextView resultOneView;
    private String firstText;
    private String secondText;
    private String thirdText;
    private ImageView doneImageView;
    private BootstrapButton skipButton;
    private int screenWidth;
    private int screenHeight;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the popActivity call in onBackPressed.
        ScreenManager.getScreenManager().pushActivity(this);
    }

    @Override
    public void init() {
        Intent intent = getIntent();
        firstText = intent.getStringExtra("one");
        secondText = intent.getStringExtra("two");
        thirdText= intent.getStringExtra("three");
        resultOneView=(TextView)findViewById(R.id.tv_register_done_one);
        resultTwoView=(TextView)findViewById(R.id.tv_register_done_two);
        resultThreeView=(TextView)findViewById(R.id.tv_register_done_three);
        doneImageView=(ImageView)findViewById(R.id.iv_register_done);
        doneImageView=(ImageView)findViewById(R.id.iv_register_done);
        // Reads the display size in pixels to decide whether the done image keeps its layout-file
        // placement.
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        screenWidth = metric.widthPixels;  // 宽度（PX）
        screenHeight = metric.heightPixels;
        Log.i("aab", "widthPixels = " + screenWidth);
        Log.i("aab", "heightPixels = " + screenHeight);
        // Both sides must exceed the limits for the layout file's placement to stay; a 480x800 or
        // 720x800 screen takes the else branch.
        if(screenWidth>480&&screenHeight>800){

        }else{
            RelativeLayout.LayoutParams layoutpareams=new RelativeLayout.LayoutParams(Common.dip2px(this,80),Common.dip2px(this,80));
            // Equal left and right margins centre the image: if dip2px(80) gives 120 px on a 480
            // px wide screen, left = (480 - 120) / 2 = 180.
            int left=(screenWidth-Common.dip2px(this,80))/2;
            layoutpareams.setMargins(left,Common.dip2px(this,98),left,0);
            doneImageView.setLayoutParams(layoutpareams);

        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("<font color=\"#999999\">")
                .append("完善简历即可参加抽奖<br/>抽取iPhone6+100元现金<br/>")
                .append("</font><font color=\"#FC3863\">")
                .append("亲，中奖率100%!");
        stringBuilder.toString();
        // TextUtils.isEmpty treats null and "" alike, so a missing extra leaves the view with its
        // layout text.
        if(!TextUtils.isEmpty(firstText)) {
            resultOneView.setText(firstText);
        }
        if(!TextUtils.isEmpty(firstText)) {
            resultTwoView.setText(secondText);
        }
        if(!TextUtils.isEmpty(firstText)) {
            resultThreeView.setText(thirdText);
        }
        verifyButton = (BootstrapButton) findViewById(R.id.btnVerify);
        skipButton = (BootstrapButton) findViewById(R.id.btnSkip);
        titleView = (TextView) findViewById(R.id.tvTop);
        titleView.setText("注  册");
        verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VerifyPasswordActivity.this,InputPersonalInitActivity.class);
                startActivity(intent);
                // Finishing after starting the profile form removes this screen from the back
                // stack, so back from the form does not return here.
                finish();
            }
        });
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    @Override
    public void loadViewLayout() {
        setContentView(R.layout.verify_activity_password);
    }

    @Override
    public void onBackPressed() {
        // The default behaviour finishes this activity; MainActivity is then started, so leaving
        // this screen lands on the main screen.
        super.onBackPressed();
        Intent intent = new Intent(VerifyPasswordActivity.this, MainActivity.class);
        startActivity(intent);
        ScreenManager.getScreenManager().popActivity(this);
    }
}
