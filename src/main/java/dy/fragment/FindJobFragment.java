/*
 * Builds the job-search home screen. It shows a job index response, taken from the cache or
 * fetched fresh, as header texts, an industry grid, a banner, rows of category icons and a list of
 * nearby merchants. It also shows a red-pack block, a profile-completion banner and an
 * unread-message total. Requests go through CommonController, and each reply reaches one of four
 * Handlers that update the views; the index reply is cached for six hours so a later view creation
 * can bind without a request. Order matters: onCreateView runs initViews to find views and wire
 * clicks before onActivityCreated binds data, and onResume repeats the red-pack and profile
 * requests. The selected city is shared with other screens through SharedPreferenceUtil, and a
 * city chosen in HotCityActivity comes back through onActivityResult to refetch the index.
 */
package dy.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.SDKInitializer;
import com.zenroro.xiaomei.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import dy.autoviewpager.AutoScrollPoster;
import dy.bean.AdimageListItem;
import dy.bean.BaseBean;
import dy.bean.FindJobIconItem;
import dy.bean.FindJobResp;
import dy.bean.GetRedPackResp;
import dy.bean.MerchantInfoEvent;
import dy.bean.MerchantListDetailItem;
import dy.bean.MessageCountResp;
import dy.bean.UnReadDYMessageEvent;
import dy.bean.WorkIndexResp;
import dy.controller.CommonController;
import dy.dz.AllPositionAcitvity;
import dy.dz.DzCheckCodeLoginActivity;
import dy.job.FindJobByMapActivity;
import dy.job.GetLuckyMoneyActivity;
import dy.job.HotCityActivity;
import dy.job.JobDetailActivityNewFrist;
import dy.job.JobListActivity;
import dy.job.JobPerviewResumeActivity;
import dy.job.MerchantActivityNew;
import dy.job.MerchantDetailActivityNew;
import dy.job.MerchantListActivity;
import dy.job.MoreMerchantActivity;
import dy.job.OneKeyJobSearchActivity;
import dy.job.SearchJobActivity;
import dy.job.TopicDetailActivity;
import dy.job.UrlFragmentActivity;
import dy.job.UrlJobFragmentActivity;
import dy.util.Common;
import dy.util.CurrentBottomState_DY;
import dy.util.MentionUtil;
import dy.util.ScreenInfo;
import dy.util.SharedPreferenceUtil;
import dy.util.Utility;
import dy.util.ViewHolder;
import dy.view.CircleImageView;
import dy.view.MyGridView;
import dy.view.VerticalScrollView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * context, activity, view, map, mCache and imageLoader are used here without being declared, so
 * they come from SuperFragment; view must be set by onCreateView before initViews reads from it.
 */
public class FindJobFragment extends SuperFragment {

	private VerticalScrollView scrollView;
	private RelativeLayout topRootLayout;
	private RelativeLayout topBelowLayout;
	private RelativeLayout infoLayout;
	private RelativeLayout aboveLayout;
	private TextView luckyMoneyText;
	private RelativeLayout oneKeyLayout;
	private RelativeLayout mapLayout;

	private TextView topTitleText, titleText, subtitleText, buttonHeadText, buttonFootText, 
			cityText, infoText, infoHintText, recruitCountText;
	private ImageView searchIcon, closeImage;

	private MyGridView industryGrid;
	private LinearLayout merchantContainer;
	private ListView merchantListView;

	private ImageView bannerImage;
	/**
	 * Sum of the three unread counts from the last successful unread reply; it is broadcast rather
	 * than shown in this fragment.
	 */
	private int messageCount;
	/**
	 * Current city, read from preferences with fallbacks by initViews and onActivityCreated, and
	 * replaced when the city picker returns result code 22.
	 */
	private String cityId, cityName;
	private LayoutInflater inflater;
	private AutoScrollPoster topicPoster;
	private RelativeLayout topicBannerLayout;
	private TextView infoLinkText;
	private RelativeLayout merchantTitleLayout;
	private DisplayImageOptions imageOptions, userLogoOptions, roundedImageOptions;
	/**
	 * Latest index response, from the cache or from jobIndexHandler; the banner click and the
	 * delayed bind read this field when they run rather than a captured copy.
	 */
	private FindJobResp jobResp;
	private IndustryGridAdapter industryAdapter;
	private MerchantListAdapter merchantAdapter;
	private LinearLayout searchLayout;

	/**
	 * After showNearMerchants, nearMerchants points at the response's own list, while merchantList
	 * stays the list object the merchant adapter was built over and is refilled in place.
	 */
	private List<MerchantListDetailItem> nearMerchants;
	private List<MerchantListDetailItem> merchantList;
	private List<String> pendingTexts = new ArrayList<String>();
	private List<ImageView> imageViewList = new ArrayList<ImageView>();
	private int pageIndex = 0;
	private String appName;

	/**
	 * Handles the red-pack reply requested in onResume by copying the title, button text and
	 * subtitle into the lucky-money block; the count badge is shown only for a positive count, so
	 * "3" shows it, "0" hides it, and an empty count leaves the badge untouched.
	 */
	private Handler redPackHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			GetRedPackResp returnItem = (GetRedPackResp) msg.obj;

			buttonHeadText.setText(returnItem.list.title);
			luckyMoneyText.setText(returnItem.list.button_title);
			buttonFootText.setText(returnItem.list.subtitle);
			if (!TextUtils.isEmpty(returnItem.list.not_get)) {
				recruitCountText.setText(returnItem.list.not_get);
				if (Integer.valueOf(returnItem.list.not_get) > 0) {
					recruitCountText.setVisibility(View.VISIBLE);
				} else {
					recruitCountText.setVisibility(View.GONE);
				}
			}
		}
	};
	/**
	 * Handles the profile-check reply requested in onResume; a success of 1 changes nothing, while
	 * any other value puts the server's error text into the hint and reopens the info banner
	 * unless the user closed it less than a day ago.
	 */
	private Handler loginCheckHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			BaseBean returnItem = (BaseBean) msg.obj;

			if (returnItem.success != 1) {
				String time = SharedPreferenceUtil.getInfoString(context, "dy_close_time");
				if (!TextUtils.isEmpty(time)) {
					// 1*24*60*60*1000 is 86,400,000 ms; a close stamp two hours old gives
					// 7,200,000, which is below it, so the banner stays hidden. The stamp is
					// written by the close button wired in initViews.
					if (System.currentTimeMillis() - Long.valueOf(time) > 1 * 24 * 60 * 60 * 1000) {
						infoLayout.setVisibility(View.VISIBLE);
					} else {
						infoLayout.setVisibility(View.GONE);
					}
				} else {
					infoLayout.setVisibility(View.VISIBLE);
				}
				infoHintText.setText(returnItem.error);
			}
		}
	};

	/**
	 * Handles the unread-count reply, which initViews requests once per view creation.
	 */
	private Handler unreadCountHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			MessageCountResp returnItem = (MessageCountResp) msg.obj;

			if (returnItem.success == 1) {
				// Adds the message, job and visitor counts, so 2 + 1 + 4 gives 7, then posts the
				// total as an UnReadDYMessageEvent on the default EventBus for other subscribers.
				messageCount = returnItem.list.message_count + returnItem.list.job_count + returnItem.list.visitor_count;

				Log.i("aab", "dyMessageCount = " + messageCount);
				
				UnReadDYMessageEvent event = new UnReadDYMessageEvent();
				event.dyMessageCount = messageCount;
				EventBus.getDefault().post(event);
			}
		}
	};
	/**
	 * Receives every findJobIndex reply, both the first load from onActivityCreated and the
	 * refetches from onActivityResult.
	 */
	private Handler jobIndexHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			jobResp = (FindJobResp) msg.obj;

			if (jobResp.success == 1) {
				if (jobResp.list != null) {

					// The old entry is removed before the new one is stored. 6*60*60 is 21,600
					// seconds, a six-hour lifetime, and the key must match the one
					// onActivityCreated reads.
					mCache.remove("findjobrespV7");
					mCache.put("findjobrespV7", jobResp, 6 * 60 * 60);

					Log.i("aab", "mcache put");
					bindData();
				}
			} else {
				// On failure the server's error text is shown as a toast and the views keep their
				// previous content.
				MentionUtil.showToast(context, jobResp.error);
			}
		}
	};

	/**
	 * Fills the header texts, the industry grid and the banner from jobResp, then 100 ms later
	 * builds the category icon rows and the nearby merchant list. Both the cache path and the
	 * network path call it, so it can run more than once: the grid adapter is rebuilt each time
	 * and the icon container and merchant lists are cleared before refilling.
	 */
	private void bindData() {

		titleText.setText(jobResp.list.app_title);
		subtitleText.setText(jobResp.list.app_subtitle);
		infoText.setText(jobResp.list.app_datamsg);

		industryAdapter = new IndustryGridAdapter(context, R.layout.job_fragment_grid_item, jobResp.list.industryList);

		industryGrid.setAdapter(industryAdapter);

		// Only the first ad image is shown, and the banner click also reads index 0, so both use
		// the same item.
		imageLoader.displayImage(jobResp.list.adimageList.get(0).ad_image, bannerImage, imageOptions);

		// The runnable reads jobResp when it runs, not when it is posted, so a newer response
		// stored within the 100 ms is the one it binds.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				bindIndustryIcons(jobResp.list.merchantCategoryList);
				showNearMerchants(jobResp);
			}
		}, 100);
	}

	/**
	 * Marks the fragment as visible to the user and adds a fixed marker pair to the bundle before
	 * the superclass saves its own state.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		setUserVisibleHint(true);
		outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
		super.onSaveInstanceState(outState);
	}

	/**
	 * Runs before any view exists, so it only updates the shared bottom-bar state and prepares the
	 * image display options that bindData and the adapters use later.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Passes index 2 to the shared bottom-bar helper; what the index selects is decided inside
		// CurrentBottomState_DY.
		CurrentBottomState_DY.changeBottomButtonsState_DY(activity, 2);

		// userLogoOptions is used for the category icons and imageOptions for the banner and the
		// grid and merchant logos; both use the same placeholder for loading, empty and failed
		// images, with memory and disk caching.
		userLogoOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.user_logo_default_big)
				// resource or
				// drawable
				.showImageForEmptyUri(R.drawable.user_logo_default_big)
				// resource or
				// drawable
				.showImageOnFail(R.drawable.user_logo_default_big)
				// resource or
				// drawable
				.cacheInMemory(true).cacheOnDisc(true).build();

		imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.user_logo_default_big)
				// resource or
				// drawable
				.showImageForEmptyUri(R.drawable.user_logo_default_big)
				// resource or
				// drawable
				.showImageOnFail(R.drawable.user_logo_default_big)
				// resource or
				// drawable
				.cacheInMemory(true).cacheOnDisc(true).build();

		// Same placeholder, plus 10-pixel rounded corners and rotation taken from EXIF data.
		roundedImageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.user_logo_default_big)
				// resource or
				// drawable
				.showImageForEmptyUri(R.drawable.user_logo_default_big)
				// resource or
				// drawable
				.displayer(new RoundedBitmapDisplayer(10)).considerExifParams(true)
				.showImageOnFail(R.drawable.user_logo_default_big).cacheInMemory(true).cacheOnDisk(true).build();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}

	/**
	 * Stores the inflater and the app name before initViews runs, because the scroll fade sets the
	 * top title to appName.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.find_job_new_fragment, container, false);
		this.inflater = inflater;
		appName = getString(R.string.app_name);

		initViews();

		return view;
	}

	/**
	 * Both requests repeat on every resume without a progress dialog, so the red-pack block and
	 * the info banner refresh when the user returns from another screen.
	 */
	@Override
	public void onResume() {
		super.onResume();

		CommonController.getInstance().postNoProgressDialog("http://api.jobs.example/FastRecruit/refreshRedPackV1", new LinkedHashMap<String, String>(),
				context, redPackHandler, GetRedPackResp.class);
		CommonController.getInstance().postNoProgressDialog("http://api.jobs.example/FastRecruit/checkUserInfoIsPerfect",
				new LinkedHashMap<String, String>(), context, loginCheckHandler, BaseBean.class);

		// The Baidu map SDK is initialised with the application context each time the fragment
		// resumes.
		SDKInitializer.initialize(getActivity().getApplication());
	}

	/**
	 * Runs after onCreateView, so initViews has already stored the fallback city in preferences. A
	 * cached index response is bound with no request; otherwise a single request is built from the
	 * city and the last known coordinates.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		cityId = SharedPreferenceUtil.getInfoString(context, "selectCityId");
		cityName = SharedPreferenceUtil.getInfoString(context, "selectCityName");
		// Fallback id and name for when no city has been chosen yet; initViews uses the same pair.
		if (TextUtils.isEmpty(cityId)) {
			cityId = "10000";
		}
		if (TextUtils.isEmpty(cityName)) {
			cityName = "北京";
		}

		// A null result means nothing usable is cached under the key, which sends the index
		// request instead.
		jobResp = (FindJobResp) mCache.getAsObject("findjobrespV7");
		Log.i("aab", "is");
		if (jobResp != null) {
			Log.i("aab", "mcache");
			bindData();
		} else {
			// map is the inherited request parameter map, and onActivityResult reuses it for
			// refetches, so the values put here carry over into those later requests.
			map.put("city_id", cityId);
			map.put("city_name", cityName);

			// Coordinates are stored as strings; a missing value is sent as "0.0".
			String lat = SharedPreferenceUtil.getInfoString(context, "curLat");
			if (TextUtils.isEmpty(lat)) {
				lat = "0.0";
			}
			String lng = SharedPreferenceUtil.getInfoString(context, "curLng");
			if (TextUtils.isEmpty(lng)) {
				lng = "0.0";
			}

			map.put("user_lat", lat);
			map.put("user_lng", lng);

			CommonController.getInstance().post("http://api.jobs.example/FastRecruit/findJobIndex", map, context, jobIndexHandler, FindJobResp.class);
		}
	}

	/**
	 * Replaces the nearby merchant rows with resp.list.NearMerchantList. The adapter is created
	 * once over merchantList and later refilled in place with clear and addAll, so it keeps the
	 * same list object; nearMerchants only serves as the source. A null or empty source leaves
	 * merchantList empty, which hides both the list and its title.
	 */
	private void showNearMerchants(FindJobResp resp) {
		if (nearMerchants == null) {
			nearMerchants = new ArrayList<MerchantListDetailItem>();
		}

		if (merchantList == null) {
			merchantList = new ArrayList<MerchantListDetailItem>();
		}
		nearMerchants.clear();
		merchantList.clear();
		nearMerchants = resp.list.NearMerchantList;

		if (nearMerchants != null && nearMerchants.size() > 0) {
			if (merchantAdapter == null) {
				merchantAdapter = new MerchantListAdapter(context, R.layout.merchant_list_item_new, merchantList);
				merchantListView.setAdapter(merchantAdapter);
			}
			merchantList.addAll(nearMerchants);
			// The list height is recomputed after the rows are added so that the new row count is
			// measured.
			Utility.setListViewHeightBasedOnChildren(merchantListView);
		}
		// Also runs when the new source is empty, so an existing adapter redraws with the cleared
		// list.
		if (merchantAdapter != null) {
			merchantAdapter.notifyDataSetChanged();
		}

		if (merchantList.size() > 0) {
			merchantListView.setVisibility(View.VISIBLE);
			merchantTitleLayout.setVisibility(View.VISIBLE);
		} else {
			merchantListView.setVisibility(View.GONE);
			merchantTitleLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Resolves the city, finds the views, sizes the banners, wires every click, makes the top bar
	 * transparent, requests the unread count and installs the scroll fade. It needs view to be
	 * inflated already and runs once per view creation.
	 */
	@SuppressLint("NewApi")
	private void initViews() {

		// Unlike onActivityCreated, this also writes missing values back to preferences, so the
		// fallback becomes the stored selection that later reads of the same keys return.
		cityId = SharedPreferenceUtil.getInfoString(context, "selectCityId");
		cityName = SharedPreferenceUtil.getInfoString(context, "selectCityName");
		if (TextUtils.isEmpty(cityId)) {
			cityId = "10000";
			SharedPreferenceUtil.putInfoString(context, "selectCityId", cityId);
		}
		if (TextUtils.isEmpty(cityName)) {
			cityName = "北京";
			SharedPreferenceUtil.putInfoString(context, "selectCityName", cityName);
		}

		titleText = (TextView) view.findViewById(R.id.tvTitle);
		titleText.getPaint().setFakeBoldText(true);
		scrollView = (VerticalScrollView) view.findViewById(R.id.sv);
		topRootLayout = (RelativeLayout) view.findViewById(R.id.rlRootTop);
		topBelowLayout = (RelativeLayout) view.findViewById(R.id.rl_top_below);
		topTitleText = (TextView) view.findViewById(R.id.tvTop);
		searchIcon = (ImageView) view.findViewById(R.id.ivRight);
		searchIcon.setImageResource(com.peldavik.base.R.drawable.icon_search);

		subtitleText = (TextView) view.findViewById(R.id.tvSubtitle);
		luckyMoneyText = (TextView) view.findViewById(R.id.tv_luckymoney);
		buttonHeadText = (TextView) view.findViewById(R.id.tvButtonHead);
		buttonFootText = (TextView) view.findViewById(R.id.tvButtonFoot);
		recruitCountText = (TextView) view.findViewById(R.id.tv_recruit_count);
		cityText = (TextView) view.findViewById(R.id.tv_city);
		searchLayout = (LinearLayout) view.findViewById(R.id.ll_search);
		infoText = (TextView) view.findViewById(R.id.tvInfo);

		industryGrid = (MyGridView) view.findViewById(R.id.gridview);
		oneKeyLayout = (RelativeLayout) view.findViewById(R.id.rlOnekey);

		bannerImage = (ImageView) view.findViewById(R.id.ivBanner);

		aboveLayout = (RelativeLayout) view.findViewById(R.id.aboveLayout);

		mapLayout = (RelativeLayout) view.findViewById(R.id.rlMap);

		merchantTitleLayout = (RelativeLayout) view.findViewById(R.id.rlMerchantTitle);
		merchantContainer = (LinearLayout) view.findViewById(R.id.llMerchantRoot);
		merchantListView = (ListView) view.findViewById(R.id.lvMerchant);

		topicBannerLayout = (RelativeLayout) view.findViewById(R.id.rlTopicBanner);
		topicPoster = (AutoScrollPoster) view.findViewById(R.id.viewPager);

		// Both banners are one third of the screen width high, so a 1080-pixel-wide screen gives
		// 360 pixels.
		int screenWidth = ScreenInfo.getScreenInfo(activity).widthPixels;

		int bannerHeight = (int) (screenWidth * 1.0 / 3);

		topicBannerLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, bannerHeight));
		bannerImage.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, bannerHeight));

		// Routes by the first ad item's link_type: url, topic, job, company, job_url and merchant
		// each open a different screen with fields from that item. An empty or unmatched type does
		// nothing, and so does a click before any response has loaded.
		bannerImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (jobResp == null) {
					return;
				}
				String link_type = jobResp.list.adimageList.get(0).link_type;
				AdimageListItem item = jobResp.list.adimageList.get(0);

				if (TextUtils.isEmpty(link_type)) {
					return;
				}
				if (link_type.equals("url")) {

					Intent intent = new Intent(activity, UrlFragmentActivity.class);
					intent.putExtra("title", item.title);
					intent.putExtra("url_string", item.link_url);
					startActivity(intent);
				} else if (link_type.equals("topic")) {
					Intent intent = new Intent(context, TopicDetailActivity.class);
					intent.putExtra("topicId", item.link_id);
					intent.putExtra("currentPosition", 0);
					startActivity(intent);
				} else if (link_type.equals("job")) {
					Intent intent = new Intent(context, JobDetailActivityNewFrist.class);
					intent.putExtra("jobId", item.link_id);
					intent.putExtra("merchant_id", item.other_id);
					startActivity(intent);
				} else if (link_type.equals("company")) {
					Intent intent = new Intent(activity, MerchantActivityNew.class);
					intent.putExtra("brandId", item.link_id);
					intent.putExtra("from_type", "banner");
					startActivity(intent);
				} else if (link_type.equals("job_url")) {
					Intent intent = new Intent(activity, UrlJobFragmentActivity.class);
					intent.putExtra("title", item.title);
					startActivity(intent);
				} else if (link_type.equals("merchant")) {
					Intent intent = new Intent(activity, MerchantDetailActivityNew.class);
					intent.putExtra("merchant_id", item.link_id);
					intent.putExtra("evaluate_point", item.other_id);
					startActivity(intent);
				}
			}
		});

		// A logged-in user goes to one-key search for the current city; anyone else is sent to
		// code login first.
		oneKeyLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (SharedPreferenceUtil.isLogin(context)) {
					Intent intent = new Intent(activity, OneKeyJobSearchActivity.class);
					intent.putExtra("city_id", cityId);
					startActivity(intent);
				} else {
					Intent intent = new Intent(context, DzCheckCodeLoginActivity.class);
					startActivity(intent);
				}
			}
		});
		mapLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, FindJobByMapActivity.class);
				startActivity(intent);
			}
		});

		// The search icon and the search bar open the same search screen with the current city
		// name and id.
		searchIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(activity, SearchJobActivity.class);
				it.putExtra("city_name", cityName);
				it.putExtra("city_id", cityId);
				startActivity(it);
			}
		});

		searchLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(activity, SearchJobActivity.class);
				it.putExtra("city_name", cityName);
				it.putExtra("city_id", cityId);
				startActivity(it);
			}
		});

		// Opens the city picker with request code 21; onActivityResult sorts its replies by result
		// code.
		cityText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(activity, HotCityActivity.class);
				startActivityForResult(it, 21);
			}
		});

		// Opens the lucky-money screen whatever the badge count is.
		luckyMoneyText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(context, GetLuckyMoneyActivity.class);
				startActivity(it);
			}
		});

		// View.setAlpha needs API 11 or later, hence the version check; both top layers start at
		// alpha 0 and the scroll listener fades them in.
		if (Build.VERSION.SDK_INT > 11) {
			topRootLayout.setAlpha(0);
			topBelowLayout.setAlpha(0);
		}

		infoLinkText = (TextView) view.findViewById(R.id.tvInfoText);

		// setFlags replaces every paint flag with the underline flag alone, so anti-aliasing has
		// to be switched back on afterwards.
		infoLinkText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		infoLinkText.getPaint().setAntiAlias(true);// 抗锯齿

		// Opens the resume preview when logged in, otherwise code login.
		infoLinkText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (SharedPreferenceUtil.isLogin(context)) {
					Intent intent = new Intent(context, JobPerviewResumeActivity.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent(context, DzCheckCodeLoginActivity.class);
					startActivity(intent);
				}
			}
		});

		infoLayout = (RelativeLayout) view.findViewById(R.id.rlInfo);
		infoHintText = (TextView) view.findViewById(R.id.tvInfoHint);
		closeImage = (ImageView) view.findViewById(R.id.ivClose);
		// Saves the close time in milliseconds as a string; loginCheckHandler compares it with one
		// day to decide whether the banner comes back.
		closeImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				SharedPreferenceUtil.putInfoString(context, "dy_close_time", System.currentTimeMillis() + "");
				infoLayout.setVisibility(View.GONE);
			}
		});

		// The unread count is requested once per view creation, not on every resume like the
		// red-pack and profile requests.
		LinkedHashMap<String, String> param = new LinkedHashMap<String, String>();
		CommonController.getInstance().postNoProgressDialog("http://api.jobs.example/FastRecruit/getUnreadMsgCountDY", param, getActivity(), unreadCountHandler,
				MessageCountResp.class);
		// fades the top bar in with the scroll position, and keeps polling after the finger lifts until scrolling stops
		scrollView.setOnTouchListener(new View.OnTouchListener() {
			// lastScrollY keeps the offset seen by the previous poll, and scrollMessage is the
			// what code that the poll messages carry.
			private int lastScrollY = 0;
			private int scrollMessage = 0;
			// Scroll distance at which the top bar becomes fully opaque: 142 dp in pixels, so at
			// density 3 it is 426 px and a scrollY of 213 gives alpha 0.5.
			private int scrollThreshold = Common.dip2px(context, 142);

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// MOVE fades the bar while the finger drags; UP sets the alpha once and starts
				// polling, because the view can keep scrolling after release.
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
					topRootLayout.setBackgroundColor(getResources().getColor(R.color.top_bg));

					final float alpha2 = (float) (v.getScrollY()) / scrollThreshold;
					topTitleText.setText(appName);

					searchIcon.setVisibility(View.VISIBLE);

					if (Build.VERSION.SDK_INT > 11) {
						topRootLayout.setAlpha(alpha2);
						topBelowLayout.setAlpha(alpha2);
						topTitleText.setAlpha(alpha2);
						searchIcon.setAlpha(alpha2);
					}

					// The first poll runs 5 ms after the lift and passes the scrolled view along
					// as msg.obj.
					scrollHandler.sendMessageDelayed(scrollHandler.obtainMessage(scrollMessage, v), 5);

					break;
				case MotionEvent.ACTION_MOVE:
					topRootLayout.setBackgroundColor(getResources().getColor(R.color.top_bg));
					topTitleText.setText(appName);
					searchIcon.setVisibility(View.VISIBLE);

					if (Build.VERSION.SDK_INT > 11) {
						final float alpha = (float) (v.getScrollY()) / scrollThreshold;
						if (Build.VERSION.SDK_INT > 11) {
							topRootLayout.setAlpha(alpha);
							topBelowLayout.setAlpha(alpha);
							topTitleText.setAlpha(alpha);
							searchIcon.setAlpha(alpha);
						}
					}

					break;
				}
				// Returning false leaves the event to the scroll view, so scrolling itself still
				// works.
				return false;
			}

			// After a lift, polls the scroll offset every 5 ms and applies alpha = scrollY /
			// scrollThreshold on each pass. If the offset equals the previous pass, the motion has
			// stopped and no new message is sent; otherwise it reschedules and records the new
			// offset.
			Handler scrollHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);

					final View v = (View) msg.obj;

					if (msg.what == scrollMessage) {
						if (lastScrollY == v.getScrollY()) {
							topRootLayout.setBackgroundColor(getResources().getColor(R.color.top_bg));
							topTitleText.setText(appName);
							searchIcon.setVisibility(View.VISIBLE);

							float alpha2 = (float) (v.getScrollY()) / scrollThreshold;
							if (Build.VERSION.SDK_INT > 11) {
								topRootLayout.setAlpha(alpha2);
								topBelowLayout.setAlpha(alpha2);
								topTitleText.setAlpha(alpha2);
								searchIcon.setAlpha(alpha2);
							}
						} else {
							topRootLayout.setBackgroundColor(getResources().getColor(R.color.top_bg));
							topTitleText.setText(appName);
							searchIcon.setVisibility(View.VISIBLE);

							float alpha3 = (float) (v.getScrollY()) / scrollThreshold;
							if (Build.VERSION.SDK_INT > 11) {
								topRootLayout.setAlpha(alpha3);
								topBelowLayout.setAlpha(alpha3);
								topTitleText.setAlpha(alpha3);
								searchIcon.setAlpha(alpha3);
							}

							scrollHandler.sendMessageDelayed(scrollHandler.obtainMessage(scrollMessage, v), 5);
							lastScrollY = v.getScrollY();
						}
					}
				}
			};
		});
	}

	/**
	 * Lays the category icons out in rows of four inside merchantContainer, removing old rows
	 * first so a rebind does not stack them. Every cell has weight 1, and the last row is padded
	 * with invisible placeholders so its cells keep a quarter width: 6 icons give rows of 4 and 2,
	 * and 6 % 4 = 2 adds two placeholders. An empty list leaves the container empty.
	 */
	private void bindIndustryIcons(final List<FindJobIconItem> icons) {
		merchantContainer.removeAllViews();
		for (int i = 0; i < icons.size(); i++) {
			LinearLayout rowLayout = null;

			// Indexes 0, 4, 8 and so on start a new row, and every row after the first gets a 10
			// dp top margin; each icon is then added to the row created last.
			if (i % 4 == 0) {
				rowLayout = new LinearLayout(activity);
				rowLayout.setOrientation(LinearLayout.HORIZONTAL);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);

				if (i != 0) {
					layoutParams.topMargin = Common.dip2px(context, 10);
				}

				rowLayout.setLayoutParams(layoutParams);
				merchantContainer.addView(rowLayout);
			}
			final int finalIndex = i;
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.weight = 1;

			View v = activity.getLayoutInflater().inflate(R.layout.industry_list_item, null);

			TextView title = (TextView) v.findViewById(R.id.tvIndustryName);
			ImageView logo = (ImageView) v.findViewById(R.id.ivIndustryIcon);

			title.setText(icons.get(i).group_title);
			imageLoader.displayImage(icons.get(i).url, logo, userLogoOptions);

			v.setLayoutParams(params);

			((LinearLayout) merchantContainer.getChildAt(merchantContainer.getChildCount() - 1)).addView(v);

			// After the last icon, pads with four minus the remainder: a remainder of 1 adds three
			// placeholders, 2 adds two, 3 adds one and 0 adds none.
			if (icons.size() == i + 1) {
				if (icons.size() % 4 == 1) {
					TextView moreBtn = new TextView(activity);
					moreBtn.setLayoutParams(params);
					moreBtn.setTag("more");
					moreBtn.setVisibility(View.INVISIBLE);

					TextView moreBtn2 = new TextView(activity);
					moreBtn2.setLayoutParams(params);
					moreBtn2.setTag("more");
					moreBtn2.setVisibility(View.INVISIBLE);

					TextView moreBtn3 = new TextView(activity);
					moreBtn3.setLayoutParams(params);
					moreBtn3.setTag("more");
					moreBtn3.setVisibility(View.INVISIBLE);

					((LinearLayout) merchantContainer.getChildAt(merchantContainer.getChildCount() - 1)).addView(moreBtn);
					((LinearLayout) merchantContainer.getChildAt(merchantContainer.getChildCount() - 1)).addView(moreBtn2);
					((LinearLayout) merchantContainer.getChildAt(merchantContainer.getChildCount() - 1)).addView(moreBtn3);

				} else if (icons.size() % 4 == 2) {
					TextView moreBtn = new TextView(activity);
					moreBtn.setLayoutParams(params);
					moreBtn.setTag("more");
					moreBtn.setVisibility(View.INVISIBLE);

					TextView moreBtn2 = new TextView(activity);
					moreBtn2.setLayoutParams(params);
					moreBtn2.setTag("more");
					moreBtn2.setVisibility(View.INVISIBLE);

					((LinearLayout) merchantContainer.getChildAt(merchantContainer.getChildCount() - 1)).addView(moreBtn);
					((LinearLayout) merchantContainer.getChildAt(merchantContainer.getChildCount() - 1)).addView(moreBtn2);

				} else if (icons.size() % 4 == 3) {
					TextView moreBtn = new TextView(activity);
					moreBtn.setLayoutParams(params);
					moreBtn.setTag("more");
					moreBtn.setVisibility(View.INVISIBLE);

					((LinearLayout) merchantContainer.getChildAt(merchantContainer.getChildCount() - 1)).addView(moreBtn);

				}
			}

			final FindJobIconItem item = icons.get(finalIndex);

			// Each click first saves the current city to preferences. An icon whose group_title
			// equals the fixed literal checked below opens MoreMerchantActivity for the city; any
			// other opens MerchantListActivity with its group id, title and industry id.
			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					SharedPreferenceUtil.putInfoString(context, "selectCityId", cityId);
					SharedPreferenceUtil.putInfoString(context, "selectCityName", cityName);
					Intent intent = new Intent(activity, MerchantListActivity.class);
					intent.putExtra("id", icons.get(finalIndex).group_id);
					intent.putExtra("title", icons.get(finalIndex).group_title);
					intent.putExtra("industryId", icons.get(finalIndex).industry_id);
					if ("更多".equals(item.group_title)) {
						Intent intent2 = new Intent(activity, MoreMerchantActivity.class);
						intent2.putExtra("city_id", cityId);
						startActivity(intent2);
					} else {
						startActivity(intent);
					}
				}
			});
		}
	}

	/**
	 * Branches on resultCode, not requestCode. 21 refetches the index with the existing map. 22
	 * takes the city from the result, removes the suffix character from the name, saves and shows
	 * it, puts it into map and refetches. With 22 and an empty name only pageIndex and the two
	 * city fields change.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 21) {
			CommonController.getInstance().post("http://api.jobs.example/FastRecruit/findJobIndex", map, context, jobIndexHandler, FindJobResp.class);
		} else if (resultCode == 22) {
			pageIndex = 0;
			cityName = data.getStringExtra("selectCityName");
			cityId = data.getStringExtra("selectCityId");

			if (!TextUtils.isEmpty(cityName)) {
				// String.replace removes every occurrence of the character, not only a trailing
				// one.
				cityName = cityName.replace("市", "");

				SharedPreferenceUtil.putInfoString(context, "selectCityName", cityName);
				SharedPreferenceUtil.putInfoString(context, "selectCityId", cityId);
				cityText.setText(cityName);

				map.put("city_id", cityId);
				map.put("city_name", cityName);

				CommonController.getInstance().post("http://api.jobs.example/FastRecruit/findJobIndex", map, context, jobIndexHandler, FindJobResp.class);
			}
		}

	}

	/**
	 * Grid adapter over the response's industryList; cells reuse convertView, and their child
	 * views are looked up through ViewHolder.get.
	 */
	class IndustryGridAdapter extends ArrayAdapter<FindJobIconItem> {

		int layoutResId;
		LayoutInflater inflater;

		public IndustryGridAdapter(Context context, int layoutResourceId, List<FindJobIconItem> listItems) {
			super(context, layoutResourceId, listItems);
			this.layoutResId = layoutResourceId;
			inflater = getActivity().getLayoutInflater();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final FindJobIconItem item = getItem(position);

			if (convertView == null) {
				convertView = inflater.inflate(layoutResId, parent, false);
			}

			TextView title = ViewHolder.get(convertView, R.id.tvTitle);

			ImageView logo = ViewHolder.get(convertView, R.id.ivLogo);

			// A non-empty title is written; an empty one leaves the text view as it was.
			if (!TextUtils.isEmpty(item.title)) {
				title.setText(item.title);
			}
			imageLoader.displayImage(item.logo, logo, imageOptions);

			// Each click saves the city to preferences. One fixed title opens the all-positions
			// screen with from set to findJob. Every other title opens JobListActivity with the
			// city name, industry id and position id, and a second fixed title is sent on as the
			// first fixed title.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SharedPreferenceUtil.putInfoString(context, "selectCityId", cityId);
					SharedPreferenceUtil.putInfoString(context, "selectCityName", cityName);
					if (!TextUtils.equals("全部", item.title)) {
						Intent intent = new Intent(activity, JobListActivity.class);
						intent.putExtra("city_name", cityName);
						intent.putExtra("industryId", item.industry_id);
						intent.putExtra("positionid", item.position_id);

						if ("附近".equals(item.title)) {
							intent.putExtra("title", "全部");
						} else {
							intent.putExtra("title", item.title);
						}
						startActivity(intent);
					} else {
						Intent intent = new Intent(activity, AllPositionAcitvity.class);
						intent.putExtra("from", "findJob");
						startActivity(intent);
					}
				}
			});

			return convertView;
		}
	}

	/**
	 * Adapter over merchantList. Each row shows the merchant's details and a two-column grid of
	 * job cells that is rebuilt on every getView.
	 */
	class MerchantListAdapter extends ArrayAdapter<MerchantListDetailItem> {

		int layoutResId;
		LayoutInflater inflater;

		public MerchantListAdapter(Context context, int layoutResourceId, List<MerchantListDetailItem> listItems) {
			super(context, layoutResourceId, listItems);
			this.layoutResId = layoutResourceId;
			inflater = getActivity().getLayoutInflater();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			final MerchantListDetailItem item = getItem(position);

			View view = null;
			if (convertView == null) {
				view = inflater.inflate(layoutResId, parent, false);
			} else {
				view = convertView;
			}
			// An item with no merchant_id is drawn as a loading footer instead of merchant
			// content.
			if (item.merchant_id == null) {
				view.findViewById(R.id.llShowContent).setVisibility(View.GONE);
				view.findViewById(R.id.llBottomloading).setVisibility(View.VISIBLE);
			} else {
				view.findViewById(R.id.llShowContent).setVisibility(View.VISIBLE);
				view.findViewById(R.id.llBottomloading).setVisibility(View.GONE);

				CircleImageView recommendHint = ViewHolder.get(view, R.id.ivBrand);
				CircleImageView logo = ViewHolder.get(view, R.id.ivPhoto);
				ImageView ivVerify = ViewHolder.get(view, R.id.ivVerify);
				TextView title = ViewHolder.get(view, R.id.tvTitle);
				TextView subtitle = ViewHolder.get(view, R.id.tvSubtitle);
				TextView address = ViewHolder.get(view, R.id.tvAddress);
				LinearLayout positionLayout = ViewHolder.get(view, R.id.llPosition);

				recommendHint.setVisibility(View.GONE);

				imageLoader.displayImage(item.logo, logo, imageOptions);

				// The subtitle shows the item title, or the company title when the item title is
				// empty; the distance gets a fixed prefix.
				if (!TextUtils.isEmpty(item.title)) {
					subtitle.setText(item.title);
				} else {
					subtitle.setText(item.company_title);
				}
				title.setText(item.true_name + " / " + item.position_title);
				address.setText("距您" + item.dist);

				// The verify badge is hidden only when both flags equal "0"; any other value, null
				// included, shows it.
				if (TextUtils.equals(item.is_authentication, "0") && TextUtils.equals(item.is_card_authentication, "0")) {
					ivVerify.setVisibility(View.GONE);
				} else {
					ivVerify.setVisibility(View.VISIBLE);
				}

				// The job cells are cleared first because a recycled row view may still hold
				// another merchant's cells.
				positionLayout.removeAllViews();

				// With more than four jobs, the first three are shown plus a "more" cell, filling
				// two rows of two: 7 jobs give [0,1] and [2,more]. With four or fewer, every job
				// is shown two per row, with an invisible pad after an odd last one: 3 jobs give
				// [0,1] and [2,pad].
				if (item.joblist.size() > 4) {
					for (int j = 0; j < 3; j++) {
						LinearLayout rowLayout = null;

						// Even indexes start a new horizontal row, and each cell goes into the row
						// created last.
						if (j % 2 == 0) {
							rowLayout = new LinearLayout(context);
							rowLayout.setOrientation(LinearLayout.HORIZONTAL);
							rowLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

							positionLayout.addView(rowLayout);
						}

						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						params.weight = 1;

						View v = getActivity().getLayoutInflater().inflate(R.layout.merchant_list_item_new_item, null);
						TextView positionName = (TextView) v.findViewById(R.id.tvRecruitPositionName);
						TextView salary = (TextView) v.findViewById(R.id.tvPrice);
						RelativeLayout rlNormal = (RelativeLayout) v.findViewById(R.id.rlNormal);
						RelativeLayout rlMore = (RelativeLayout) v.findViewById(R.id.rlMore);
						ImageView ivJp = (ImageView) v.findViewById(R.id.ivJp);

						// The marker icon shows only when is_jp equals "1".
						if (TextUtils.equals(item.joblist.get(j).is_jp, "1")) {
							ivJp.setVisibility(View.VISIBLE);
						} else {
							ivJp.setVisibility(View.GONE);
						}

						rlNormal.setVisibility(View.VISIBLE);
						rlMore.setVisibility(View.INVISIBLE);

						positionName.setText(item.joblist.get(j).job_title);
						// Salary reads as min~max, drawn in the DIN font loaded from assets.
						salary.setText(item.joblist.get(j).base_treatment_min + "~" + item.joblist.get(j).base_treatment_max);
						Typeface typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/DIN-REGULAR.TTF");
						// 设置字体
						salary.setTypeface(typeFace);

						v.setLayoutParams(params);

						((LinearLayout) positionLayout.getChildAt(positionLayout.getChildCount() - 1)).addView(v);

						if (item.joblist.size() == j + 1 && item.joblist.size() % 2 == 1) {
							TextView moreBtn = new TextView(context);
							moreBtn.setLayoutParams(params);
							moreBtn.setTag("more");
							moreBtn.setVisibility(View.INVISIBLE);
							((LinearLayout) positionLayout.getChildAt(positionLayout.getChildCount() - 1)).addView(moreBtn);
						}

						final int finalIndex = j;
						// Opens job detail with a Bundle holding the job id, merchant id and
						// title, and position_id parsed to an int.
						v.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent i = new Intent(context, JobDetailActivityNewFrist.class);
								Bundle b = new Bundle();
								b.putString("jobId", item.joblist.get(finalIndex).job_id);
								b.putString("merchant_id", item.merchant_id);
								b.putString("merchantTitle", item.merchant_title);
								b.putInt("positionid", Integer.valueOf(item.joblist.get(finalIndex).position_id));
								i.putExtras(b);
								startActivity(i);
							}
						});
					}

					// The trailing "more" cell shows its more layout instead of a job, so it fills
					// the fourth slot.
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					params.weight = 1;

					View v = getActivity().getLayoutInflater().inflate(R.layout.merchant_list_item_new_item, null);
					RelativeLayout rlNormal = (RelativeLayout) v.findViewById(R.id.rlNormal);
					RelativeLayout rlMore = (RelativeLayout) v.findViewById(R.id.rlMore);

					rlNormal.setVisibility(View.INVISIBLE);
					rlMore.setVisibility(View.VISIBLE);

					v.setLayoutParams(params);
					((LinearLayout) positionLayout.getChildAt(positionLayout.getChildCount() - 1)).addView(v);

					// The "more" cell opens the merchant detail with the merchant id and the
					// item's xj value as evaluate_point.
					v.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent i = new Intent(context, MerchantDetailActivityNew.class);
							i.putExtra("evaluate_point", item.xj);
							i.putExtra("merchant_id", item.merchant_id);
							startActivity(i);
						}
					});

				} else {
					for (int j = 0; j < item.joblist.size(); j++) {
						LinearLayout rowLayout = null;

						if (j % 2 == 0) {
							rowLayout = new LinearLayout(context);
							rowLayout.setOrientation(LinearLayout.HORIZONTAL);
							rowLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

							positionLayout.addView(rowLayout);
						}

						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						params.weight = 1;

						View v = getActivity().getLayoutInflater().inflate(R.layout.merchant_list_item_new_item, null);
						TextView positionName = (TextView) v.findViewById(R.id.tvRecruitPositionName);
						TextView salary = (TextView) v.findViewById(R.id.tvPrice);
						RelativeLayout rlNormal = (RelativeLayout) v.findViewById(R.id.rlNormal);
						RelativeLayout rlMore = (RelativeLayout) v.findViewById(R.id.rlMore);
						ImageView ivJp = (ImageView) v.findViewById(R.id.ivJp);

						if (TextUtils.equals(item.joblist.get(j).is_jp, "1")) {
							ivJp.setVisibility(View.VISIBLE);
						} else {
							ivJp.setVisibility(View.GONE);
						}

						rlNormal.setVisibility(View.VISIBLE);
						rlMore.setVisibility(View.INVISIBLE);

						positionName.setText(item.joblist.get(j).job_title);
						salary.setText(item.joblist.get(j).base_treatment_min + "~" + item.joblist.get(j).base_treatment_max);
						Typeface typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/DIN-REGULAR.TTF");
						// 设置字体
						salary.setTypeface(typeFace);

						v.setLayoutParams(params);

						((LinearLayout) positionLayout.getChildAt(positionLayout.getChildCount() - 1)).addView(v);

						// With an odd number of jobs, an invisible cell after the last one keeps
						// that job at half width.
						if (item.joblist.size() == j + 1 && item.joblist.size() % 2 == 1) {
							TextView moreBtn = new TextView(context);
							moreBtn.setLayoutParams(params);
							moreBtn.setTag("more");
							moreBtn.setVisibility(View.INVISIBLE);
							((LinearLayout) positionLayout.getChildAt(positionLayout.getChildCount() - 1)).addView(moreBtn);

						}

						final int finalIndex = j;
						v.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent i = new Intent(context, JobDetailActivityNewFrist.class);
								Bundle b = new Bundle();
								b.putString("jobId", item.joblist.get(finalIndex).job_id);
								b.putString("merchant_id", item.merchant_id);
								b.putString("merchantTitle", item.merchant_title);
								b.putInt("positionid", Integer.valueOf(item.joblist.get(finalIndex).position_id));
								i.putExtras(b);
								startActivity(i);
							}
						});
					}

				}

				// Tapping the row outside the job cells posts a MerchantInfoEvent carrying the
				// item on the default EventBus.
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						MerchantInfoEvent event = new MerchantInfoEvent();
						event.info = item;
						EventBus.getDefault().post(event);

					}
				});
			}

			return view;
		}
	}
}
