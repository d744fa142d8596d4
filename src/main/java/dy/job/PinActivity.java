/*
 * Shows the recruitment fairs as banners with a title and a count of hiring merchants, and opens a
 * fair's detail screen on tap. onCreate() posts the fair-list request. fairListHandler caches a
 * successful response, then either builds FairAdapter or swaps the list for the empty layout.
 * Separately, when no uid is stored, a uid request runs, and uidHandler saves the returned uid for
 * a logged-out user. The handlers use views that are looked up in init().
 */
package dy.job;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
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
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import dy.bean.BaseBean;
import dy.bean.PinItem;
import dy.bean.PinResp;
import dy.controller.CommonController;
import dy.util.Common;
import dy.util.MentionUtil;
import dy.util.ScreenInfo;
import dy.util.SharedPreferenceUtil;
import dy.util.Utility;
import dy.util.ViewHolder;

import java.util.LinkedHashMap;
import java.util.List;

public class PinActivity extends BaseActivity {
	private TextView titleView;
	private ListView listView;
	private RelativeLayout emptyLayout;
	private BootstrapButton mentionButton;
	private DisplayImageOptions imageOptions;
	private int imageMargin;
	private ImageView backView;

	/**
	 * The saved checkcode is blanked and the uid stored only for a logged-out user; a null bean or
	 * a logged-in user leaves the preferences untouched.
	 */
	private Handler uidHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			BaseBean bean = (BaseBean) msg.obj;
			if (bean != null) {
				if (!SharedPreferenceUtil.isLogin(PinActivity.this)) {
					SharedPreferenceUtil.putInfoString(PinActivity.this, "checkcode", "");
					SharedPreferenceUtil.putInfoString(PinActivity.this, "uid", bean.uid);
				}
			}
		}
	};

	private Handler fairListHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Any exception here, such as a null response or missing data, is printed and the
			// screen is left unchanged.
			try {
				PinResp resp = (PinResp) msg.obj;
				if (resp.code == 1) {
					// Only responses with code 1 are cached, under key "pinresp" with 3600 as the
					// lifetime argument.
					mCache.put("pinresp", resp, 3600);
					// A null or empty fair_list hides the list and shows the default layout, whose
					// mention button init() has already hidden.
					if (resp.data.fair_list != null && resp.data.fair_list.size() > 0) {
						showFairs(resp);
					} else {
						listView.setVisibility(View.GONE);
						emptyLayout.setVisibility(View.VISIBLE);
					}
				} else {
					MentionUtil.showToast(PinActivity.this, resp.msg);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	private void showFairs(PinResp resp) {
		if (resp != null) {
			FairAdapter adapter = new FairAdapter(PinActivity.this, R.layout.pin_list_item, resp.data.fair_list);
			listView.setAdapter(adapter);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The adapter built from this response reads imageOptions and imageMargin, which are both
		// set just below.
		CommonController.getInstance().postWithAK("http://jp.recruit.example/job/app/fair/list", map, PinActivity.this,
				fairListHandler, PinResp.class);
		// One placeholder drawable covers the loading, empty-URI and failed states.
		imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.topic_bg_default)
				.showImageForEmptyUri(R.drawable.topic_bg_default).showImageOnFail(R.drawable.topic_bg_default)
				.cacheInMemory(true).cacheOnDisc(true).build();
		// 10dp converted to pixels, used as the left, top and right padding of every banner.
		imageMargin = Common.dip2px(PinActivity.this, 10.0F);
		// The uid request runs only while no uid is stored, so it stops once uidHandler saves one.
		if (TextUtils.isEmpty(SharedPreferenceUtil.getInfoString(PinActivity.this, "uid"))) {
			CommonController.getInstance().postNoProgressDialog("http://api.recruit.example/User/getUid",
					new LinkedHashMap<String, String>(), PinActivity.this, uidHandler, BaseBean.class);
		}
	}

	@Override
	public void init() {
		titleView = (TextView) findViewById(R.id.tvTop);
		titleView.setText("大招聘");
		listView = (ListView) findViewById(R.id.lvPin);
		// The footer is added before any adapter is set, which older Android versions require.
		listView.addFooterView(View.inflate(this, R.layout.jpfoot, null));
		backView = (ImageView) findViewById(R.id.ivBack);
		backView.setVisibility(View.VISIBLE);
		backView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		emptyLayout = (RelativeLayout) findViewById(R.id.rlDefault);
		mentionButton = (BootstrapButton) findViewById(R.id.btnDefaultMention);
		mentionButton.setVisibility(View.GONE);
	}

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.pin_fragment);
	}

	/**
	 * Binds each fair to a row with the fair's title, its merchant count and a banner image scaled
	 * to the screen width.
	 */
	class FairAdapter extends ArrayAdapter<PinItem> {
		int layoutId;
		LayoutInflater inflater;

		public FairAdapter(Context context, int textViewResourceId, List<PinItem> objects) {
			super(context, textViewResourceId, objects);
			layoutId = textViewResourceId;
			inflater = getLayoutInflater();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final PinItem item = getItem(position);
			View view;
			// A recycled row is reused as is, and only new rows are inflated.
			if (convertView == null) {
				view = inflater.inflate(layoutId, parent, false);
			} else {
				view = convertView;
			}
			TextView tvTitle = (TextView) ViewHolder.get(view, R.id.tvTitle);
			TextView tvCount = (TextView) ViewHolder.get(view, R.id.tvCount);
			ImageView imageView = (ImageView) ViewHolder.get(view, R.id.iv_big_img);

			tvTitle.setText(item.title);
			tvCount.setText(item.brand_count + "个商户在招聘");
			// The banner is the screen width less 20dp, with height in a 370:700 ratio; a 1080px
			// screen at density 3 gives width 1020 and height 1020*370/700 = 539 after integer
			// division.
			int width = ScreenInfo.getScreenInfo(PinActivity.this).widthPixels - Utility.dip2px(PinActivity.this, 20.0F);
			int height = width * 370 / 700;
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
			imageView.setLayoutParams(params);
			imageView.setPadding(imageMargin, imageMargin, imageMargin, 0);
			imageLoader.displayImage(item.logo, imageView, imageOptions);
			// The listener is set again on every bind, so a recycled row opens the fair now shown
			// in it, not the one it first held.
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(PinActivity.this, PinDetailActivity.class);
					intent.putExtra("fair_id", item.fair_id);
					intent.putExtra("title", item.title);
					intent.putExtra("brand_count", item.brand_count);
					startActivity(intent);
				}
			});
			return view;
		}
	}
}
