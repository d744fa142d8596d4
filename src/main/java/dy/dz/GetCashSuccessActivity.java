/*
 * Shows a cash-withdrawal success screen whose back icon and finish button both just close it, so
 * the user returns to the activity beneath it.
 */
package dy.dz;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.zenroro.xiaomei.R;

import dy.job.BaseActivity;

public class GetCashSuccessActivity extends BaseActivity{

	private TextView titleView;
	private ImageView backView;
	private BootstrapButton finishButton;
	
	@Override
	public void init() {
		// findViewById searches the current content view, so the layout from loadViewLayout must
		// be set before this runs.
		titleView = (TextView) findViewById(R.id.tvTop);
		titleView.setText("提现成功");
		backView = (ImageView) findViewById(R.id.ivBack);
		// The back icon is made visible explicitly, and it acts the same as the finish button.
		backView.setVisibility(View.VISIBLE);
		backView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		finishButton = (BootstrapButton) findViewById(R.id.btnFinish);
		finishButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.activity_get_cash_success);
	}

}
