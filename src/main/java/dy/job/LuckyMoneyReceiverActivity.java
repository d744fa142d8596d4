/*
 * Shows a received recruitment red envelope. onCreate posts the user and envelope ids from the
 * launching intent to the wallet detail endpoint, and detailHandler fills the photo, name,
 * company, amount and job text from the reply. The back and chat buttons both only close the
 * screen.
 */
package dy.job;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenroro.xiaomei.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import dy.bean.LuckyMoneyDetailResp;
import dy.controller.CommonController;
import dy.view.CircleImageView;

import java.util.LinkedHashMap;

public class LuckyMoneyReceiverActivity extends BaseActivity {
	
	private TextView topTitle;
	private ImageView backButton;

	private CircleImageView photo;
	private TextView nameView;
	private TextView companyView;
	private TextView moneyView;
	private TextView infoView;
	private TextView chatButton;

	private DisplayImageOptions imageOptions;
	
	@Override
	public void loadViewLayout() {
		setContentView(R.layout.activity_luckymoney_receiver);
	}

	@Override
	public void init() {
		topTitle = (TextView) findViewById(R.id.tvTop);
		backButton = (ImageView) findViewById(R.id.ivBack);
		photo = (CircleImageView) findViewById(R.id.ivPhoto);
		nameView = (TextView) findViewById(R.id.tvTitle);
		companyView = (TextView) findViewById(R.id.tvSubtitle);
		moneyView = (TextView) findViewById(R.id.tvMoney);
		infoView = (TextView) findViewById(R.id.tvInfo);
		chatButton = (TextView) findViewById(R.id.tvChat);
		
		chatButton.setText("聊聊看");
		
		topTitle.setText("招聘红包");
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		chatButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// One default avatar covers the loading state, an empty URI and a failed load; images are
		// cached in memory and on disk.
		imageOptions = new  DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.user_logo_default_big)
		.showImageForEmptyUri(R.drawable.user_logo_default_big)
		.showImageOnFail(R.drawable.user_logo_default_big)
		.considerExifParams(true)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.build();
		
		// Insertion order keeps user_id before hb_id in the request; a missing intent extra goes
		// in as a null value.
		LinkedHashMap<String, String> paramMap = new LinkedHashMap<>();
		paramMap.put("user_id", getIntent().getStringExtra("userId"));
		paramMap.put("hb_id", getIntent().getStringExtra("hb_id"));
		// The reply arrives on detailHandler, which casts msg.obj to LuckyMoneyDetailResp.
		CommonController.getInstance().postWithAK("http://wallet.jobs.example/jp/v1/wallet/getHbDetail", paramMap, this, detailHandler,
				LuckyMoneyDetailResp.class);
		
	}
	
	
	private Handler detailHandler = new Handler() {

		public void handleMessage(Message msg) {
			LuckyMoneyDetailResp response = (LuckyMoneyDetailResp) msg.obj;
			// Views are filled only for a code of 1; any other reply leaves the layout's own
			// contents in place.
			if (response.code == 1) {
				
				imageLoader.displayImage(response.data.logo, photo, imageOptions);
				nameView.setText(response.data.true_name);
				// Joins the two titles as "company/position".
				companyView.setText(response.data.com_title + "/" + response.data.pos_title);
				moneyView.setText(response.data.amount);
				infoView.setText("对方在招聘" + response.data.job_title + "，聊聊看吧！");
			}
		};
	};
	
	
}
