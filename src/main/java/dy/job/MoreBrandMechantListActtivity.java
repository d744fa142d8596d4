/*
 * Fetches job positions from a remote endpoint one page at a time and shows them in a list that
 * grows as the user scrolls. The request is filtered by the brand and position ids from the
 * launching intent and by the stored city. requestList posts the inherited request map, and the
 * handler passes each successful JobListResp to showResult. showResult appends the page to
 * displayedItems, the same list the adapter wraps. While more pages remain, a trailing placeholder
 * row with a null job_id is appended, and drawing that row makes the adapter request the next
 * page. Pull-to-refresh resets the page counters, and the refreshing flag makes the next response
 * replace the rows instead of extending them.
 */
package dy.job;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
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

public class MoreBrandMechantListActtivity extends BaseActivity {

	private TextView titleText;
	private ImageView backButton;
	private JobListResp response;
	private ListView merchantList;
	private BrandJobAdapter adapter;
	/**
	 * Rows of the latest page only; showResult replaces it with each response's list, so it never
	 * accumulates pages.
	 */
	private List<JobListItem> items;
	private DisplayImageOptions imageOptions;
	/**
	 * Every row loaded since the last refresh plus at most one trailing placeholder; the adapter
	 * wraps this very list, so rows added here appear after notifyDataSetChanged.
	 */
	private List<JobListItem> displayedItems;
	private RelativeLayout defaultLayout;
	private TextView defaultMentionText;
	private BootstrapButton defaultMentionButton;
	private SwipeRefreshLayout refreshLayout;
	private String brandId;
	private String positionId;
	/**
	 * Set by a swipe and cleared by the next response; while it is set, further swipes start no
	 * reload.
	 */
	private boolean refreshing=false;
	/**
	 * Number of the next page to request; showResult advances it after each page, so it runs one
	 * ahead of the last loaded page.
	 */
	private int pageId=1;
	/**
	 * Page last requested from the placeholder row, so redrawing that row does not repeat the
	 * request; 0 means none since the last reload.
	 */
	private int requestedPageId=0;
	/**
	 * Page total reported by the server; it stays 0 until a response with a non-zero pageInfo.num
	 * sets it, and while it is 0 showResult adds no rows.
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
		positionId=getIntent().getStringExtra("positionid");
		brandId=getIntent().getStringExtra("brandId");
		// Only the first page is requested here; later pages come from the placeholder row.
		requestList();
	}
	@Override
	public void init() {
		backButton = (ImageView) findViewById(R.id.ivBack);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MoreBrandMechantListActtivity.this.finish();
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
						// The coordinates stay in the request map, so page requests made after
						// this refresh send them too.
						map.put("user_lat", SharedPreferenceUtil
								.getInfoString(MoreBrandMechantListActtivity.this,
										"curLat"));
						map.put("user_lng", SharedPreferenceUtil
								.getInfoString(MoreBrandMechantListActtivity.this,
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
	 * Receives every list response. A refresh clears the shown rows first. Any response with
	 * success other than 1 hides the list and shows the default layout when no rows are shown.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			response = (JobListResp) msg.obj;
			// Clearing on arrival, rather than at the swipe, keeps the old rows on screen until
			// the fresh first page replaces them.
			if (refreshing) {
				if (displayedItems != null) {
					displayedItems.clear();
				}
				refreshing = false;
			}
			// The spinner is stopped for every response, failed ones included.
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
			// The first page with a non-zero num fixes pageCount; later pages cannot change it
			// until reload sets it back to 0.
			if (pageCount == 0 && response.pageInfo.num != 0) {
				pageCount = response.pageInfo.pageCount;
			}
			// Clearing the previous page's list leaves displayedItems intact, because addAll
			// copied its elements into that separate list.
			items.clear();
			items = response.list;
			// The adapter is created once, over displayedItems, and is reused by every later page
			// and refresh.
			if (adapter == null) {
				adapter = new BrandJobAdapter(this, R.layout.job_list_item,
						displayedItems);
				merchantList.setAdapter(adapter);
			}
			if (pageCount != 0) {
				if (pageId != 1) {
					// From page 2 on, the last row is the placeholder left by the previous page;
					// removing it first keeps the placeholder last after the new rows are
					// appended.
					adapter.remove(adapter.getItem(adapter.getCount() - 1));
				}
				displayedItems.addAll(items);
				// pageId is incremented whether or not the test holds. With pageCount 3: page 1
				// gives 3 > 1, so pageId becomes 2 and a placeholder is added; page 2 gives 3 > 2,
				// so pageId becomes 3 with a placeholder; page 3 gives 3 > 3, false, so pageId
				// becomes 4, no placeholder is added and paging stops.
				if (pageCount > pageId++) {
					// 多一个job_id为空的对象表示加载更多
					JobListItem item = new JobListItem();
					item.job_id = null;
					displayedItems.add(item);
				}
				adapter.notifyDataSetChanged();
			}
		
			// A lone placeholder row also counts as content here.
			if (displayedItems.size() > 0) {
				merchantList.setVisibility(View.VISIBLE);
				defaultLayout.setVisibility(View.GONE);
			} else {
				merchantList.setVisibility(View.GONE);
				defaultLayout.setVisibility(View.VISIBLE);
			}
		
	}

	private void reload() {
		// pageCount 0 lets the refreshed first page read the total again, and requestedPageId 0
		// lets the new placeholder send its request.
		this.pageId = 1;
		this.pageCount = 0;
		this.requestedPageId = 0;
		requestList();
	}

	private void requestList() {
		// pageId has already been advanced by showResult, so a request from the placeholder asks
		// for the next unloaded page.
		map.put("pageId", "" + pageId);
		map.put("position_id",positionId);
		map.put("brand_id",brandId);
		String cityId = SharedPreferenceUtil.getInfoString(
				MoreBrandMechantListActtivity.this,
				"city_id");
		// A fixed city id is sent when none is stored.
		if (TextUtils.isEmpty(cityId)) {
			cityId = "10000";
		}
		map.put("city_id", cityId);
			CommonController.getInstance().post("http://api.recruit.example/UserV3/getBrandPositionListV3", map,
					this, handler, JobListResp.class);
	}

/**
 * Binds rows of displayedItems to job_list_item views, reusing convertView when one is given, and
 * renders a row whose job_id is null as the loading footer.
 */
class BrandJobAdapter extends ArrayAdapter<JobListItem> {
	int layoutResId;
	LayoutInflater inflater;

	public BrandJobAdapter(Context context, int layoutResourceId,
			List<JobListItem> items) {
		super(context, layoutResourceId, items);
		this.layoutResId = layoutResourceId;
		inflater = MoreBrandMechantListActtivity.this.getLayoutInflater();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final JobListItem item = getItem(position);
		View ret = null;
		if (convertView == null) {
			ret = inflater.inflate(this.layoutResId, parent, false);
		} else {
			ret = convertView;
		}
		final TextView positionNameText = (TextView) ViewHolder.get(ret,
				R.id.tvPositionName);
		final TextView headCountText = (TextView) ViewHolder.get(ret,
				R.id.tvHeadCount);
		final TextView salaryText = (TextView) ViewHolder.get(ret,
				R.id.tvSalary);
		final TextView companyNameText = (TextView) ViewHolder.get(ret,
				R.id.tvCompanyName);
		final TextView distText = (TextView) ViewHolder.get(ret, R.id.tvDist);
		final TextView salaryUnitText = (TextView) ViewHolder.get(ret,
				R.id.tvSalaryUnit);
		final TextView detailTimeText = (TextView) ViewHolder.get(ret,
				R.id.tvDetailTime);
		final FrameLayout rootLayout = (FrameLayout) ViewHolder.get(ret,
				R.id.flJoblistRoot);
		final ImageView photoView = (ImageView) ViewHolder.get(ret,
				R.id.ivPositionPhoto);
		// When the placeholder row is drawn, the next page is requested and the row shows a
		// loading footer instead of content. Drawing it again sends no second request.
		if (item.job_id == null) {
			if (requestedPageId != pageId) {
				requestedPageId = pageId;
				requestList();
			}
			ret.findViewById(R.id.llShowContent).setVisibility(View.GONE);
			ret.findViewById(R.id.llBottomloading).setVisibility(View.VISIBLE);
			return ret;
		} else {
			// A recycled view may have been the footer, so both parts are switched back
			// explicitly.
			ret.findViewById(R.id.llShowContent).setVisibility(View.VISIBLE);
			ret.findViewById(R.id.llBottomloading).setVisibility(View.GONE);
		}
		positionNameText.setText(item.job_title);
		companyNameText.setText(item.title);
		salaryText.setText(item.sub_title);
		salaryUnitText.setText(item.base_treatment_unit);
		detailTimeText.setText(item.base_treatment);
		headCountText.setText(item.head_count + "名");
		distText.setText(item.dist + item.dist_unit);
		imageLoader.displayImage(item.logo, photoView, imageOptions);
		// The listener is set again on every bind, which replaces any listener left on a recycled
		// view, so a tap opens the item bound last.
		rootLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MoreBrandMechantListActtivity.this,
						JobDetailActivityNewFrist.class);
				intent.putExtra("jobId", item.job_id);
				intent.putExtra("merchant_id", item.merchant_id);
				startActivity(intent);
				// Closing after starting the detail screen means Back from the detail does not
				// return to this list.
				MoreBrandMechantListActtivity.this.finish();
			}
		});
		return ret;
	}

}
}
