/*
 * Shows a paged list of merchants fetched from the server, with three dropdown filters (area,
 * position category, sort order) and a full-screen detail popup for a tapped merchant that can
 * start a chat or open job and merchant detail screens. onCreate fills the shared request map with
 * city and coordinates, requests the category list after 50 ms and the first merchant page at
 * once. The category reply fills the position popup and then chains the district request that
 * fills the area popup. Each filter choice updates the query fields and calls applyFilter, which
 * flags the list for reset and reloads page 1; merchantListHandler then rebuilds or appends the
 * list. Further pages load when the adapter renders a placeholder row with a null merchant_id, and
 * a location client started after 500 ms writes the coordinates that a pull-to-refresh sends.
 */
package dy.job;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.beardedhen.androidbootstrap.BootstrapButton;
import com.zenroro.xiaomei.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import dy.adapter.CategorySelectAdapter;
import dy.bean.CategoryBean;
import dy.bean.CheckChatResp;
import dy.bean.JobListItem;
import dy.bean.MerchantListDetailItem;
import dy.bean.MerchantListResp;
import dy.bean.MerchantPositionListDetailItem;
import dy.bean.MerchantPositionListItem;
import dy.bean.MerchantPositionListResp;
import dy.controller.CommonController;
import dy.dao.CommonDao;
import dy.huanxin.ui.ChatActivity;
import dy.util.Common;
import dy.util.MentionUtil;
import dy.util.ScreenInfo;
import dy.util.ScreenManager;
import dy.util.SharedPreferenceUtil;
import dy.util.Utility;
import dy.util.ViewHolder;
import dy.view.CircleImageView;
import dy.view.FooterListViewWithoutBackground;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 门店列表
 * 
 * */
public class MerchantListActivity extends BaseActivity {
	/**
	 * Left column of the position popup; positionListHandler fills it with industries, and
	 * positionRightList holds the categories of the selected industry.
	 */
	private ListView positionLeftList;
	/**
	 * Made visible whenever a filter popup opens; its touch listener closes all popups, and each
	 * popup's dismiss listener hides it again.
	 */
	private View overlayView;
	private RelativeLayout allMerchantLayout, categoryFilterLayout,
			sortOrderLayout;
	private TextView areaText, positionText, sortOrderText;
	private ImageView backIcon;

	private FooterListViewWithoutBackground listView;
	private MerchantListAdapter listAdapter;
	private TextView titleText, mentionText;
	private RelativeLayout emptyLayout;
	private TextView emptyText;
	private ImageView searchIcon;
	private BootstrapButton emptyButton;
	private List<JobListItem> jobListItems;
	private String positionTitle;
	private MerchantListResp merchantListResp;
	private MerchantPositionListResp positionListResp;
	private CityDistrictListResp cityDistrictResp;
	private TextView aboutUsText, lifePicText, subtitleText, nameText,
			submitChatText;
	private LinearLayout infoLayout, photosLayout,positionPopLayout;
	private View infoPopupView;
	private PopupWindow infoPopup;
	public LocationClient mLocationClient = null;
	public BDLocationListener myListener = new MyLocationListener();
	private CircleImageView photoView;
	private SwipeRefreshLayout swipeRefreshLayout;
	private List<AreaListItem> areaItems;
	private RelativeLayout aboutUsLayout;
	private List<MerchantPositionListDetailItem> positionItems;

	/**
	 * Sent as group_id and industry_id with every merchant request; seeded from the launching
	 * intent and replaced by choices in the position popup.
	 */
	private String groupId, industryId;
	/**
	 * defaultPositionTitle is overwritten with an industry title when an industry is tapped and
	 * becomes the tab title when that industry's "全部" entry is chosen; nearbySortTitle is written
	 * to the sort tab when the sort popup closes.
	 */
	private String defaultPositionTitle = "岗位", nearbySortTitle = "附近";
	/**
	 * Starts as "1", the id of the first sort option built in initSortPopup.
	 */
	private String orderType = "1";
	/**
	 * pageId is the next page to request and only grows while paging; pageCount is the total from
	 * the first reply of a query, with 0 meaning not yet known, and reloadFirstPage resets both.
	 */
	private int pageId = 1, pageCount = 0;
	private IndustryAdapter2 industryAdapter;
	private CategoryAdapter2 positionAdapter;
	private ListView positionRightList;
	private String cityName = "北京";
	private AreaAdapter areaAdapter;
	private DistrictAdapter districtAdapter;
	/**
	 * These flags record which filter popup is open so a second tap on the same tab closes it; the
	 * popups' dismiss listeners do not touch them, so every path that dismisses a popup clears its
	 * flag by hand.
	 */
	private boolean positionPopupShowing = false;
	private boolean areaPopupShowing = false;
	private boolean sortPopupShowing = false;
	/**
	 * Set each time the detail popup is shown; checkChatHandler reads it when the chat-check reply
	 * arrives, so the reply always applies to the most recently shown merchant.
	 */
	private MerchantListDetailItem selectedMerchant;
	/**
	 * lastScrollY is the detail popup's scroll offset at the previous finger release and is reset
	 * to 0 on each show; scrollThreshold is the offset the scroll must fall below before a release
	 * closes the popup.
	 */
	private int lastScrollY = 0;
	private int scrollThreshold = -200;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private ListView areaLeftList;
	private ListView areaRightList;
	/**
	 * windowWidth is the display width read in init; popupWidth is overwritten by each popup
	 * initializer, and since all three popups are built windowWidth wide it ends equal to
	 * windowWidth.
	 */
	private int windowWidth, popupWidth;
	private PopupWindow positionPopup;
	private PopupWindow areaPopup;
	private PopupWindow sortPopup;
	/**
	 * Sent as area_id and district_id; districtId is null until the district list arrives and its
	 * first entry is taken, and areaId is null until an area or the first district row is tapped.
	 */
	private String areaId, districtId;
	private String selectedCityName, districtName;
	/**
	 * Text restored onto the area tab by applyFilter; init sets it to the selected city name and
	 * the area and district adapters replace it.
	 */
	private String defaultAreaTitle = "区域";
	private boolean initialLoad = true;
	/**
	 * True while a pull-to-refresh request is pending, which makes loadMerchants use the request
	 * variant without a progress dialog; the list handler clears it.
	 */
	private boolean pullRefresh = false;
	/**
	 * Guards the placeholder row so that repeated rebinds of it while a page is in flight send
	 * only one next-page request.
	 */
	private boolean loadingNextPage = false;
	private RelativeLayout aboveLayout;
	/**
	 * Set by applyFilter so the next list reply discards the accumulated rows and a new adapter is
	 * built; the refresh listener also reads it to avoid stacking a second first-page request.
	 */
	private boolean shouldResetList = false;
	private int contentWidth = 640;

	/**
	 * merchantListItems backs the list adapter and accumulates every loaded page plus, while more
	 * pages exist, one trailing placeholder; merchantItems only points at the latest page.
	 */
	private List<MerchantListDetailItem> merchantListItems;
	private List<MerchantListDetailItem> merchantItems;
	private int screenWidth = 100;
	private int quarterWidth = 100;
	private DisplayImageOptions imageOptions;
	private DisplayImageOptions roundedImageOptions;

	/**
	 * Receives merchant list replies for first pages, next pages and refreshes alike, first
	 * dropping old rows if a filter change asked for it.
	 */
	private Handler merchantListHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			merchantListResp = (MerchantListResp) msg.obj;
			Log.e("aab", "isRefresh =" + shouldResetList);
			// Nulling the adapter makes showMerchants build a fresh one over the emptied list and
			// reattach it to the ListView.
			if (shouldResetList) {
				listAdapter = null;
				if (merchantListItems != null) {
					merchantListItems.clear();
				}
				shouldResetList = false;
			}
			// Both in-flight flags are cleared before the result is examined, so a failed reply
			// still lets the user refresh or page again.
			pullRefresh = false;
			loadingNextPage = false;
			if (swipeRefreshLayout != null) {
				swipeRefreshLayout.setRefreshing(false);
			}
			// Any success value other than 1 hides the list and shows the empty layout, unless
			// earlier pages are still shown.
			if (merchantListResp.success == 1) {
				showMerchants(merchantListResp);
			} else if (merchantListItems == null || merchantListItems.isEmpty()) {
				listView.setVisibility(View.GONE);
				emptyLayout.setVisibility(View.VISIBLE);
			}
		}
	};

	/**
	 * Merges one reply page into merchantListItems and decides whether a placeholder row should
	 * keep paging going, then toggles between the list and the empty layout.
	 */
	private void showMerchants(MerchantListResp merchantListResp) {
		if (merchantItems == null) {
			merchantItems = new ArrayList<MerchantListDetailItem>();
		}
		if (merchantListItems == null) {
			merchantListItems = new ArrayList<MerchantListDetailItem>();
		}
		// The total page count is taken only from the first reply of a query and only when
		// pageInfo.num is non-zero; later replies cannot change it until reloadFirstPage resets it
		// to 0.
		if (pageCount == 0 && merchantListResp.pageInfo.num != 0) {
			pageCount = merchantListResp.pageInfo.pageCount;
		}
		// The list cleared here is the previous reply's page, not the adapter's backing list.
		merchantItems.clear();
		merchantItems = merchantListResp.list;
		if (listAdapter == null) {
			listAdapter = new MerchantListAdapter(this,
					R.layout.merchant_list_item_new, merchantListItems);
			listView.setAdapter(listAdapter);
		}
		// With pageCount still 0 nothing is appended, so a reply whose pageInfo.num is 0 leaves
		// the list as it was and, on a first page, shows the empty layout.
		if (pageCount != 0) {
			if (pageId != 1) {
				// On every page after the first, the last row is the placeholder added by the
				// previous reply and is removed before the new rows go in.
				listAdapter.remove(listAdapter.getItem(listAdapter.getCount() - 1));
			}
			merchantListItems.addAll(merchantItems);
			// pageId is compared and then advanced. With pageCount 3: after page 1, 3 > 1 adds a
			// placeholder and pageId becomes 2; after page 2, 3 > 2 adds another and pageId
			// becomes 3; after page 3, 3 > 3 fails, pageId becomes 4 and the footer is shown
			// instead.
			if (pageCount > pageId++) {
				// A null merchant_id marks this row as the placeholder; when the adapter renders
				// it, getView requests page pageId.
				MerchantListDetailItem p = new MerchantListDetailItem();
				p.merchant_id = null;
				merchantListItems.add(p);
				listView.hideFooterView();
			} else {
				listView.showFooterView();
			}
			listAdapter.notifyDataSetChanged();
		}
		// Checked after the merge, so a successful reply with an empty list still ends on the
		// empty layout.
		if (merchantListItems.size() == 0) {
			listView.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);
		} else {
			listView.setVisibility(View.VISIBLE);
			emptyLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 所有门店选中岗位获取的列表
	 * */
	private Handler positionListHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Receives the category tree for the position popup; only a reply with success 1 and a
			// non-null list is used, and an empty list would make get(0) throw
			// IndexOutOfBoundsException.
			positionListResp = (MerchantPositionListResp) msg.obj;
			if (positionListResp.success == 1) {
				if (positionListResp.list != null) {
					// The industry entry whose industry_id matches industryId is preselected; if
					// none matches, index 0 is used. industryId comes from the launching intent
					// and may be null, in which case index 0 is used.
					positionItems = positionListResp.list.get(0).list;
					// The left list shows industries and the right list shows the categories of
					// the preselected industry.
					industryAdapter = new IndustryAdapter2(
							MerchantListActivity.this,
							R.layout.order_breakfast_item_left,
							positionListResp.list);
					int selectPosition = 0;
					for(int i=0;i<positionListResp.list.size();i++){
						if(industryId != null && industryId.equals(positionListResp.list.get(i).industry_id)){
							selectPosition = i;
							break;
						}
					}
					industryAdapter.setSelectedIndex(selectPosition);
					positionLeftList.setAdapter(industryAdapter);
					positionItems = positionListResp.list.get(selectPosition).list;
					positionAdapter = new CategoryAdapter2(
							MerchantListActivity.this,
							R.layout.order_breakfast_item_right, positionItems);
					positionRightList.setAdapter(positionAdapter);
					// The district list is requested only after categories arrive, with the same
					// shared map, and fills the two columns of the area popup.
					CommonController.getInstance().postAsync(
							"http://api.jobs.example/User/getMCityDistrictList", map,
							MerchantListActivity.this,
							CityDistrictListResp.class, new CommonDao.AsyncEvent() {
								@Override
								public void eventType(Object obj) {
									cityDistrictResp = (CityDistrictListResp) obj;
									if (cityDistrictResp != null) {
										if (cityDistrictResp.success == 1) {
											if (cityDistrictResp.list != null) {
												// The first district's areas fill the right column
												// and its id becomes districtId, so later merchant
												// requests are already scoped to that district.
												areaItems = cityDistrictResp.list
														.get(0).areaList;
												districtAdapter = new DistrictAdapter(
														MerchantListActivity.this,
														R.layout.order_breakfast_item_left,
														cityDistrictResp.list);
												districtAdapter.setSelectedIndex(0);
												districtId = cityDistrictResp.list.get(0).district_id;
												areaLeftList.setAdapter(districtAdapter);
												areaAdapter = new AreaAdapter(
														MerchantListActivity.this,
														R.layout.order_breakfast_item_right,
														areaItems);
												areaRightList.setAdapter(areaAdapter);
											}
										}
									}
								}
							});
				}
			}
		}
	};
	/**
	 * Handles the reply to the chat check sent from the detail popup: success 1 opens the chat
	 * with the server's greeting, success 2 opens it carrying the error text, and any other value
	 * only shows the error as a toast.
	 */
	private Handler checkChatHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			CheckChatResp checkChatResp = (CheckChatResp) msg.obj;
			if (checkChatResp.success == 1) {
				Intent intent = new Intent(MerchantListActivity.this,
						ChatActivity.class);
				// The "dz" prefix plus company_id matches the to_user_id sent in the check
				// request, so the chat opens with the same account that was checked.
				intent.putExtra("userId", "dz"
						+ selectedMerchant.company_id);
				intent.putExtra("nickName", selectedMerchant.true_name);
				intent.putExtra("extra_say_hello",
						checkChatResp.list.hello_msg);
				startActivity(intent);
			} else if (checkChatResp.success == 2) {
				Intent intent = new Intent(MerchantListActivity.this,
						ChatActivity.class);
				intent.putExtra("userId", "dz"
						+ selectedMerchant.company_id);
				intent.putExtra("nickName", selectedMerchant.true_name);
				intent.putExtra("error", checkChatResp.error);
				startActivity(intent);
			} else {
				MentionUtil.showToast(MerchantListActivity.this,
						checkChatResp.error);
			}
		}
	};

	/**
	 * Computes screen metrics, schedules the location client, builds the image options, seeds the
	 * request map and starts both network requests.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ScreenManager.getScreenManager().pushActivity(this);
		// Screen width less 20dp converted by Common.dip2px; for example a 1080 px screen with a
		// 60 px conversion gives 1020.
		contentWidth = ScreenInfo.getScreenInfo(this).widthPixels
				- Common.dip2px(this, 20);
		cityName = SharedPreferenceUtil.getInfoString(this, "city_name");
		screenWidth = ScreenInfo.getScreenInfo(this).widthPixels;
		// One fifth of the screen width despite the name: a 1080 px screen gives 216.
		quarterWidth = (int) (ScreenInfo.getScreenInfo(this).widthPixels * (1.0 / 5.0));
		// The location client is created 500 ms after onCreate and fixes are handled by
		// MyLocationListener.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				mLocationClient = new LocationClient(getApplicationContext()); // 声明LocationClient类
				mLocationClient.registerLocationListener(myListener);
				LocationClientOption op = new LocationClientOption();
				op.setOpenGps(true); // 打开gps
				op.setCoorType("gcj02");
				// Asks for a fix every 5000 ms; the listener stops the client once a fix with
				// positive latitude and longitude arrives.
				op.setScanSpan(5000);
				mLocationClient.setLocOption(op);
				mLocationClient.start();
				mLocationClient.requestLocation();
			}
		}, 500);
		imageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.user_logo_default_big)
				.showImageForEmptyUri(R.drawable.user_logo_default_big)
				.showImageOnFail(R.drawable.user_logo_default_big)
				.cacheInMemory(true).cacheOnDisc(true).build();
		roundedImageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.user_logo_default_big)
				.showImageForEmptyUri(R.drawable.user_logo_default_big)
				.displayer(new RoundedBitmapDisplayer(10))
				.considerExifParams(true)
				.showImageOnFail(R.drawable.user_logo_default_big)
				.cacheInMemory(true).cacheOnDisk(true).build();
		// City and last stored coordinates go into the shared map first, so the category, district
		// and merchant requests all carry them.
		String selectCityId = SharedPreferenceUtil.getInfoString(this,
				"selectCityId");
		selectedCityName = SharedPreferenceUtil
				.getInfoString(this, "selectCityName");
		map.put("city_id", selectCityId);
		map.put("city_name", selectedCityName);
		map.put("user_lat", SharedPreferenceUtil.getInfoString(this, "curLat"));
		map.put("user_lng", SharedPreferenceUtil.getInfoString(this, "curLng"));
		// The category list is fetched 50 ms later without a progress dialog, while the merchant
		// list below is requested at once.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				CommonController.getInstance().postNoProgressDialog(
						"http://api.jobs.example/User/getMerchantCategoryList", map,
						MerchantListActivity.this, positionListHandler,
						MerchantPositionListResp.class);
			}
		}, 50);
		loadMerchants();
		initInfoPopup();

	}

	/**
	 * Writes the current page and every filter field into the shared map and posts the merchant
	 * list request; the map keeps these keys, so later requests resend values unless they are
	 * overwritten.
	 */
	private void loadMerchants() {
		map.put("pageId", "" + pageId);
		map.put("area_id", areaId);
		map.put("district_id", districtId);
		map.put("group_id", groupId);
		map.put("industry_id", industryId);
		map.put("order_type", orderType);
		// A pull-to-refresh uses the request variant without a progress dialog, since the swipe
		// spinner already shows progress.
		if (pullRefresh) {
			CommonController.getInstance().postNoProgressDialog(
					"http://api.jobs.example/User/getMerchantListV3", map, this, merchantListHandler,
					MerchantListResp.class);
		} else {
			CommonController.getInstance().post("http://api.jobs.example/User/getMerchantListV3", map,
					this, pageId, merchantListHandler, MerchantListResp.class);
		}
	}

	/**
	 * Builds the full-screen merchant detail popup once and caches its views in fields for
	 * showMerchantInfo to refill on each show.
	 */
	private void initInfoPopup() {
		infoPopupView = getLayoutInflater().inflate(R.layout.pop_merchant,
				null);
		infoPopup = new PopupWindow(infoPopupView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, false);
		// A ColorDrawable built from 0 gives the popup a fully transparent background.
		ColorDrawable cd = new ColorDrawable(0);
		infoPopup.setBackgroundDrawable(cd);
		RelativeLayout ll = (RelativeLayout) infoPopupView
				.findViewById(R.id.rlHead);
		// Tapping the header area closes the popup.
		ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissInfoPopup();
			}
		});
		positionPopLayout = (LinearLayout)infoPopupView.findViewById(R.id.llPositionPop);
		lifePicText = (TextView) infoPopupView.findViewById(R.id.tvSelectLifePic);
		aboutUsLayout = (RelativeLayout) infoPopupView.findViewById(R.id.rlAboutUs);
		aboutUsText = ((TextView) infoPopupView.findViewById(R.id.tvAboutUs));
		photosLayout = (LinearLayout) infoPopupView.findViewById(R.id.llRoot);
		subtitleText = (TextView) infoPopupView.findViewById(R.id.tvSubtitle);
		nameText = (TextView) infoPopupView.findViewById(R.id.tvName);
		photoView = (CircleImageView) infoPopupView.findViewById(R.id.ivPhoto);
		infoLayout = (LinearLayout) infoPopupView.findViewById(R.id.llInfo);
		submitChatText = (TextView) infoPopupView
				.findViewById(R.id.tvSubmitChat);
		((ScrollView) infoPopupView.findViewById(R.id.sv))
				.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						// Only the finger release is examined; the scroll offset is compared with
						// the offset recorded at the previous release.
						switch (event.getAction()) {
						case MotionEvent.ACTION_UP:
							Log.i("aab", "lastY = " + lastScrollY);
							Log.i("aab", "v.getScrollY() = " + v.getScrollY());
							// The popup closes only when the offset both fell since the last
							// release and is below -200; for example an offset of -250 after a
							// previous -100 closes it, while -150 does not.
							if (v.getScrollY() < lastScrollY
									&& v.getScrollY() < scrollThreshold) {
								dismissInfoPopup();
							}
							lastScrollY = v.getScrollY();
							break;
						}

						// Returning false leaves the touch to the ScrollView so normal scrolling
						// still works.
						return false;
					}
				});
	}

	/**
	 * Fills the cached popup views for one merchant and shows the popup; the job grid here uses
	 * the same rules as the list rows in MerchantListAdapter.getView.
	 */
	private void showMerchantInfo(final MerchantListDetailItem merchant) {
		lastScrollY = 0;
		infoPopup
				.showAtLocation(aboveLayout, Gravity.BOTTOM, 0, 0);
		infoPopup.setOutsideTouchable(false);
		imageLoader.displayImage(merchant.logo, photoView,
				imageOptions);
		nameText.setText(merchant.true_name + " " + merchant.position_title);
		subtitleText.setText(merchant.company_title + "/"
				+ merchant.merchant_count + "家门店");
		if (!TextUtils.isEmpty(merchant.description)) {
			aboutUsText.setText(merchant.description);
			aboutUsText.setVisibility(View.VISIBLE);
			aboutUsLayout.setVisibility(View.VISIBLE);

		} else {
			aboutUsText.setVisibility(View.GONE);
			aboutUsLayout.setVisibility(View.GONE);
		}
		// Stored before the chat listener is attached because checkChatHandler reads this field,
		// not the merchant captured by the listener.
		selectedMerchant = merchant;
		submitChatText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Builds a fresh map instead of the shared one, so the chat check does not resend
				// or overwrite the list filters.
				LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
				map.put("from_user_id", "dy"
						+ SharedPreferenceUtil.getInfoString(
								MerchantListActivity.this, "userId"));
				map.put("to_user_id", "dz" + merchant.company_id);
				CommonController.getInstance().post(
						"http://api.jobs.example/FastRecruit/checkEasemobMsgByUSER", map,
						MerchantListActivity.this, checkChatHandler,
						CheckChatResp.class);
			}
		});
		// The popup views are reused between merchants, so old type tags and job cells are removed
		// before new ones are added.
		infoLayout.removeAllViews();
		for (int i = 0; i < merchant.merchant_type.size(); i++) {
			View view = getLayoutInflater().inflate(
					R.layout.merchant_pop_item, null);
			((TextView) view.findViewById(R.id.tvTitle))
					.setText(merchant.merchant_type.get(i).type_name);
			infoLayout.addView(view);
		}
		positionPopLayout.removeAllViews();
		// More than four jobs shows only the first three plus a fourth "more" cell, two cells per
		// row: five jobs give rows [job 0, job 1] and [job 2, more].
		if (merchant.joblist.size() > 4) {
			// A new horizontal row starts at each even index, and every cell goes into the last
			// row added.
			for (int i = 0; i < 3; i++) {
				if (i % 2 == 0) {
					LinearLayout ll = new LinearLayout(
							MerchantListActivity.this);
					ll.setOrientation(LinearLayout.HORIZONTAL);
					ll.setLayoutParams(new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT));
					positionPopLayout.addView(ll);
				}
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				lp.weight = 1;
				View v = getLayoutInflater().inflate(
						R.layout.merchant_list_item_new_item, null);
				TextView jobName = (TextView) v
						.findViewById(R.id.tvRecruitPositionName);
				TextView jobPrice = (TextView) v.findViewById(R.id.tvPrice);
				RelativeLayout rlNormal = (RelativeLayout) v
						.findViewById(R.id.rlNormal);
				RelativeLayout rlMore = (RelativeLayout) v
						.findViewById(R.id.rlMore);
				ImageView ivJp = (ImageView) v.findViewById(R.id.ivJp);
				// The badge appears only when is_jp is exactly "1".
				if (TextUtils.equals(merchant.joblist.get(i).is_jp, "1")) {
					ivJp.setVisibility(View.VISIBLE);
				} else {
					ivJp.setVisibility(View.GONE);
				}
				rlNormal.setVisibility(View.VISIBLE);
				rlMore.setVisibility(View.INVISIBLE);
				jobName.setText(merchant.joblist.get(i).job_title);
				jobPrice.setText(merchant.joblist.get(i).base_treatment_min
						+ "~" + merchant.joblist.get(i).base_treatment_max);
				Typeface face=Typeface.createFromAsset(getAssets(), "fonts/DIN-REGULAR.TTF");
				jobPrice.setTypeface(face);
				v.setLayoutParams(lp);
				((LinearLayout) positionPopLayout.getChildAt(positionPopLayout
						.getChildCount() - 1)).addView(v);
				if (merchant.joblist.size() == i + 1) {
					if (merchant.joblist.size() % 2 == 1) {
						TextView tv = new TextView(MerchantListActivity.this);
						tv.setLayoutParams(lp);
						tv.setTag("more");
						tv.setVisibility(View.INVISIBLE);
						((LinearLayout) positionPopLayout.getChildAt(positionPopLayout
								.getChildCount() - 1)).addView(tv);
					}
				}
				final int position = i;
				v.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(
								MerchantListActivity.this,
								JobDetailActivityNewFrist.class); // 职位
						Bundle bundle = new Bundle();
						bundle.putString("jobId", merchant.joblist
								.get(position).job_id);
						bundle.putString("merchant_id", merchant.merchant_id);
						bundle.putString("merchantTitle",
								merchant.merchant_title);
						// position_id must be a numeric string; Integer.valueOf throws
						// NumberFormatException otherwise.
						bundle.putInt("positionid",
								Integer.valueOf(merchant.joblist.get(position).position_id));
						intent.putExtras(bundle);
						startActivity(intent);
					}
				});
			}
			// The "more" cell reuses the job cell layout with the normal part hidden and opens the
			// merchant detail screen.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.weight = 1;
			View v = getLayoutInflater().inflate(
					R.layout.merchant_list_item_new_item, null);
			RelativeLayout rlNormal = (RelativeLayout) v
					.findViewById(R.id.rlNormal);
			RelativeLayout rlMore = (RelativeLayout) v
					.findViewById(R.id.rlMore);
			rlNormal.setVisibility(View.INVISIBLE);
			rlMore.setVisibility(View.VISIBLE);
			v.setLayoutParams(lp);
			((LinearLayout) positionPopLayout.getChildAt(positionPopLayout
					.getChildCount() - 1)).addView(v);
			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(MerchantListActivity.this,
							MerchantDetailActivityNew.class);
					intent.putExtra("evaluate_point", merchant.xj);
					intent.putExtra("merchant_id", merchant.merchant_id);
					startActivity(intent);
				}
			});
		} else {
			// Four jobs or fewer are all shown, two per row: three jobs give [job 0, job 1] and
			// [job 2, spacer], and no jobs give no rows.
			for (int i = 0; i < merchant.joblist.size(); i++) {
				if (i % 2 == 0) {
					LinearLayout ll = new LinearLayout(
							MerchantListActivity.this);
					ll.setOrientation(LinearLayout.HORIZONTAL);
					ll.setLayoutParams(new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT));
					positionPopLayout.addView(ll);
				}
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				lp.weight = 1;
				View v = getLayoutInflater().inflate(
						R.layout.merchant_list_item_new_item, null);
				TextView jobName = (TextView) v
						.findViewById(R.id.tvRecruitPositionName);
				TextView jobPrice = (TextView) v.findViewById(R.id.tvPrice);
				RelativeLayout rlNormal = (RelativeLayout) v
						.findViewById(R.id.rlNormal);
				RelativeLayout rlMore = (RelativeLayout) v
						.findViewById(R.id.rlMore);
				ImageView ivJp = (ImageView) v.findViewById(R.id.ivJp);
				if (TextUtils.equals(merchant.joblist.get(i).is_jp, "1")) {
					ivJp.setVisibility(View.VISIBLE);
				} else {
					ivJp.setVisibility(View.GONE);
				}
				rlNormal.setVisibility(View.VISIBLE);
				rlMore.setVisibility(View.INVISIBLE);
				jobName.setText(merchant.joblist.get(i).job_title);
				jobPrice.setText(merchant.joblist.get(i).base_treatment_min
						+ "~" + merchant.joblist.get(i).base_treatment_max);
				Typeface face=Typeface.createFromAsset(getAssets(), "fonts/DIN-REGULAR.TTF");
				jobPrice.setTypeface(face);
				v.setLayoutParams(lp);
				((LinearLayout) positionPopLayout.getChildAt(positionPopLayout
						.getChildCount() - 1)).addView(v);
				// After the last job of an odd count, an invisible spacer with the same weight
				// keeps that job at half the row width.
				if (merchant.joblist.size() == i + 1) {
					if (merchant.joblist.size() % 2 == 1) {
						TextView tv = new TextView(MerchantListActivity.this);
						tv.setLayoutParams(lp);
						tv.setTag("more");
						tv.setVisibility(View.INVISIBLE);
						((LinearLayout) positionPopLayout.getChildAt(positionPopLayout
								.getChildCount() - 1)).addView(tv);
					}
				}
				final int position = i;
				v.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(
								MerchantListActivity.this,
								JobDetailActivityNewFrist.class); // 职位
						Bundle bundle = new Bundle();
						bundle.putString("jobId", merchant.joblist
								.get(position).job_id);
						bundle.putString("merchant_id", merchant.merchant_id);
						bundle.putString("merchantTitle",
								merchant.merchant_title);
						bundle.putInt("positionid",
								Integer.valueOf(merchant.joblist.get(position).position_id));
						intent.putExtras(bundle);
						startActivity(intent);
					}
				});
			}
		}
		// With no photos the photo grid is hidden and lifePicText is shown in its place.
		if (merchant != null && merchant.photoslist != null
				&& merchant.photoslist.size() > 0) {
			photosLayout.setVisibility(View.VISIBLE);
			showPhotos(merchant);
			lifePicText.setVisibility(View.GONE);
		} else {
			lifePicText.setVisibility(View.VISIBLE);
			photosLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Safe to call whether or not the popup is open.
	 */
	private void dismissInfoPopup() {
		if (infoPopup.isShowing()) {
			infoPopup.dismiss();
		}
	}

	/**
	 * Lays out the merchant's photos as 60dp squares, four per row.
	 */
	private void showPhotos(MerchantListDetailItem merchant) {
		photosLayout.removeAllViews();
		for (int i = 0; i < merchant.photoslist.size(); i++) {
			if (i % 4 == 0) {
				LinearLayout ll = new LinearLayout(MerchantListActivity.this);
				ll.setOrientation(LinearLayout.HORIZONTAL);
				LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				ll.setLayoutParams(lParams);
				photosLayout.addView(ll);
			}
			ImageView imageview = new ImageView(MerchantListActivity.this);
			LinearLayout.LayoutParams mlp = new LinearLayout.LayoutParams(
					Utility.dip2px(this, 60), Utility.dip2px(this, 60));
			mlp.rightMargin=Utility.dip2px(this, 5);
			mlp.leftMargin=Utility.dip2px(this, 5);
			mlp.topMargin=Utility.dip2px(this, 2);
			mlp.bottomMargin=Utility.dip2px(this, 2);
			imageview.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageview.setLayoutParams(mlp);
			imageLoader.displayImage(merchant.photoslist.get(i).url,
					imageview, imageOptions);
			((LinearLayout) photosLayout.getChildAt(photosLayout.getChildCount() - 1))
					.addView(imageview);
			// After the last photo, invisible cells are appended so a short last row holds three
			// cells: 5 photos leave 1, which gets two spacers; 6 leave 2, which get one; 7 leave
			// 3, which get none.
			if (merchant.photoslist.size() == i + 1) {
				int rest = merchant.photoslist.size() % 4;
				if (rest == 1) {
					TextView tv = new TextView(MerchantListActivity.this);
					tv.setLayoutParams(mlp);
					tv.setTag("more");
					tv.setVisibility(View.INVISIBLE);
					TextView tv2 = new TextView(MerchantListActivity.this);
					tv2.setLayoutParams(mlp);
					tv2.setTag("more");
					tv2.setVisibility(View.INVISIBLE);
					((LinearLayout) photosLayout.getChildAt(photosLayout
							.getChildCount() - 1)).addView(tv);
					((LinearLayout) photosLayout.getChildAt(photosLayout
							.getChildCount() - 1)).addView(tv2);
				}
				if (rest == 2) {
					TextView tv = new TextView(MerchantListActivity.this);
					tv.setLayoutParams(mlp);
					tv.setTag("more");
					tv.setVisibility(View.INVISIBLE);
					((LinearLayout) photosLayout.getChildAt(photosLayout
							.getChildCount() - 1)).addView(tv);
				}
			}
		}
	}

	/**
	 * 全部门店、岗位筛选、排序方式点击事件
	 * */
	private void setupFilterClicks() {
		// The three tabs behave alike: each closes the other two popups and toggles its own,
		// highlighting its arrow and text while open.
		allMerchantLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				positionPopupShowing = false;
				sortPopupShowing = false;
				// The other popups are dismissed before this one is shown, because their dismiss
				// listeners hide the overlay, which is then made visible again below.
				if(positionPopup!=null)
					positionPopup.dismiss();
				if(sortPopup!=null)
					sortPopup.dismiss();
				if (areaPopupShowing) {
					areaPopup.dismiss();
					areaPopupShowing = false;
				} else {
					// The x offset centers the popup under the tab row; as popupWidth equals
					// windowWidth, for example 1080 − 1080 gives 0.
					areaPopup.showAsDropDown(v,
							((windowWidth - popupWidth) / 2), 0);
					areaText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
							R.drawable.arrow_up_new, 0);
					positionText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
							R.drawable.arrow_down_new, 0);
					sortOrderText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
							R.drawable.arrow_down_new, 0);
					areaText.setTextColor(getResources().getColor(
							R.color.default_highlight_color));
					positionText.setTextColor(getResources().getColor(
							R.color.caption_default_font_color));
					sortOrderText
							.setTextColor(getResources()
									.getColor(
											R.color.caption_default_font_color));
					areaPopupShowing = true;
					overlayView.setVisibility(View.VISIBLE);
				}
			}
		});
		categoryFilterLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				areaPopupShowing = false;
				sortPopupShowing = false;
				if(areaPopup!=null)
					areaPopup.dismiss();
				if(sortPopup!=null)
					sortPopup.dismiss();
				if (positionPopupShowing) {
					positionPopup.dismiss();
					positionPopupShowing = false;
				} else {
					positionPopup.showAsDropDown(v,
							((windowWidth - popupWidth) / 2), 0);
					areaText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
							R.drawable.arrow_down_new, 0);
					positionText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
							R.drawable.arrow_up_new, 0);
					sortOrderText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
							R.drawable.arrow_down_new, 0);
					areaText.setTextColor(getResources().getColor(
							R.color.caption_default_font_color));
					positionText
							.setTextColor(getResources()
									.getColor(
											R.color.default_highlight_color));
					sortOrderText
							.setTextColor(getResources()
									.getColor(
											R.color.caption_default_font_color));
					positionPopupShowing = true;
					overlayView.setVisibility(View.VISIBLE);
				}
			}
		});
		sortOrderLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				positionPopupShowing = false;
				areaPopupShowing = false;
				if(areaPopup!=null)
					areaPopup.dismiss();
				if(positionPopup!=null)
					positionPopup.dismiss();
				if (sortPopupShowing) {
					sortPopup.dismiss();
					sortPopupShowing = false;
				} else {
					sortPopup.showAsDropDown(v,
							((windowWidth - popupWidth) / 2), 0);
					areaText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
							R.drawable.arrow_down_new, 0);
					positionText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
							R.drawable.arrow_down_new, 0);
					sortOrderText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
							R.drawable.arrow_up_new, 0);
					areaText.setTextColor(getResources().getColor(
							R.color.caption_default_font_color));
					positionText
							.setTextColor(getResources()
									.getColor(
											R.color.caption_default_font_color));
					sortOrderText
							.setTextColor(getResources()
									.getColor(
											R.color.default_highlight_color));
					sortPopupShowing = true;
					overlayView.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	/**
	 * Builds the two-column area popup; its lists are filled later by the district reply and by
	 * DistrictAdapter clicks.
	 */
	private void initAreaPopup() {
		View view = getLayoutInflater().inflate(
				R.layout.show_category_dialog_style, null, false);
		areaLeftList = (ListView) view.findViewById(R.id.lvLeft);
		areaRightList = (ListView) view.findViewById(R.id.lvRight);
		// The popup is as tall as it is wide, a square of the window width.
		areaPopup = new PopupWindow(view, windowWidth, windowWidth, false);
		areaPopup.setBackgroundDrawable(new BitmapDrawable());
		areaPopup.setAnimationStyle(R.anim.slide_in_top);
		popupWidth = areaPopup.getWidth();
		// Closing by any path resets this tab's arrow and color and hides the overlay, but leaves
		// areaPopupShowing to the caller.
		areaPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				areaText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.arrow_down_new, 0);
				areaText.setTextColor(getResources().getColor(
						R.color.caption_default_font_color));
				overlayView.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Same two-column layout as the area popup; positionListHandler and IndustryAdapter2 fill its
	 * lists.
	 */
	private void initPositionPopup() {
		View view = getLayoutInflater().inflate(
				R.layout.show_category_dialog_style, null, false);
		positionLeftList = (ListView) view.findViewById(R.id.lvLeft);
		positionRightList = (ListView) view.findViewById(R.id.lvRight);
		positionPopup = new PopupWindow(view, windowWidth, windowWidth, false);
		positionPopup.setBackgroundDrawable(new BitmapDrawable());
		positionPopup.setAnimationStyle(R.anim.slide_in_top);
		popupWidth = positionPopup.getWidth();
		positionPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				positionText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.arrow_down_new, 0);
				positionText.setTextColor(getResources().getColor(
						R.color.caption_default_font_color));
				overlayView.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Builds the sort popup from two fixed options, "1" for nearby and "2" for default ordering.
	 */
	private void initSortPopup() {
		View view = getLayoutInflater().inflate(
				R.layout.show_sort_dialog_style, null, false);
		ListView lvCategory = (ListView) view
				.findViewById(R.id.lvAllCategory);
		List<CategoryBean> categoryBeans = new ArrayList<CategoryBean>();
		categoryBeans.add(new CategoryBean("1", "附近"));
		categoryBeans.add(new CategoryBean("2", "默认"));
		CategorySelectAdapter adapter = new CategorySelectAdapter(this,
				categoryBeans, new CategorySelectAdapter.ItemClickEvent() {
					@Override
					public void eventType(CategoryBean type) {
						// The chosen id becomes order_type on the next request; the chosen name
						// reaches the tab only when applyFilter dismisses the popup and its
						// dismiss listener runs.
						orderType = type.id;
						nearbySortTitle = type.name;
						applyFilter();
					}
				});
		lvCategory.setAdapter(adapter);
		sortPopup = new PopupWindow(view, windowWidth,
				ViewGroup.LayoutParams.WRAP_CONTENT, false);
		sortPopup.setBackgroundDrawable(new BitmapDrawable());
		sortPopup.setAnimationStyle(R.anim.slide_in_top);
		popupWidth = sortPopup.getWidth();
		sortPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				sortOrderText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.arrow_down_new, 0);
				sortOrderText.setText(nearbySortTitle);
				sortOrderText.setTextColor(getResources().getColor(
						R.color.caption_default_font_color));
				overlayView.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Common end of every filter change: flags the list for reset, closes all popups, restores the
	 * tab titles and reloads from page 1.
	 */
	private void applyFilter() {
		shouldResetList = true;
		if(sortPopup!=null)
			sortPopup.dismiss();
		if(positionPopup!=null)
			positionPopup.dismiss();
		if(areaPopup!=null)
			areaPopup.dismiss();
		areaPopupShowing = false;
		positionPopupShowing = false;
		sortPopupShowing = false;
		// An empty area title, for example when districtName was never set, falls back to "区域".
		if(!TextUtils.isEmpty(defaultAreaTitle)){
			areaText.setText(defaultAreaTitle);
		}else{
			areaText.setText("区域");
		}
		// Without a position title the tab shows "职位" and the header "门店".
		if (!TextUtils.isEmpty(positionTitle)) {
			positionText.setText(positionTitle);
			titleText.setText(positionTitle);
		} else {
			positionText.setText("职位");
			titleText.setText("门店");
		}
		reloadFirstPage();
	}

	/**
	 * Resetting pageCount to 0 lets showMerchants take the total from the new first reply.
	 */
	private void reloadFirstPage() {
		pageId = 1;
		pageCount = 0;
		loadMerchants();
	}

	/**
	 * Back closes any open filter popup first, then the detail popup, and only when neither is
	 * open removes the activity from ScreenManager and finishes it.
	 */
	@Override
	public void onBackPressed() {
		if (areaPopup.isShowing() || sortPopup.isShowing()
				|| positionPopup.isShowing()) {
			if (sortPopup != null) {
				sortPopup.dismiss();
				sortPopupShowing = false;
			}
			if (positionPopup != null) {
				positionPopup.dismiss();
				positionPopupShowing = false;
			}
			if (areaPopup != null) {
				areaPopup.dismiss();
				areaPopupShowing = false;
			}
		} else if (infoPopup.isShowing()) {
			dismissInfoPopup();
		} else {
			ScreenManager.getScreenManager().popActivity(this);
			super.onBackPressed();
		}
	}

	/**
	 * Binds the header, filter tabs, list, overlay and empty layout, then builds the three filter
	 * popups.
	 */
	@Override
	public void init() {
		searchIcon = (ImageView) findViewById(R.id.ivRight);
		searchIcon.setVisibility(View.VISIBLE);
		searchIcon.setImageResource(com.peldavik.base.R.drawable.icon_search);
		searchIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MerchantListActivity.this,SearchJobActivity.class);
				intent.putExtra("from", "merchantlist");
				intent.putExtra("id", groupId);
				intent.putExtra("industry_id", industryId);
				// Request code 0 is the one onActivityResult checks for.
				MerchantListActivity.this.startActivityForResult(intent, 0);
			}
		});
		titleText = (TextView) findViewById(R.id.tvTop);
		positionText = (TextView) findViewById(R.id.tvPosition);
		// The title, group id and industry id extras are read only when a "title" extra is
		// present; otherwise all three stay null.
		if(getIntent().getExtras().containsKey("title")){
			positionTitle = getIntent().getStringExtra("title");
			groupId = getIntent().getStringExtra("id");
			industryId = getIntent().getStringExtra("industryId");
			positionText.setText(positionTitle);
		}
		windowWidth = getWindowManager().getDefaultDisplay().getWidth();
		listView = (FooterListViewWithoutBackground) findViewById(R.id.lvMerchant);
		listView.setFootBackgroundColor(getResources().getColor(R.color.bg_default_color));
		backIcon = (ImageView) findViewById(R.id.ivBack);
		titleText.setText(positionTitle);
		overlayView = findViewById(R.id.viewBg);
		// Any touch on the overlay closes every filter popup, and returning true consumes the
		// touch so the list beneath does not receive it.
		overlayView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (sortPopup != null) {
					sortPopup.dismiss();
					sortPopupShowing = false;
				}
				if (positionPopup != null) {
					positionPopup.dismiss();
					positionPopupShowing = false;
				}
				if (areaPopup != null) {
					areaPopup.dismiss();
					areaPopupShowing = false;
				}
				return true;
			}
		});
		backIcon.setVisibility(View.VISIBLE);
		allMerchantLayout = (RelativeLayout) findViewById(R.id.rlAllMerchant);
		categoryFilterLayout = (RelativeLayout) findViewById(R.id.rlPaizi);
		sortOrderLayout = (RelativeLayout) findViewById(R.id.rlSortOrder);
		areaText = (TextView) findViewById(R.id.tvArea);	
		// The area tab and defaultAreaTitle both start from the selected city name, so applyFilter
		// restores that name until an area or district is chosen.
		selectedCityName = SharedPreferenceUtil.getInfoString(this,
				"selectCityName");
		areaText.setText(selectedCityName);
		defaultAreaTitle = selectedCityName;
		sortOrderText = (TextView) findViewById(R.id.tvSortOrder);
		mentionText = (TextView) findViewById(R.id.tvMention);
		backIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MerchantListActivity.this.finish();
			}
		});
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe);
		swipeRefreshLayout.setColorSchemeColors(R.color.top_bg);
		// A refresh first copies the latest stored coordinates, which MyLocationListener may have
		// updated, into the shared map.
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				map.put("user_lat",
						SharedPreferenceUtil.getInfoString(
								MerchantListActivity.this, "curLat"));
				map.put("user_lng",
						SharedPreferenceUtil.getInfoString(
								MerchantListActivity.this, "curLng"));
				pullRefresh = true;
				// While a reset is already pending no new request is sent; the pending reply
				// clears the spinner through merchantListHandler.
				if(shouldResetList == false){
					applyFilter();
				}
			}
		});
		aboveLayout = (RelativeLayout) findViewById(R.id.aboveLayout);
		// Tab listeners are attached before the popups exist, which works because they only read
		// the popup fields when tapped.
		setupFilterClicks();
		initAreaPopup();
		initSortPopup();
		initPositionPopup();
		emptyLayout = (RelativeLayout) findViewById(R.id.rlDefault);
		emptyText = (TextView) findViewById(R.id.tvDefaultMention);
		emptyButton = (BootstrapButton) findViewById(R.id.btnDefaultMention);
		emptyText.setText("暂无门店");
		emptyButton.setVisibility(View.GONE);

	}

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.merchant_list_activity);
	}

	/**
	 * A reply from the search screen puts position_name and position_id into the shared map and
	 * reloads; the result code is not checked, and these keys stay in the map for later requests.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (requestCode == 0 && data != null) {
			String name = data.getStringExtra("title");
			String id = data.getStringExtra("positionid");
			map.put("position_name", name);
			map.put("position_id", id);
			applyFilter();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Loads cached job list items on each resume, falling back to an empty list when the cache has
	 * none.
	 */
	@Override
	public void onResume() {
		super.onResume();
		jobListItems = (List<JobListItem>) mCache.getAsObject("jobListItems");
		if (jobListItems == null) {
			jobListItems = new ArrayList<JobListItem>();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		stopLocationClient();
	}

	/**
	 * Stops the location client only once both coordinates are stored; otherwise it is left
	 * running.
	 */
	public void stopLocationClient() {
		if (!TextUtils.isEmpty(SharedPreferenceUtil.getInfoString(this,
				"curLat"))
				&& !TextUtils.isEmpty(SharedPreferenceUtil.getInfoString(this,
						"curLng"))) {
			if (mLocationClient != null) {
				if (mLocationClient.isStarted()) {
					mLocationClient.stop();
				}
			}
		}
	}

	/**
	 * 地图回调类
	 * */
	public class MyLocationListener implements BDLocationListener {
		/**
		 * Each fix overwrites the stored coordinates, including fixes that do not stop the client;
		 * the client stops only when both latitude and longitude are positive.
		 */
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null) {
				return;
			}
			try {
				if (location.getLatitude() > 0 && location.getLongitude() > 0) {
					if (mLocationClient != null && mLocationClient.isStarted()) {
						mLocationClient.stop();
					}
				}
				SharedPreferenceUtil.putInfoString(MerchantListActivity.this,
						"curLat", location.getLatitude() + "");
				SharedPreferenceUtil.putInfoString(MerchantListActivity.this,
						"curLng", location.getLongitude() + "");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	/**
	 * Row adapter for the merchant list over merchantListItems; a row with a null merchant_id is
	 * the paging placeholder.
	 */
	class MerchantListAdapter extends ArrayAdapter<MerchantListDetailItem> {
		int Resource;
		LayoutInflater vi;

		public MerchantListAdapter(Context context, int resource,
				List<MerchantListDetailItem> items) {
			super(context, resource, items);
			Resource = resource;
			vi = getLayoutInflater();
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final MerchantListDetailItem merchant = getItem(position);
			View view;
			if (convertView == null) {
				view = vi.inflate(Resource, parent, false);
			} else {
				view = convertView;
			}
			// Rendering the placeholder triggers the next page request once, guarded by
			// loadingNextPage, and shows the loading layout instead of content.
			if (merchant.merchant_id == null) {
				if (!loadingNextPage) {
					loadingNextPage = true;
					loadMerchants();
				}
				listView.changeText();
				view.findViewById(R.id.llShowContent).setVisibility(View.GONE);
				view.findViewById(R.id.llBottomloading).setVisibility(
						View.VISIBLE);
				return view;
			} else {
				view.findViewById(R.id.llShowContent).setVisibility(
						View.VISIBLE);
				view.findViewById(R.id.llBottomloading)
						.setVisibility(View.GONE);
			}
			CircleImageView ivBrand = ViewHolder.get(view, R.id.ivBrand);
			CircleImageView ivPhoto = ViewHolder.get(view, R.id.ivPhoto);
			ImageView ivVerify = ViewHolder.get(view, R.id.ivVerify);
			TextView tvTitle = ViewHolder.get(view, R.id.tvTitle);
			TextView tvSubtitle = ViewHolder.get(view, R.id.tvSubtitle);
			TextView tvAddress = ViewHolder.get(view, R.id.tvAddress);
			LinearLayout llPosition = ViewHolder.get(view, R.id.llPosition);
			ivBrand.setVisibility(View.GONE);
			imageLoader.displayImage(merchant.logo,
					ivPhoto, imageOptions);
			// The subtitle uses title when present and company_title otherwise.
			if (!TextUtils.isEmpty(merchant.title)) {
				tvSubtitle.setText(merchant.title);
			} else {
				tvSubtitle.setText(merchant.company_title);
			}
			tvTitle.setText(merchant.true_name + "/" + merchant.position_title);
			tvAddress.setText("距您" + merchant.dist);
			// The verification icon is hidden only when both authentication flags are "0"; any
			// other value, including null, shows it.
			if (TextUtils.equals(merchant.is_authentication, "0")
					&& TextUtils.equals(merchant.is_card_authentication, "0")) {
				ivVerify.setVisibility(View.GONE);
			} else {
				ivVerify.setVisibility(View.VISIBLE);
			}
			// Recycled row views still hold the previous merchant's job cells, so they are removed
			// before rebuilding.
			llPosition.removeAllViews();
			// Same grid rule as the detail popup: more than four jobs show three plus a "more"
			// cell, otherwise all jobs two per row with a spacer after an odd last one.
			if (merchant.joblist.size() > 4) {
				for (int i = 0; i < 3; i++) {
					if (i % 2 == 0) {
						LinearLayout ll = new LinearLayout(
								MerchantListActivity.this);
						ll.setOrientation(LinearLayout.HORIZONTAL);
						ll.setLayoutParams(new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT,
								LinearLayout.LayoutParams.WRAP_CONTENT));
						llPosition.addView(ll);
					}
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					lp.weight = 1;
					final View v = getLayoutInflater().inflate(
							R.layout.merchant_list_item_new_item, null);
					TextView jobName = (TextView) v
							.findViewById(R.id.tvRecruitPositionName);
					TextView jobPrice = (TextView) v.findViewById(R.id.tvPrice);
					RelativeLayout rlNormal = (RelativeLayout) v
							.findViewById(R.id.rlNormal);
					RelativeLayout rlMore = (RelativeLayout) v
							.findViewById(R.id.rlMore);
					ImageView ivJp = (ImageView) v.findViewById(R.id.ivJp);
					if (TextUtils.equals(merchant.joblist.get(i).is_jp, "1")) {
						ivJp.setVisibility(View.VISIBLE);
					} else {
						ivJp.setVisibility(View.GONE);
					}
					rlNormal.setVisibility(View.VISIBLE);
					rlMore.setVisibility(View.INVISIBLE);
					jobName.setText(merchant.joblist.get(i).job_title);
					jobPrice.setText(merchant.joblist.get(i).base_treatment_min
							+ "~" + merchant.joblist.get(i).base_treatment_max);
					Typeface face=Typeface.createFromAsset(getAssets(), "fonts/DIN-REGULAR.TTF");
					jobPrice.setTypeface(face);
					v.setLayoutParams(lp);
					((LinearLayout) llPosition.getChildAt(llPosition
							.getChildCount() - 1)).addView(v);
					if (merchant.joblist.size() == i + 1) {
						if (merchant.joblist.size() % 2 == 1) {
							TextView tv = new TextView(MerchantListActivity.this);
							tv.setLayoutParams(lp);
							tv.setTag("more");
							tv.setVisibility(View.INVISIBLE);
							((LinearLayout) llPosition.getChildAt(llPosition
									.getChildCount() - 1)).addView(tv);
						}
					}
					final int jobIndex = i;
					v.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(
									MerchantListActivity.this,
									JobDetailActivityNewFrist.class); // 职位
							Bundle bundle = new Bundle();
							bundle.putString("jobId",
									merchant.joblist.get(jobIndex).job_id);
							bundle.putString("merchant_id",
									merchant.merchant_id);
							bundle.putString("merchantTitle",
									merchant.merchant_title);
							bundle.putInt("positionid",
									Integer.valueOf(merchant.joblist.get(jobIndex).position_id));
							intent.putExtras(bundle);
							startActivity(intent);
						}
					});
				}
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				lp.weight = 1;
				View v = getLayoutInflater().inflate(
						R.layout.merchant_list_item_new_item, null);
				RelativeLayout rlNormal = (RelativeLayout) v
						.findViewById(R.id.rlNormal);
				RelativeLayout rlMore = (RelativeLayout) v
						.findViewById(R.id.rlMore);
				rlNormal.setVisibility(View.INVISIBLE);
				rlMore.setVisibility(View.VISIBLE);
				v.setLayoutParams(lp);
				((LinearLayout) llPosition.getChildAt(llPosition
						.getChildCount() - 1)).addView(v);
				// Unlike the popup's "more" cell, this one passes only merchant_id and no
				// evaluate_point extra.
				v.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(MerchantListActivity.this,
								MerchantDetailActivityNew.class);
						intent.putExtra("merchant_id", merchant.merchant_id);
						startActivity(intent);
					}
				});
			} else {
				for (int i = 0; i < merchant.joblist.size(); i++) {
					if (i % 2 == 0) {
						LinearLayout ll = new LinearLayout(
								MerchantListActivity.this);
						ll.setOrientation(LinearLayout.HORIZONTAL);
						ll.setLayoutParams(new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT,
								LinearLayout.LayoutParams.WRAP_CONTENT));
						llPosition.addView(ll);
					}
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					lp.weight = 1;
					final View v = getLayoutInflater().inflate(
							R.layout.merchant_list_item_new_item, null);
					TextView jobName = (TextView) v
							.findViewById(R.id.tvRecruitPositionName);
					TextView jobPrice = (TextView) v.findViewById(R.id.tvPrice);
					RelativeLayout rlNormal = (RelativeLayout) v
							.findViewById(R.id.rlNormal);
					RelativeLayout rlMore = (RelativeLayout) v
							.findViewById(R.id.rlMore);
					ImageView ivJp = (ImageView) v.findViewById(R.id.ivJp);
					if (TextUtils.equals(merchant.joblist.get(i).is_jp, "1")) {
						ivJp.setVisibility(View.VISIBLE);
					} else {
						ivJp.setVisibility(View.GONE);
					}
					rlNormal.setVisibility(View.VISIBLE);
					rlMore.setVisibility(View.INVISIBLE);
					jobName.setText(merchant.joblist.get(i).job_title);
					jobPrice.setText(merchant.joblist.get(i).base_treatment_min
							+ "~" + merchant.joblist.get(i).base_treatment_max);
					Typeface face=Typeface.createFromAsset(getAssets(), "fonts/DIN-REGULAR.TTF");
					jobPrice.setTypeface(face);
					v.setLayoutParams(lp);
					((LinearLayout) llPosition.getChildAt(llPosition
							.getChildCount() - 1)).addView(v);
					if (merchant.joblist.size() == i + 1) {
						if (merchant.joblist.size() % 2 == 1) {
							TextView tv = new TextView(MerchantListActivity.this);
							tv.setLayoutParams(lp);
							tv.setTag("more");
							tv.setVisibility(View.INVISIBLE);
							((LinearLayout) llPosition.getChildAt(llPosition
									.getChildCount() - 1)).addView(tv);
						}
					}
					final int jobIndex = i;
					v.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(
									MerchantListActivity.this,
									JobDetailActivityNewFrist.class); // 职位
							Bundle bundle = new Bundle();
							bundle.putString("jobId",
									merchant.joblist.get(jobIndex).job_id);
							bundle.putString("merchant_id",
									merchant.merchant_id);
							bundle.putString("merchantTitle",
									merchant.merchant_title);
							bundle.putInt("positionid",
									Integer.valueOf(merchant.joblist.get(jobIndex).position_id));
							intent.putExtras(bundle);
							startActivity(intent);
						}
					});
				}
			}
			// Tapping the row outside a job cell opens the detail popup for this merchant.
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showMerchantInfo(merchant);
				}
			});
			return view;
		}
	}

	/**
	 * Right column of the position popup; selectedIndex is never changed from -1 here, so every
	 * row draws unselected.
	 */
	class CategoryAdapter2 extends ArrayAdapter<MerchantPositionListDetailItem> {
		private int selectedIndex = -1;
		int Resource;
		LayoutInflater vi;

		public CategoryAdapter2(Context context, int resource,
				List<MerchantPositionListDetailItem> items) {
			super(context, resource, items);
			Resource = resource;
			vi = getLayoutInflater();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final MerchantPositionListDetailItem category = getItem(position);
			View view;
			if (convertView == null) {
				view = vi.inflate(Resource, parent, false);
			} else {
				view = convertView;
			}
			TextView tvCategory = ViewHolder.get(view, R.id.tvCategory);
			RelativeLayout rlRoot = ViewHolder.get(view, R.id.rlOrderRoot);
			tvCategory.setText(category.category_title);
			if (position == selectedIndex) {
				rlRoot.setBackgroundColor(getResources().getColor(R.color.white));
				tvCategory.setTextColor(getResources().getColor(
						R.color.default_highlight_color));
			} else {
				tvCategory.setTextColor(getResources().getColor(
						R.color.select_item_default_font_color));
				rlRoot.setBackgroundColor(getResources().getColor(
						R.color.white));
			}
			rlRoot.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Choosing "全部" sets groupId to "0" and uses defaultPositionTitle, which
					// IndustryAdapter2 set to the industry's title, so the tab then shows that
					// industry's name.
					if ("全部".equals(category.category_title)) {
						groupId = "0";
						positionTitle = defaultPositionTitle;
						industryId = category.industry_id;
						applyFilter();
					} else {
						industryId = category.industry_id;
						groupId = category.group_id;
						positionTitle = category.category_title;
						applyFilter();
					}
				}
			});
			return view;
		}
	}
	/**
	 * Right column of the area popup, showing the areas of the district picked in DistrictAdapter.
	 */
	class AreaAdapter extends ArrayAdapter<AreaListItem> {
		private int selectedIndex = -1;
		int Resource;
		LayoutInflater vi;

		public AreaAdapter(Context context, int resource,
				List<AreaListItem> items) {
			super(context, resource, items);
			Resource = resource;
			vi = getLayoutInflater();
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final AreaListItem areaListItem = getItem(position);
			View view;
			if (convertView == null) {
				view = vi.inflate(Resource, parent, false);
			} else {
				view = convertView;
			}
			TextView tvCategory = ViewHolder.get(view, R.id.tvCategory);
			RelativeLayout rlRoot = ViewHolder.get(view, R.id.rlOrderRoot);
			tvCategory.setText(areaListItem.title);
			if (position == selectedIndex) {
				rlRoot.setBackgroundColor(getResources().getColor(R.color.white));
				tvCategory.setTextColor(getResources().getColor(
						R.color.default_highlight_color));
			} else {
				tvCategory.setTextColor(getResources().getColor(
						R.color.select_item_default_font_color));
				rlRoot.setBackgroundColor(getResources().getColor(
						R.color.white));
			}
			rlRoot.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Row 0 takes its title from districtName, which is set only by tapping a
					// district; if none was tapped it is null and applyFilter falls back to "区域".
					if(position==0){
						defaultAreaTitle = districtName;
					}else{
						defaultAreaTitle = areaListItem.title;
					}
					areaId = areaListItem.area_id;
					applyFilter();
				}
			});
			return view;
		}
	}
	/**
	 * Left column of the position popup; tapping an industry only swaps the right column and does
	 * not reload the merchant list.
	 */
	class IndustryAdapter2 extends ArrayAdapter<MerchantPositionListItem> {
		private int selectedIndex = -1;
		int Resource;
		LayoutInflater vi;

		public IndustryAdapter2(Context context, int resource,
				List<MerchantPositionListItem> items) {
			super(context, resource, items);
			Resource = resource;
			vi = getLayoutInflater();
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final MerchantPositionListItem industryListItem = getItem(position);
			View view;
			if (convertView == null) {
				view = vi.inflate(Resource, parent, false);
			} else {
				view = convertView;
			}
			TextView tvCategory = ViewHolder.get(view, R.id.tvCategory);
			RelativeLayout rlRoot = ViewHolder.get(view, R.id.rlOrderRoot);
			tvCategory.setText(industryListItem.industry_title);
			if (position == selectedIndex) {
				rlRoot.setBackgroundColor(getResources().getColor(R.color.white));
				tvCategory.setTextColor(getResources().getColor(
						R.color.default_highlight_color));
			} else {
				tvCategory.setTextColor(getResources().getColor(
						R.color.select_item_default_font_color));
				rlRoot.setBackgroundColor(getResources().getColor(
						R.color.bg_default_color));
			}
			rlRoot.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					defaultPositionTitle = industryListItem.industry_title;
					industryAdapter.setSelectedIndex(position);
					industryAdapter.notifyDataSetChanged();
					// positionListResp must already hold the reply that built this adapter, since
					// the tapped index is looked up in its list.
					positionItems = positionListResp.list.get(position).list;
					positionAdapter = new CategoryAdapter2(
							MerchantListActivity.this,
							R.layout.order_breakfast_item_right, positionItems);
					positionRightList.setAdapter(positionAdapter);
				}
			});
			return view;
		}
		public void setSelectedIndex(int ind) {
			selectedIndex = ind;
		}	
	}
	/**
	 * Left column of the area popup; row 0 applies its filter at once, while other rows only swap
	 * the right column.
	 */
	class DistrictAdapter extends ArrayAdapter<CityDistrictListItem> {
		private int selectedIndex = -1;
		int Resource;
		LayoutInflater vi;

		public DistrictAdapter(Context context, int resource,
				List<CityDistrictListItem> items) {
			super(context, resource, items);
			Resource = resource;
			vi = getLayoutInflater();
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final CityDistrictListItem districtListItem = getItem(position);
			View view;
			if (convertView == null) {
				view = vi.inflate(Resource, parent, false);
			} else {
				view = convertView;
			}
			TextView tvCategory = ViewHolder.get(view, R.id.tvCategory);
			RelativeLayout rlRoot = ViewHolder.get(view, R.id.rlOrderRoot);
			tvCategory.setText(districtListItem.title);
			if (position == selectedIndex) {
				tvCategory.setTextColor(getResources().getColor(
						R.color.default_highlight_color));
				rlRoot.setBackgroundColor(getResources().getColor(R.color.white));
			} else {
				tvCategory.setTextColor(getResources().getColor(
						R.color.select_item_default_font_color));
				rlRoot.setBackgroundColor(getResources().getColor(
						R.color.bg_default_color));
			}
			rlRoot.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					districtId = districtListItem.district_id;
					districtName = districtListItem.title;
					// Row 0 sets areaId to "0" and reloads immediately without moving the
					// highlight.
					if(position==0){
						areaId="0";
						defaultAreaTitle = districtListItem.title;
						applyFilter();
					}else{
						// Other rows move the highlight and load that district's areas into the
						// right column; the list reloads only when an area is tapped.
						districtAdapter.setSelectedIndex(position);
						districtAdapter.notifyDataSetChanged();
						areaItems = cityDistrictResp.list.get(position).areaList;
						areaAdapter = new AreaAdapter(MerchantListActivity.this,
								R.layout.order_breakfast_item_right, areaItems);
						areaRightList.setAdapter(areaAdapter);						
					}
				}
			});
			return view;
		}
		public void setSelectedIndex(int ind) {
			selectedIndex = ind;
		}
	}
}
