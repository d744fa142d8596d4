/*
 * Shows the income and expense detail screen, setting its title and a back button that finishes
 * the activity.
 */
package dy.dz;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenroro.xiaomei.R;

import dy.job.BaseActivity;

public class WalletOrderDetailActivity extends BaseActivity {
    private TextView titleView;
    private ImageView backIcon;
    @Override
    public void init() {
        // Uses the same top bar ids, tvTop and ivBack, as the other screens here.
        titleView=(TextView) findViewById(R.id.tvTop);
        backIcon=(ImageView)findViewById(R.id.ivBack);
        backIcon.setVisibility(View.VISIBLE);
        // Finishing returns to the previous screen on the back stack.
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleView.setText("收支详情");
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_wallet_detail);
    }
}
