/*
 * Shows a paged, pull-to-refresh list of job positions fetched for the merchant and position ids
 * given in the launching intent. requestList posts the inherited request map with the current page
 * number, and the handler hands each successful JobListResp to showResult. showResult appends the
 * page to displayedItems, which backs the adapter. While more pages remain, it adds a trailing row
 * whose job_id is null, and the adapter requests the next page when it draws that row. A swipe
 * resets the counters through reload, and the refreshing flag makes the arriving first page
 * replace the old rows.
 */
package dy.job;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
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

import dy.bean.JobListItem;
import dy.bean.JobListResp;
import dy.controller.CommonController;
import dy.util.SharedPreferenceUtil;
import dy.util.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MoreMechantListActtivity extends BaseActivity {

	private TextView titleText;
	private ImageView backButton;
	private JobListResp response;
	private ListView merchantList;
	private MerchantJobAdapter adapter;
	/**
	 * Holds only the most recent page's rows; each response replaces it.
	 */
	private List<JobListItem> items;
	private DisplayImageOptions imageOptions;
	/**
	 * All rows loaded since the last refresh, plus at most one trailing placeholder; the adapter
	 * is built over this same list.
	 */
	private List<JobListItem> displayedItems;
	private RelativeLayout defaultLayout;
	private TextView defaultMentionText;
	private BootstrapButton defaultMentionButton;
	private SwipeRefreshLayout refreshLayout;
	private String merchantId;
	private String positionId;
	/**
	 * Raised by a swipe and lowered when the next response arrives; while raised, extra swipes
	 * start no reload.
	 */
	private boolean refreshing=false;
	/**
	 * Next page to request, kept one ahead of the last loaded page by the increment in showResult.
	 */
	private int pageId=1;
	/**
	 * Last page requested by the placeholder row; it stops repeated draws of that row from sending
	 * duplicate requests, and reload sets it back to 0.
	 */
	private int requestedPageId=0;
	/**
	 * Page total from the server; 0 until a response with a non-zero pageInfo.num arrives, and no
	 * rows are added while it is 0.
	 */
	private int pageCount=0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_job_photo)
				.showImageForEmptyUri(R.drawable.default_job_photo)
				.showImageOnFail(R.drawable.default_job_photo)
				.cacheInMemory(true).cacheOnDisc(true).build();
		merchantId=getIntent().getStringExtra("merchant_id");
		positionId=getIntent().getStringExtra("positionid");
		// The first page is fetched right away; the placeholder row fetches later pages.
		requestList();
	}
	@Override
	public void init() {
		backButton = (ImageView) findViewById(R.id.ivBack);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MoreMechantListActtivity.this.finish();
			}
		});
		titleText = (TextView) findViewById(R.id.tvTop);
		titleText.setText("其他门店职位");
		merchantList = (ListView) findViewById(R.id.lvMerchant);
		defaultLayout = (RelativeLayout) findViewById(R.id.rlDefault);
		defaultMentionText = (TextView) findViewById(R.id.tvDefaultMention);
		defaultMentionButton = (BootstrapButton) findViewById(R.id.btnDefaultMention);
		defaultMentionText.setText("门店信息");
		defaultMentionButton.setVisibility(View.GONE);
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe);
		refreshLayout.setColorScheme(R.color.holo_blue_bright,
				R.color.holo_orange_light, R.color.holo_green_light,
				R.color.holo_red_light);
		refreshLayout
				.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
					@Override
					public void onRefresh() {
						// Coordinates put into the request map remain there, so the pages
						// requested after this refresh carry them as well.
						map.put("user_lat", SharedPreferenceUtil
								.getInfoString(MoreMechantListActtivity.this,
										"curLat"));
						map.put("user_lng", SharedPreferenceUtil
								.getInfoString(MoreMechantListActtivity.this,
										"curLng"));
						if (refreshing == false) {
							refreshing = true;
							reload();
						}
					}
				});
	}
	@Override
	public void loadViewLayout() {
		this.setContentView(R.layout.more_mechant_list_activity);
	}

	/**
	 * Handles each list response. A refresh clears the shown rows first. Any success value other
	 * than 1 hides the list and shows the default layout when no rows are shown.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			response = (JobListResp) msg.obj;
			// The old rows stay visible until this response arrives, and only then are they
			// cleared for the new first page.
			if (refreshing) {
				if (displayedItems != null) {
					displayedItems.clear();
				}
				refreshing = false;
			}
			if (refreshLayout != null) {
				refreshLayout.setRefreshing(false);
			}
			if (response.success == 1) {
				showResult(response);
			}else if (displayedItems == null || displayedItems.isEmpty()) {
				merchantList.setVisibility(View.GONE);
				defaultLayout.setVisibility(View.VISIBLE);
			}
		}
	};

	private void showResult(JobListResp response) {
			if (items == null) {
				items = new ArrayList<JobListItem>();
			}
			if (displayedItems == null) {
				displayedItems = new ArrayList<JobListItem>();
			}
			// pageCount is taken only once per reload, from the first page with a non-zero num.
			if (pageCount == 0 && response.pageInfo.num != 0) {
				pageCount = response.pageInfo.pageCount;
			}
			// displayedItems received its own copies of these elements through addAll, so clearing
			// the old page list does not remove shown rows.
			items.clear();
			items = response.list;
			// Built once, the adapter keeps wrapping displayedItems for every later page and
			// refresh.
			if (adapter == null) {
				adapter = new MerchantJobAdapter(this,
						R.layout.job_list_item_fixed, displayedItems);
				merchantList.setAdapter(adapter);
			}
			if (pageCount != 0) {
				if (pageId != 1) {
					// Past the first page, the last row is the previous placeholder; it is removed
					// so the new rows do not land after it.
					adapter.remove(adapter.getItem(adapter.getCount() - 1));
				}
				displayedItems.addAll(items);
				// The post-increment runs every time. With pageCount 2: page 1 tests 2 > 1, so
				// pageId becomes 2 and a placeholder is added; page 2 tests 2 > 2, false, so
				// pageId becomes 3 and no placeholder ends the list.
				if (pageCount > pageId++) {
					// 多一个job_id为空的对象表示加载更多
					JobListItem item = new JobListItem();
					item.job_id = null;
					displayedItems.add(item);
				}
				adapter.notifyDataSetChanged();
			}
		
			// A list holding only the placeholder still counts as non-empty here.
			if (displayedItems.size() > 0) {
				merchantList.setVisibility(View.VISIBLE);
				defaultLayout.setVisibility(View.GONE);
			} else {
				merchantList.setVisibility(View.GONE);
				defaultLayout.setVisibility(View.VISIBLE);
			}
		
	}

	private void reload() {
		// Clearing pageCount and requestedPageId lets the refreshed first page read the total
		// again and lets its placeholder fire a new request.
		this.pageId = 1;
		this.pageCount = 0;
		this.requestedPageId = 0;
		requestList();
	}

	private void requestList() {
		// Because showResult has already advanced pageId, a request from the placeholder asks for
		// the page after the last one loaded.
		map.put("pageId", "" + pageId);
		map.put("merchant_id", merchantId);
		map.put("position_id",positionId);
		CommonController.getInstance().postNoProgressDialog("http://api.recruit.example/User/getOtherMerchantJobList", map,
				this, handler, JobListResp.class);
	}

/**
 * Binds displayedItems to job_list_item_fixed views, reusing convertView when present, and shows a
 * loading footer for the row whose job_id is null.
 */
class MerchantJobAdapter extends ArrayAdapter<JobListItem> {
	int layoutResId;
	LayoutInflater inflater;

	public MerchantJobAdapter(Context context, int layoutResourceId,
			List<JobListItem> items) {
		super(context, layoutResourceId, items);
		this.layoutResId = layoutResourceId;
		inflater = MoreMechantListActtivity.this.getLayoutInflater();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final JobListItem item = getItem(position);
		View ret = convertView;
		if (convertView == null) {
			ret = inflater.inflate(this.layoutResId, parent, false);
		}
		final TextView titleText = (TextView) ViewHolder
				.get(ret, R.id.tvTitle);
		final TextView headCountText = (TextView) ViewHolder.get(ret,
				R.id.tvHeadCount);
		final TextView salaryText = (TextView) ViewHolder.get(ret,
				R.id.tvSalary);
		final TextView subtitleText = (TextView) ViewHolder.get(ret,
				R.id.tvSubtitle);
		final TextView addressText = (TextView) ViewHolder.get(ret,
				R.id.tvAddress);
		final TextView distText = (TextView) ViewHolder
				.get(ret, R.id.tvDist);
		final ImageView photoView = (ImageView) ViewHolder.get(ret,
				R.id.ivPositionPhoto);
		// Drawing the placeholder requests the next page and shows the loading footer. A redraw
		// of this row sends no second request.
		if (item.job_id == null) {
			if (requestedPageId != pageId) {
				requestedPageId = pageId;
				requestList();
			}
			ret.findViewById(R.id.llShowContent).setVisibility(View.GONE);
			ret.findViewById(R.id.llBottomloading).setVisibility(View.VISIBLE);
			return ret;
		} else {
			// A reused view may still be in footer state, so the content and loading parts are
			// reset here.
			ret.findViewById(R.id.llShowContent).setVisibility(View.VISIBLE);
			ret.findViewById(R.id.llBottomloading).setVisibility(View.GONE);
		}
		addressText.setText(item.title);
		titleText.setText(item.job_title);
		subtitleText.setText(item.sub_title);
		salaryText.setText(item.base_treatment);
		headCountText.setText(item.head_count + "名");
		distText.setText(item.dist + item.dist_unit);
		imageLoader.displayImage(item.logo, photoView, imageOptions);
		// The whole row is the click target; setting the listener on each bind replaces the one a
		// recycled view carried.
		ret.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MoreMechantListActtivity.this,
						JobDetailActivityNewFrist.class);
				intent.putExtra("jobId", item.job_id);
				intent.putExtra("merchant_id", item.merchant_id);
				startActivity(intent);
				// Finishing here means Back from the detail screen skips this list.
				MoreMechantListActtivity.this.finish();
			}
		});
		return ret;
	}

}
}
