/*
 * Shows a paged list of merchants from the merchant-list endpoint, filtered by the merchant id,
 * city and stored location, with pull-to-refresh and load-more. onCreate fills the shared request
 * map and calls requestMerchants. Each reply reaches responseHandler, which resets the loading
 * flags and passes a successful reply to showMerchants. showMerchants appends the page to
 * displayedMerchants, the list the adapter wraps, and adds a placeholder row with a null
 * merchant_id while more pages remain. When the adapter binds that placeholder it requests the
 * next page, so scrolling to the end drives paging.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.zenroro.xiaomei.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import dy.bean.JobListItem;
import dy.bean.MerchantListDetailItem;
import dy.bean.MerchantListResp;
import dy.controller.CommonController;
import dy.util.ScreenManager;
import dy.util.SharedPreferenceUtil;
import dy.util.ViewHolder;
import dy.view.FooterListViewWithoutBackground;

import java.util.ArrayList;
import java.util.List;

public class OtherMerchantListActivity extends BaseActivity{
	/**
	 * Merchant id from the launching intent, sent as merchant_id with every page request.
	 */
	private String merchantId;
	/*选中城市*/
	private String cityName;
	/*页码*/
	private int pageIndex = 1;
	/*总页数*/
	private int totalPages = 0;
	/*商家列表*/
	private List<MerchantListDetailItem> merchantList;
	/*显示商家列表*/
	private List<MerchantListDetailItem> displayedMerchants;
	/*商家列表响应*/
	private MerchantListResp response;
	/*显示商家列表适配器*/
	private MerchantListAdapter adapter;
	/*商家列表*/
	private FooterListViewWithoutBackground listView;
	/*返回按钮*/
	private ImageView backButton;
	/*标题*/
	private TextView titleText;
	/**
	 * Read from the intent extra company_title and shown as the top bar title.
	 */
	private String companyTitle;
	/*默认的城市*/
	private String defaultCity = "北京";
	/*默认布局*/
	private RelativeLayout defaultLayout;
	/*默认提示*/
	private TextView defaultMentionText;
	/*默认按钮*/
	private BootstrapButton defaultButton;
	/*背景*/
	private View backgroundView;
	/*提示文字*/
	private TextView mentionText;
	/*图片加载选项*/
	private DisplayImageOptions imageOptions;
	//下拉时候的动画视图
	private SwipeRefreshLayout swipeRefreshLayout;
	/**
	 * Shared loader the adapter uses to fetch each row's logo with imageOptions.
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private List<JobListItem> jobListItems;
	/*不显示进度框加载*/
	private boolean silentLoad = false;
	/*刷新*/
	private boolean refreshing = false;
	/*下一页请求中*/
	private boolean loadingNextPage = false;
	
	/**
	 * Handles every merchant-list reply. The flags are reset before the success check, so a failed
	 * reply still stops the swipe spinner and clears loadingNextPage. With loadingNextPage clear,
	 * the placeholder row can ask for the same page again.
	 */
	private Handler responseHandler = new Handler(){
		public void handleMessage(Message msg) {
			response = (MerchantListResp) msg.obj;
			// A refresh clears the old rows only when its reply arrives, so the list stays filled
			// while the refresh is loading.
			if (refreshing) {
				if (displayedMerchants != null) {
					displayedMerchants.clear();
				}
				refreshing = false;
			}
			silentLoad = false;
			loadingNextPage = false;
			if (swipeRefreshLayout != null) {
				swipeRefreshLayout.setRefreshing(false);
			}
			//判断请求是否成功
			if (response.success == 1) {
				//显示商家
				showMerchants(response);
			}else if (displayedMerchants == null || displayedMerchants.isEmpty()) {
				// The list is hidden on failure only when nothing is shown yet; rows from earlier
				// pages stay visible after a failed next-page request.
				listView.setVisibility(View.GONE);
				defaultLayout.setVisibility(View.VISIBLE);
			}
		};
	};
	
	/**
	 * 显示商家
	 */
	private void showMerchants(MerchantListResp response) {
		if(merchantList == null){
			merchantList = new ArrayList<MerchantListDetailItem>();
		}
		// displayedMerchants must exist before the adapter is built, because the adapter wraps
		// this same list and later updates go through it.
		if (displayedMerchants == null) {
			displayedMerchants = new ArrayList<MerchantListDetailItem>();
		}
		// totalPages is taken once per load sequence: it is 0 at start and after reloadFirstPage.
		// It stays 0 when the reply's num is 0, and then no rows are added below.
		if (totalPages == 0&&response.pageInfo.num!=0) {
			totalPages = response.pageInfo.pageCount;
		}
		merchantList.clear();
		// merchantList now refers to the reply's own list; its items are copied into
		// displayedMerchants below.
		merchantList = response.list;
		// The adapter is built once and kept; later pages reach it through displayedMerchants and
		// notifyDataSetChanged.
		if(adapter==null){
			adapter = new MerchantListAdapter(this, R.layout.merchant_list_item,
					displayedMerchants);
			listView.setAdapter(adapter);
		}
		// Example with pageCount 3: page 1 is added, pageIndex goes to 2 and a placeholder is
		// appended. Binding the placeholder requests page 2, whose reply removes it, adds page 2
		// and appends a new placeholder with pageIndex 3. Page 3's reply removes that one, adds
		// its rows, finds 3 > 3 false and shows the footer, leaving pageIndex at 4.
		if (totalPages!=0) {
			if (pageIndex != 1) {
				// From page 2 on, the last row is the placeholder appended by the previous reply.
				// It is removed through the adapter, which also removes it from
				// displayedMerchants, before the new rows are added.
				adapter.remove(adapter.getItem(adapter.getCount() - 1));
			}
			displayedMerchants.addAll(merchantList);
			//判断是否还有下一页
			if (totalPages > pageIndex++) {
				// A row with a null merchant_id is the placeholder; getView treats it as a
				// load-more trigger, not as a merchant.
				MerchantListDetailItem item = new MerchantListDetailItem();
				item.merchant_id = null;
				displayedMerchants.add(item);
				// The footer stays hidden while more pages remain and is shown once the last page
				// has been added.
				listView.hideFooterView();
			}else {
				listView.showFooterView();
			}
			adapter.notifyDataSetChanged();
		}
		
		// 有商家时显示列表，否则显示默认布局
		if (displayedMerchants.size() > 0) {
			listView.setVisibility(View.VISIBLE);
			defaultLayout.setVisibility(View.GONE);
		} else {
			// Reached when no rows have been appended, for example a first reply whose num is 0,
			// or a refresh that cleared the rows and added none.
			listView.setVisibility(View.GONE);
			defaultLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.other_merchant_list_activity);
	}

	@Override
	public void init() {
		companyTitle=getIntent().getStringExtra("company_title");
		listView = (FooterListViewWithoutBackground) findViewById(R.id.lvMerchant);
		backButton = (ImageView) findViewById(R.id.ivBack);
		titleText =  (TextView) findViewById(R.id.tvTop);
		titleText.setText(companyTitle);
		backgroundView = findViewById(R.id.viewBg);
		backButton.setVisibility(View.VISIBLE);
		mentionText=(TextView)findViewById(R.id.tvMention);
		
		// 为返回按钮添加监听
		backButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						OtherMerchantListActivity.this.finish();
					}
		});
		//下拉刷新
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe);
		swipeRefreshLayout.setColorScheme(R.color.holo_blue_bright,
				R.color.holo_orange_light, R.color.holo_green_light,
				R.color.holo_red_light);
		swipeRefreshLayout
				.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
					@Override
					public void onRefresh() {
						// Coordinates are read again before each pull, so the refreshed request
						// uses the latest stored location. silentLoad makes that request skip the
						// progress dialog.
						map.put("user_lat",SharedPreferenceUtil.getInfoString(
										OtherMerchantListActivity.this, "curLat"));
						map.put("user_lng",SharedPreferenceUtil.getInfoString(
										OtherMerchantListActivity.this, "curLng"));
						silentLoad = true;
						// A pull while a refresh is still waiting for its reply is ignored; only
						// responseHandler clears refreshing.
						if (!refreshing) {
							refresh();
						}
					}
				});
		defaultLayout=(RelativeLayout)findViewById(R.id.rlDefault);
		defaultMentionText = (TextView) findViewById(R.id.tvDefaultMention);
		defaultButton = (BootstrapButton)findViewById(R.id.btnDefaultMention);
		// Sets up the empty-result layout: its message is set here and its button is hidden, since
		// this screen gives the button no action.
		defaultMentionText.setText("暂无相关招聘");
		defaultButton.setVisibility(View.GONE);
	
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ScreenManager.getScreenManager().pushActivity(this);
		// Each logo shows the default job photo while loading, for an empty URI and on failure,
		// and is cached in memory and on disk.
		imageOptions=new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.default_job_photo)
		.showImageForEmptyUri(R.drawable.default_job_photo)
		.showImageOnFail(R.drawable.default_job_photo)
		.cacheInMemory(true).cacheOnDisc(true)
		.build();
		// The inherited request map gets city, location and merchant id once here. Later,
		// requestMerchants changes only pageId and a pull-to-refresh changes only the coordinates.
		String cityId = SharedPreferenceUtil.getInfoString(this,"selectCityId");
		cityName=SharedPreferenceUtil.getInfoString(this, "selectCityName");
		map.put("city_id", cityId);
		map.put("city_name", cityName);
		map.put("user_lat", SharedPreferenceUtil.getInfoString(this, "curLat"));
		map.put("user_lng", SharedPreferenceUtil.getInfoString(this, "curLng"));
		merchantId=getIntent().getStringExtra("merchant_id");
		map.put("merchant_id", merchantId);
		// The first page is requested with a progress dialog because silentLoad starts false.
		requestMerchants();	
	}

	@Override
	public void onResume() {
		super.onResume();
		// The cached job list is reloaded on each resume; an empty list is used when the cache has
		// no entry.
		jobListItems=(List<JobListItem>)mCache.getAsObject("jobListItems");
		if(jobListItems==null){
			jobListItems=new ArrayList<JobListItem>();
		}	
	}
	
	/**
	 * 请求商家信息
	 */
	private void requestMerchants() {

		// showMerchants has already advanced pageIndex, so this sends the next page. After a
		// failed reply pageIndex is unchanged and the same page is requested again.
		map.put("pageId", pageIndex + "");
		// Only the pull-to-refresh listener sets silentLoad, and the handler clears it, so only
		// that request uses the variant without a progress dialog.
		if (silentLoad) {
			CommonController.getInstance().postNoProgressDialog(
					"http://api.jobs.example/User/getMerchantListV3", map, this,
					responseHandler, MerchantListResp.class);
		} else {
			CommonController.getInstance().post(
					"http://api.jobs.example/User/getMerchantListV3", map, this, pageIndex,
					responseHandler, MerchantListResp.class);
		}

	}
	
	
	/*下拉刷新*/
	private void refresh() {
		// refreshing blocks repeated pulls and tells the handler to clear the old rows when the
		// reply arrives.
		refreshing = true;
		reloadFirstPage();
	}
	
	/*重新加载第一页数据*/
	private void reloadFirstPage() {
		// Resetting totalPages to 0 lets showMerchants take the page count again from the new
		// reply. pageIndex 1 makes it skip removing a placeholder.
		pageIndex = 1;
		totalPages = 0;
		requestMerchants();
	}
	
	/**
	 * Binds displayedMerchants rows to merchant_list_item views. The star fields hold the star
	 * images of the row being bound and are reassigned in getView before setStars reads them.
	 */
	class MerchantListAdapter extends ArrayAdapter<MerchantListDetailItem> {
		int layoutRes;
		LayoutInflater inflater;
		ImageView star1, star2, star3, star4, star5;

		public MerchantListAdapter(Context context, int resource,
				List<MerchantListDetailItem> objects) {
			super(context, resource, objects);
			this.layoutRes = resource;
			inflater = getLayoutInflater();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final MerchantListDetailItem item = getItem(position);
			
			// Rows are recycled, so every branch below sets visibility and text explicitly rather
			// than relying on the inflated defaults.
			if (convertView == null) {
				convertView = inflater.inflate(layoutRes, parent, false);
			}
			
			// 占位条目：加载下一页
			if (item.merchant_id==null) {
				if (!loadingNextPage) {
					loadingNextPage = true;
					requestMerchants();
				}
				listView.changeText();
				convertView.findViewById(R.id.llShowContent).setVisibility(View.GONE);
				convertView.findViewById(R.id.llBottomloading).setVisibility(View.VISIBLE);
				return convertView;
			}else {
				convertView.findViewById(R.id.llShowContent).setVisibility(View.VISIBLE);
				convertView.findViewById(R.id.llBottomloading).setVisibility(View.GONE);
			}
				
			/*商家title的图片*/
			ImageView positionPhoto = ViewHolder.get(convertView,
					R.id.ivPositionPhoto);
			
			RelativeLayout headLayout = ViewHolder.get(convertView, R.id.rl_head);
			/*商家title*/
			TextView companyTitleText = ViewHolder.get(convertView,
					R.id.tvCompanyTitle);
			/*商家title2*/
			TextView merchantTitleText = ViewHolder.get(convertView,
					R.id.tvMerchantTitle);
			/*商家评分*/
			TextView evaluatedCount = ViewHolder.get(convertView,
					R.id.tv_evaluate_count);
			/*商家类型*/
			TextView merchantType = ViewHolder.get(convertView,
					R.id.tv_merchant_type);
			/*商家距离*/
			TextView distanceText = ViewHolder.get(convertView, R.id.tvDistance);
			/*更多职位信息*/
			TextView tv_more = ViewHolder.get(convertView, R.id.tv_more);
			/*第一个工作列表*/
			TextView tv_one_title = ViewHolder.get(convertView, R.id.tv_item_one_title);
			TextView tv_one_count = ViewHolder.get(convertView, R.id.tv_item_one_count);
			TextView tv_one_subtitle = ViewHolder.get(convertView, R.id.tv_item_one_subtitle);
			TextView tv_one_treatment = ViewHolder.get(convertView, R.id.tv_item_one_treatment);
			/*第二个工作列表*/
			TextView tv_two_title = ViewHolder.get(convertView, R.id.tv_item_two_title);
			TextView tv_two_count = ViewHolder.get(convertView, R.id.tv_item_two_count);
			TextView tv_two_subtitle = ViewHolder.get(convertView, R.id.tv_item_two_subtitle);
			TextView tv_two_treatment = ViewHolder.get(convertView, R.id.tv_item_two_treatment);
			/*第一条工作列表布局*/
			RelativeLayout rl_one = ViewHolder.get(convertView, R.id.rl_item_one);
			/*更多布局*/
			RelativeLayout rl_more = ViewHolder.get(convertView, R.id.rl_more);
			/*二条目中间横线*/
			View view_one_line = ViewHolder.get(convertView, R.id.view_one_item_line);
			/*第二条工作列表布局*/
			RelativeLayout rl_two = ViewHolder.get(convertView, R.id.rl_item_two);
			/*二条目下间横线*/
			View view_two_line = ViewHolder.get(convertView, R.id.view_two_item_line);
			/*三条目*/
			View view_three_line = ViewHolder.get(convertView, R.id.view_tvmore_line);
			/*商家评分*/
			LinearLayout ll_evaluate=ViewHolder.get(convertView, R.id.ll_evaluate);
			// setStars works on these fields, so they must be looked up for this row before
			// setStars is called below.
			star1 = ViewHolder.get(convertView, R.id.iv_person_general_1);
			star2 = ViewHolder.get(convertView, R.id.iv_person_general_2);
			star3 = ViewHolder.get(convertView, R.id.iv_person_general_3);
			star4 = ViewHolder.get(convertView, R.id.iv_person_general_4);
			star5 = ViewHolder.get(convertView, R.id.iv_person_general_5);
			imageLoader.displayImage(item.logo, positionPhoto,imageOptions);
			if(!TextUtils.isEmpty(item.company_title)){
				companyTitleText.setText(item.company_title);
				companyTitleText.setVisibility(View.VISIBLE);
			}else {
				companyTitleText.setVisibility(View.GONE);
			}
			if (!TextUtils.isEmpty(item.merchant_title)) {
				// The merchant title is shown in parentheses after the company title.
				merchantTitleText.setText("(" + item.merchant_title + ")");
				merchantTitleText.setVisibility(View.VISIBLE);
			} else {
				merchantTitleText.setVisibility(View.GONE);
			}
			// xj is the score as a string. For example 4.6 gives 4 filled stars, because the cast
			// truncates, and the text 4.6分. An empty value or "0" hides the score block.
			String num = item.xj;
			if (!TextUtils.isEmpty(num) && !"0".equals(num)) {
				setStars((int) Float.valueOf(num).floatValue());
				evaluatedCount.setText(num + "分");
				evaluatedCount.setVisibility(View.VISIBLE);
				ll_evaluate.setVisibility(View.VISIBLE);
			} else {
				evaluatedCount.setVisibility(View.GONE);
				// Level 0 matches no case in setStars, so the images stay as they were; the block
				// is hidden anyway.
				setStars(0);
				ll_evaluate.setVisibility(View.GONE);
			}
			// Distance is shown only when both value and unit are present, for example 1.2 and km
			// give 1.2km.
			if (!TextUtils.isEmpty(item.dist) && !TextUtils.isEmpty(item.dist_unit)) {
				distanceText.setText(item.dist + item.dist_unit);
				distanceText.setVisibility(View.VISIBLE);
			} else {
				distanceText.setVisibility(View.GONE);
			}
			// Tapping the header or the more row opens the merchant detail screen and closes this
			// list.
			headLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(OtherMerchantListActivity.this,
							MerchantDetailActivityNew.class);
					intent.putExtra("merchant_id", item.merchant_id);
					startActivity(intent);
					finish();
				}
			});
			rl_more.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(OtherMerchantListActivity.this,
							MerchantDetailActivityNew.class);
					intent.putExtra("merchant_id", item.merchant_id);
					startActivity(intent);
					finish();
				}
			});
			// At most two jobs are shown. With more, the more row counts the rest, for example 5
			// jobs give 查看其他3个职位.
			if (item.joblist!=null&&item.joblist.size()>0) {
				if (item.joblist.size()==1) {
					tv_one_title.setText(item.joblist.get(0).job_title);
					tv_one_count.setText(item.joblist.get(0).head_count+"名");
					tv_one_subtitle.setText(item.joblist.get(0).sub_title);
					tv_one_treatment.setText(item.joblist.get(0).base_treatment);
					rl_one.setVisibility(View.VISIBLE);
					view_one_line.setVisibility(View.VISIBLE);
					rl_two.setVisibility(View.GONE);
					view_two_line.setVisibility(View.GONE);
					rl_more.setVisibility(View.GONE);
					view_three_line.setVisibility(View.GONE);
				}else if (item.joblist.size()==2) {
					tv_one_title.setText(item.joblist.get(0).job_title);
					tv_one_count.setText(item.joblist.get(0).head_count+"名");
					tv_one_subtitle.setText(item.joblist.get(0).sub_title);
					tv_one_treatment.setText(item.joblist.get(0).base_treatment);
					tv_two_title.setText(item.joblist.get(1).job_title);
					tv_two_count.setText(item.joblist.get(1).head_count+"名");
					tv_two_subtitle.setText(item.joblist.get(1).sub_title);
					tv_two_treatment.setText(item.joblist.get(1).base_treatment);
					rl_one.setVisibility(View.VISIBLE);
					view_one_line.setVisibility(View.VISIBLE);
					rl_two.setVisibility(View.VISIBLE);
					view_two_line.setVisibility(View.VISIBLE);
					rl_more.setVisibility(View.GONE);
					view_three_line.setVisibility(View.GONE);
				}else {
					tv_one_title.setText(item.joblist.get(0).job_title);
					tv_one_count.setText(item.joblist.get(0).head_count+"名");
					tv_one_subtitle.setText(item.joblist.get(0).sub_title);
					tv_one_treatment.setText(item.joblist.get(0).base_treatment);
					tv_two_title.setText(item.joblist.get(1).job_title);
					tv_two_count.setText(item.joblist.get(1).head_count+"名");
					tv_two_subtitle.setText(item.joblist.get(1).sub_title);
					tv_two_treatment.setText(item.joblist.get(1).base_treatment);
					tv_more.setText("查看其他"+(item.joblist.size()-2)+"个职位");
					rl_one.setVisibility(View.VISIBLE);
					view_one_line.setVisibility(View.VISIBLE);
					rl_two.setVisibility(View.VISIBLE);
					view_two_line.setVisibility(View.VISIBLE);
					rl_more.setVisibility(View.VISIBLE);
					view_three_line.setVisibility(View.VISIBLE);
				}
			}else {
				// With no jobs, both job rows, their dividers and the more row are hidden.
				rl_one.setVisibility(View.GONE);
				view_one_line.setVisibility(View.GONE);
				rl_two.setVisibility(View.GONE);
				view_two_line.setVisibility(View.GONE);
				rl_more.setVisibility(View.GONE);
				view_three_line.setVisibility(View.GONE);
			}
			
			// These listeners read joblist at click time. rl_one needs at least one job and rl_two
			// needs two, which matches when the visibility rules above show each row. position_id
			// is parsed as an integer for the positionid extra.
			rl_one.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(OtherMerchantListActivity.this,
							JobDetailActivityNewFrist.class);
					Bundle bundle = new Bundle();
					bundle.putString("jobId", item.joblist.get(0).job_id);
					bundle.putString("merchant_id", item.merchant_id);
					bundle.putString("merchantTitle", item.merchant_title);
					bundle.putInt("positionid",
							Integer.valueOf(item.joblist.get(0).position_id));
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});
			rl_two.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(OtherMerchantListActivity.this,
							JobDetailActivityNewFrist.class);
					Bundle bundle = new Bundle();
					bundle.putString("jobId", item.joblist.get(1).job_id);
					bundle.putString("merchant_id", item.merchant_id);
					bundle.putString("merchantTitle", item.merchant_title);
					bundle.putInt("positionid",
							Integer.valueOf(item.joblist.get(1).position_id));
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});
			return convertView;
		}

		/**
		 * Levels 1 to 5 fill that many stars from the left and empty the rest; any other level
		 * leaves the images unchanged.
		 */
		private void setStars(int level) {
			switch (level) {
			case 1:
				star1.setImageResource(R.drawable.evaluate_small_star_did);
				star2.setImageResource(R.drawable.evaluate_small_star_notyet);
				star3.setImageResource(R.drawable.evaluate_small_star_notyet);
				star4.setImageResource(R.drawable.evaluate_small_star_notyet);
				star5.setImageResource(R.drawable.evaluate_small_star_notyet);
				break;
			case 2:
				star1.setImageResource(R.drawable.evaluate_small_star_did);
				star2.setImageResource(R.drawable.evaluate_small_star_did);
				star3.setImageResource(R.drawable.evaluate_small_star_notyet);
				star4.setImageResource(R.drawable.evaluate_small_star_notyet);
				star5.setImageResource(R.drawable.evaluate_small_star_notyet);
				break;
			case 3:
				star1.setImageResource(R.drawable.evaluate_small_star_did);
				star2.setImageResource(R.drawable.evaluate_small_star_did);
				star3.setImageResource(R.drawable.evaluate_small_star_did);
				star4.setImageResource(R.drawable.evaluate_small_star_notyet);
				star5.setImageResource(R.drawable.evaluate_small_star_notyet);
				break;
			case 4:
				star1.setImageResource(R.drawable.evaluate_small_star_did);
				star2.setImageResource(R.drawable.evaluate_small_star_did);
				star3.setImageResource(R.drawable.evaluate_small_star_did);
				star4.setImageResource(R.drawable.evaluate_small_star_did);
				star5.setImageResource(R.drawable.evaluate_small_star_notyet);
				break;
			case 5:
				star1.setImageResource(R.drawable.evaluate_small_star_did);
				star2.setImageResource(R.drawable.evaluate_small_star_did);
				star3.setImageResource(R.drawable.evaluate_small_star_did);
				star4.setImageResource(R.drawable.evaluate_small_star_did);
				star5.setImageResource(R.drawable.evaluate_small_star_did);
				break;
			}
		}
	}
}
