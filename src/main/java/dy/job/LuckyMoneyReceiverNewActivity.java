/*
 * Shows the result after a recruitment red envelope has been received and lets the user thank the
 * sender. onCreate requests the envelope detail, and detailHandler stores the reply in detail and
 * fills the views on success. The chat button posts a thanks request. thanksHandler then opens
 * ChatActivity with the sender's company id, name and the greeting from that reply. The thanks
 * step can only open the chat after the detail reply has filled detail.
 */
package dy.job;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenroro.xiaomei.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import dy.bean.LuckyMoneyDetailNewResp;
import dy.bean.ThanksMsgResp;
import dy.controller.CommonController;
import dy.huanxin.ui.ChatActivity;
import dy.view.CircleImageView;

import java.util.LinkedHashMap;

/**
 * 领取完成页面
 *
 */
public class LuckyMoneyReceiverNewActivity extends BaseActivity {
	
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
		
		chatButton.setText("谢谢Ta！");
		
		topTitle.setText("招聘红包");
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Each tap sends a new thanks request, with no progress dialog shown.
		chatButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LinkedHashMap<String, String> paramMap = new LinkedHashMap<>();
				paramMap.put("hb_id", getIntent().getStringExtra("hb_id"));
				CommonController.getInstance().postNoProgressDialog("http://api.jobs.example/FastRecruit/thanksMsg", paramMap, LuckyMoneyReceiverNewActivity.this, thanksHandler,
						ThanksMsgResp.class);
			}
		});
		
	}

	/**
	 * Filled by detailHandler. thanksHandler reads detail.list, so it ignores a thanks reply that
	 * comes before the detail request has answered with a list.
	 */
	private LuckyMoneyDetailNewResp detail;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		imageOptions = new  DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.user_logo_default_big)
		.showImageForEmptyUri(R.drawable.user_logo_default_big)
		.showImageOnFail(R.drawable.user_logo_default_big)
		.considerExifParams(true)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.build();
		
		LinkedHashMap<String, String> paramMap = new LinkedHashMap<>();
		paramMap.put("hb_id", getIntent().getStringExtra("hb_id"));
		// The detail is fetched with post, keyed only by hb_id, and the reply goes to
		// detailHandler.
		CommonController.getInstance().post("http://api.jobs.example/FastRecruit/getHbDetail", paramMap, this, detailHandler,
				LuckyMoneyDetailNewResp.class);
		
	}
	
	
	private Handler detailHandler = new Handler() {

		public void handleMessage(Message msg) {
			// Stored before the success check, so a failed reply is kept as well; this is why
			// thanksHandler checks list and not success.
			detail = (LuckyMoneyDetailNewResp) msg.obj;
			if (detail.success == 1) {
				
				imageLoader.displayImage(detail.list.logo, photo, imageOptions);
				nameView.setText(detail.list.true_name);
				companyView.setText(detail.list.com_title + "/" + detail.list.pos_title);
				moneyView.setText(detail.list.amount);
				infoView.setText("对方在招聘" + detail.list.job_title + "，聊聊看吧！");
			}
		};
	};
	
	private Handler thanksHandler = new Handler() {

		public void handleMessage(Message msg) {
			ThanksMsgResp response = (ThanksMsgResp) msg.obj;
			if (detail == null || detail.list == null) {
				return;
			}
			Intent intent = new Intent(LuckyMoneyReceiverNewActivity.this, ChatActivity.class);
			// The chat id is "dz" followed by company_id; a company_id of 57 gives "dz57".
			intent.putExtra("userId", "dz" + detail.list.company_id);
			intent.putExtra("nickName", detail.list.true_name);
			// The greeting text comes from the thanks reply, not from detail.
			intent.putExtra("extra_say_hello", response.list.message);
			startActivity(intent);
		};
	};
	
	
}
