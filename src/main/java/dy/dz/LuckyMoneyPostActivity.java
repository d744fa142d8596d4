/*
 * Plays a sending animation for a red packet. A GIF plays for 4 seconds and is then replaced by a
 * still image and a return button. Meanwhile a 100 ms timer counts the displayed number from 0 up
 * to the intent's number over 40 ticks. Both timers post to animHandler, which changes views on
 * the main thread: what 0 swaps the images, and what 1 advances the count. Every exit path goes
 * through back(), which returns is_in = "1" to the caller.
 */
package dy.dz;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.litesuits.http.log.HttpLog;
import com.zenroro.xiaomei.R;

import dy.job.BaseActivity;
import dy.util.Common;
import dy.util.ScreenInfo;
import dy.view.GifView;

import java.text.DecimalFormat;
import java.util.Timer;
import java.util.TimerTask;

public class LuckyMoneyPostActivity extends BaseActivity {
    private ImageView backButton;
    private TextView titleText;
    private GifView gifView;
    private ImageView moneyImage;
    private TextView numberText,smallNumberText;
    private BootstrapButton centerButton;
    private double money, moneyStep, numberStep, accumulated;
    /**
     * ticks is counted on the timer thread to stop the tick timer, while shownTicks is counted in
     * the handler to compute the shown number.
     */
    private int ticks, number, shownTicks;
    private TimerTask delayTask,tickTask;
    private Timer delayTimer,tickTimer;
    private Handler animHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what==0){
                moneyImage.setVisibility(View.VISIBLE);
                gifView.setVisibility(View.GONE);
                centerButton.setVisibility(View.VISIBLE);
            }else if (msg.what==1){
                money-=moneyStep;
                money = Math.abs(money);
                DecimalFormat df2 = new DecimalFormat("######0.00");
                accumulated +=numberStep;
                shownTicks++;
                // Shows the share of the total reached after shownTicks of 40 ticks. The long cast
                // keeps number*shownTicks from overflowing int. With number 100, tick 10 shows 25
                // and tick 40 shows 100.
                numberText.setText(""+(int)((long)number*shownTicks/40));
                smallNumberText.setText(""+(int)((long)number*shownTicks/40));
            }
        }
    };

    @Override
    public void init() {
        titleText = (TextView) findViewById(R.id.tvTop);
        titleText.setText("红包发送中");
        backButton = (ImageView) findViewById(R.id.ivBack);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        gifView = (GifView) findViewById(R.id.gifView);
        moneyImage = (ImageView) findViewById(R.id.ivMoney);
        moneyImage.setVisibility(View.GONE);
        int width = ScreenInfo.getScreenInfo(this).widthPixels - Common.dip2px(this, 24);
        // Keeps a 750:600 aspect ratio at the screen width minus 24 dp of margin. For a width of
        // 1056 px, the height is 600*1056/750 = 844.
        int height = 600*width/750;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        gifView.setLayoutParams(layoutParams);
        gifView.setGifImage(R.drawable.lucy_money);
        // Both views share the same size and centring, so the still image takes the GIF's place
        // exactly.
        moneyImage.setLayoutParams(layoutParams);
        moneyImage.setImageResource(R.drawable.lucy_money);
        money = Double.valueOf(getIntent().getStringExtra("money"));
        // A step of 2.5% per tick means 40 ticks cover the whole amount.
        moneyStep = money*0.025;
        number = Integer.valueOf(getIntent().getStringExtra("number"));
        numberStep = number*0.025;
        HttpLog.e("aab","rateMoney = "+moneyStep+"  rateNumber"+numberStep);
        numberText = (TextView) findViewById(R.id.tvNumber);
        smallNumberText = (TextView) findViewById(R.id.tvNumberSmall);
        centerButton = (BootstrapButton) findViewById(R.id.btnCenterBack);
        centerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        delayTimer = new Timer();
        delayTask = new TimerTask() {
            @Override
            public void run() {
                animHandler.sendEmptyMessage(0);
            }
        };
        // Fires once at 4000 ms, the same moment as the 40th tick (100 + 39*100), so the count
        // completes as the still image appears.
        delayTimer.schedule(delayTask, 4000);
        tickTimer = new Timer();
        tickTask = new TimerTask() {
            @Override
            public void run() {
                animHandler.sendEmptyMessage(1);
                ticks++;
                // Stops after 40 ticks, which matches the 4000 ms animation at 100 ms per tick.
                if (ticks>=4000/100)
                    tickTimer.cancel();
            }
        };
        tickTimer.schedule(tickTask, 100,100);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        delayTimer.cancel();
        tickTimer.cancel();
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_lucky_money);
    }

    @Override
    public void onBackPressed() {
        back();
    }
    /**
     * Shared by the back arrow, the centre button and the system back key. Each returns result
     * code 0 (RESULT_CANCELED) with is_in set to "1".
     */
    private void back(){
        Intent data = new Intent();
        data.putExtra("is_in","1");
        setResult(0, data);
        finish();
    }
}
