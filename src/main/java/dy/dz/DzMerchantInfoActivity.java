/*
 * Shows a merchant profile screen whose title is set in code and whose back button closes it.
 * Tapping the introduction row opens an editor and waits for its result, while tapping the address
 * row opens an address picker without waiting for one. An introduction returned by the editor
 * replaces the shown text.
 */
package dy.dz;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenroro.xiaomei.R;

import dy.job.BaseActivity;

public class DzMerchantInfoActivity extends BaseActivity {

	private TextView titleView;
	private ImageView backButton;

	private TextView introView;

	@Override
	public void init() {
		titleView = (TextView) findViewById(R.id.tvTop);
		backButton = (ImageView) findViewById(R.id.ivBack);
		introView = (TextView) findViewById(R.id.tvMerchantIntr);
		titleView.setText("企业资料");
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.rlMerchantIntr).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(DzMerchantInfoActivity.this, EditMerchantIntrduceActivity.class);
				// Request code 0 pairs this launch with the check in onActivityResult.
				startActivityForResult(intent, 0);
			}
		});
		findViewById(R.id.rlMerchantAddress).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(DzMerchantInfoActivity.this, SelectAddressActivity.class);
				// Launched with startActivity, so anything the picker returns never reaches
				// onActivityResult.
				startActivity(intent);
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// resultCode is not checked, so any returned Intent updates the text, while a return
		// without an Intent leaves it unchanged.
		if (requestCode == 0 && data != null) {
			introView.setText(data.getStringExtra("selfIntroduce"));
		}
	}

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.dz_merchant_info_activity);
	}

}
