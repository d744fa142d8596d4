/*
 * Shows a company-certification screen: the layout is set, then init reads three string extras
 * from the launching intent, titles the top bar, makes the back arrow close the screen, and copies
 * each non-empty extra into its text view.
 */
package dy.dz;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenroro.xiaomei.R;

import dy.job.BaseActivity;

public class CertificatingActivity extends BaseActivity {
	private TextView titleView;
	private ImageView backButton;
	private TextView merchantNameView;
	private TextView startTimeView;
	private TextView endTimeView;
	
	private String expireTime;
	private String title;
	private String lastTime;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.activity_certificating);
	}

	@Override
	public void init() {
		// getStringExtra returns null when an extra is absent; the isEmpty checks below cover that
		// case.
		expireTime = getIntent().getStringExtra("expire_time");
		title = getIntent().getStringExtra("title");
		lastTime = getIntent().getStringExtra("last_time");
		// These findViewById lookups need the layout from loadViewLayout to have been set already.
		titleView = (TextView) findViewById(R.id.tvTop);
		titleView.setText("企业认证");
		backButton = (ImageView) findViewById(R.id.ivBack);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		merchantNameView = (TextView) findViewById(R.id.tvMerchantName);
		startTimeView = (TextView) findViewById(R.id.tvStartTime);
		endTimeView = (TextView) findViewById(R.id.tvEndTime);
		// Missing or empty extras leave the layout's default text in place rather than blanking
		// the view.
		if (!TextUtils.isEmpty(expireTime)) {
			startTimeView.setText(expireTime);
		}
		if (!TextUtils.isEmpty(title)) {
			merchantNameView.setText(title);
		}
		if (!TextUtils.isEmpty(lastTime)) {
			endTimeView.setText(lastTime);
		}
	}

}
