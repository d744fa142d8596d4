/*
 * Lists every store of one brand and opens a store's job list on tap. The launching intent
 * supplies brand_id and brand_title. onCreate() puts brand_id into the inherited map and posts the
 * merchant-list request. merchantHandler then either builds MerchantAdapter or shows the empty
 * layout. titleView is assigned only in init(), so setting the title in onCreate() depends on
 * init() having run inside super.onCreate().
 */
package dy.job;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.zenroro.xiaomei.R;

import dy.bean.BrandMerchantListResp;
import dy.bean.MerchantListItem;
import dy.controller.CommonController;
import dy.util.MentionUtil;
import dy.util.ViewHolder;

import java.util.List;

public class PinAllMerchantActivity extends BaseActivity {
	private TextView titleView;
	private ImageView backView;
	private ListView listView;
	private RelativeLayout emptyLayout;
	private BootstrapButton mentionButton;

	private Handler merchantHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// The response is cast and read without a null check. Code 1 with a non-empty
			// merchant_list fills the list, a null or empty list shows the default layout, and any
			// other code shows msg.
			BrandMerchantListResp resp = (BrandMerchantListResp) msg.obj;
			if (resp.code == 1) {
				if (resp.data.merchant_list != null && resp.data.merchant_list.size() > 0) {
					showMerchants(resp);
				} else {
					listView.setVisibility(View.GONE);
					emptyLayout.setVisibility(View.VISIBLE);
				}
			} else {
				MentionUtil.showToast(PinAllMerchantActivity.this, resp.msg);
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String brandTitle = getIntent().getStringExtra("brand_title");
		// Replaces the plain title set in init(); brand_title "X" gives "全部门店(X)", and a missing
		// extra is concatenated as "全部门店(null)".
		titleView.setText("全部门店(" + brandTitle + ")");
		String brandId = getIntent().getStringExtra("brand_id");
		map.put("brand_id", brandId);
		CommonController.getInstance().postWithAK("http://jp.recruit.example/job/app/brand/merchantList", map,
				PinAllMerchantActivity.this, merchantHandler, BrandMerchantListResp.class);
	}

	@Override
	public void init() {
		titleView = (TextView) findViewById(R.id.tvTop);
		backView = (ImageView) findViewById(R.id.ivBack);
		titleView.setText("全部门店");
		backView.setVisibility(View.VISIBLE);
		backView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		listView = (ListView) findViewById(R.id.lvPin);
		// The header is inflated without a parent and added before setAdapter, which older Android
		// versions require.
		View head = getLayoutInflater().inflate(R.layout.pin_all_head, null);
		listView.addHeaderView(head);
		emptyLayout = (RelativeLayout) findViewById(R.id.rlDefault);
		mentionButton = (BootstrapButton) findViewById(R.id.btnDefaultMention);
		mentionButton.setVisibility(View.GONE);
	}

	private void showMerchants(BrandMerchantListResp resp) {
		if (resp != null) {
			MerchantAdapter adapter = new MerchantAdapter(PinAllMerchantActivity.this,
					R.layout.brand_merchant_list_item, resp.data.merchant_list);
			listView.setAdapter(adapter);
		}
	}

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.pin_allmerchant_activity);
	}

	class MerchantAdapter extends ArrayAdapter<MerchantListItem> {
		int layoutId;
		LayoutInflater inflater;

		public MerchantAdapter(Context context, int textViewResourceId, List<MerchantListItem> objects) {
			super(context, textViewResourceId, objects);
			layoutId = textViewResourceId;
			inflater = getLayoutInflater();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final MerchantListItem item = getItem(position);
			View view;
			// A recycled row is reused and only new rows are inflated.
			if (convertView == null) {
				view = inflater.inflate(layoutId, parent, false);
			} else {
				view = convertView;
			}
			TextView title = (TextView) ViewHolder.get(view, R.id.tvTitle);
			TextView subTitle = (TextView) ViewHolder.get(view, R.id.tvSubtitle);
			TextView distance = (TextView) ViewHolder.get(view, R.id.tvDist);

			title.setText(item.title);
			subTitle.setText(item.address);
			// The distance text is shown exactly as the server sent it.
			distance.setText(item.dist);
			// The listener is set again on every bind, so a recycled row opens the merchant now
			// shown in it.
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(PinAllMerchantActivity.this, PinJobListActivity.class);
					intent.putExtra("merchant_id", item.merchant_id);
					// brand_title is forwarded from this activity's own launching intent, because
					// the list item does not carry it.
					intent.putExtra("brand_title", getIntent().getStringExtra("brand_title"));
					startActivity(intent);
				}
			});
			return view;
		}
	}
}
