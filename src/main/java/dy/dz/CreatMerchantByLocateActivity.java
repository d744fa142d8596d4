/*
 * Lets the user pick an existing place from a map-based point-of-interest search, then either
 * hands its details back to the caller or posts it to the server as a new merchant. A location fix
 * centres the map and starts a nearby keyword search. Panning the map, editing the search box, or
 * scrolling to the list's load-more row starts further nearby or city searches, and their results
 * fill poiList, which LocatePoiAdapter shows. Confirming a selected row looks the place up by uid,
 * and onGetPoiDetailResult uses the "from" extra to choose between finishing with result code 2
 * and sending a save request whose reply goes to resultHandler. The fields pageIndex, refresh,
 * selectedIndex and loadingMore connect the asynchronous search callbacks to the list's paging and
 * selection.
 */
package dy.dz;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchOption;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.beardedhen.androidbootstrap.BootstrapButton;
import com.zenroro.xiaomei.R;

import dy.bean.CreatMerchantNewResp;
import dy.bean.CreatMerchantSuccessEvent;
import dy.bean.CreatMerchantSuccessLoginEvent;
import dy.bean.MyPoiInfo;
import dy.controller.CommonController;
import dy.job.BaseActivity;
import dy.util.ScreenInfo;
import dy.util.ScreenManager;
import dy.util.SharedPreferenceUtil;
import dy.util.ViewHolder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Screen for choosing a merchant from map search results; BaseActivity drives it through
 * loadViewLayout and init.
 */
public class CreatMerchantByLocateActivity extends BaseActivity {

	private ListView listView;
	private View headView;
	private LocatePoiAdapter adapter;
	private MapView mapView;
	private TextView titleView;
	private EditText searchEdit;
	private TextView rightText;
	private BootstrapButton confirmButton;
	private BaiduMap baiduMap;
	private String searchText;
	private ImageView backView;
	private View dividerView;
	/**
	 * Centre point for nearby searches. It is set by a location fix, by each drawn map frame, and
	 * by tapping a result row.
	 */
	private LatLng currentPt;
	private PoiSearch poiSearch;
	/**
	 * Reused across nearby searches, so the location, keyword, radius and page size set earlier
	 * carry over to searchNearbyNextPage, which changes only the page number.
	 */
	private PoiNearbySearchOption nearbySearchOption = new PoiNearbySearchOption();
	private PoiCitySearchOption citySearchOption = new PoiCitySearchOption();
	private boolean hasSelected = false;
	/**
	 * True when the next nearby result should replace the whole list instead of being appended to
	 * it.
	 */
	private boolean refresh = false;
	/**
	 * Next page to request. onGetPoiResult resets it to 0 for a fresh list and increments it after
	 * each page it accepts.
	 */
	private int pageIndex = 0;
	/**
	 * Backing list shared with the adapter. An entry whose info is null is the trailing load-more
	 * placeholder.
	 */
	private ArrayList<MyPoiInfo> poiList = new ArrayList<>();
	private RelativeLayout emptyLayout;
	/**
	 * Coordinates of the selected list item, captured on confirm and sent as lat/lng in the save
	 * request.
	 */
	private String latitudeText;
	private String longitudeText;
	private MyLocationData myLocationData;
	private String industryTitle;
	BitmapDescriptor locateIcon = BitmapDescriptorFactory.fromResource(R.drawable.icon_locate_here_03);
	/**
	 * Last non-empty search text. Clearing the box does not reset it, so later nearby searches
	 * keep using it instead of industryTitle.
	 */
	private String keyword;
	/**
	 * Position of the tapped row in poiList; -1 means nothing is selected.
	 */
	private int selectedIndex = -1;
	/**
	 * Guards against requesting the same next page repeatedly while the placeholder row is
	 * redrawn. It is cleared when any result arrives.
	 */
	private boolean loadingMore = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
		ScreenManager.getScreenManager().pushActivity(this);
	}

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.activity_creat_merchant_by_location);
	}

	@Override
	public void init() {
		titleView = (TextView) findViewById(R.id.tvTop);
		backView = (ImageView) findViewById(R.id.ivBack);
		searchEdit = (EditText) findViewById(R.id.et_search);
		rightText = (TextView) findViewById(R.id.tvRight);
		rightText.setVisibility(View.VISIBLE);
		rightText.setText("手动创建");
		// Opens the manual creation screen and forwards the "from" extra only when it is
		// non-empty.
		rightText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CreatMerchantByLocateActivity.this, CreatMerchantActivity.class);
				if (!TextUtils.isEmpty(getIntent().getStringExtra("from"))) {
					intent.putExtra("from", getIntent().getStringExtra("from"));
				}
				startActivity(intent);
			}
		});
		confirmButton = (BootstrapButton) findViewById(R.id.btnConfirm);
		mapView = (MapView) findViewById(R.id.mMapView);
		emptyLayout = (RelativeLayout) findViewById(R.id.rl_default);
		dividerView = findViewById(R.id.view_list_line);
		listView = (ListView) findViewById(R.id.lv_around_locate);
		headView = getLayoutInflater().inflate(R.layout.location_item_head, null);

		industryTitle = getIntent().getStringExtra("industry_title");
		// Fallback keyword used whenever no search text has been typed.
		if (TextUtils.isEmpty(industryTitle)) industryTitle = "餐饮";
		Log.i("aab", "initSearch = " + industryTitle);

		// The map is sized to full screen width and half that as height, e.g. 1080 px wide gives
		// 1080×540.
		int width = ScreenInfo.getScreenInfo(this).widthPixels;
		int height = (int) (ScreenInfo.getScreenInfo(this).widthPixels * 0.5);
		RelativeLayout.LayoutParams mapParams = new RelativeLayout.LayoutParams(width, height);
		mapView.setLayoutParams(mapParams);

		baiduMap = mapView.getMap();
		baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.zoomTo(16.0f);
		baiduMap.setMapStatus(mapStatusUpdate);
		// Shows the my-location marker with locateIcon. Row taps later move that marker to the
		// chosen place by setting new location data.
		MyLocationConfiguration myLocationConfiguration = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.FOLLOWING,
				false, locateIcon);
		baiduMap.setMyLocationConfigeration(myLocationConfiguration);

		initPoiSearch();
		initLocation();
		baiduMap.setOnMapDrawFrameCallback(new BaiduMap.OnMapDrawFrameCallback() {
			@Override
			public void onMapDrawFrame(GL10 gl10, final MapStatus mapStatus) {
				Log.i("aab", "draw");
				// Each frame records the map centre, so when the finger lifts the nearby search
				// uses wherever the user panned to. Frames are drawn on the map's render thread, so
				// the centre is copied on the main thread: a fix set there stays until its search reads it.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						currentPt = mapStatus.target;
					}
				});
			}
		});
		baiduMap.setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {
			@Override
			public void onTouch(MotionEvent motionEvent) {
				switch (motionEvent.getAction()) {
					// Lifting a finger restarts paging at the panned-to centre: page 0, 5000 m
					// radius, 20 results per page, using the typed keyword or else industryTitle.
					// refresh is set so the reply replaces the list; the reply arrives later
					// through the listener.
					case MotionEvent.ACTION_UP:
						pageIndex = 0;
						nearbySearchOption.location(currentPt);
						if (!TextUtils.isEmpty(keyword)) {
							nearbySearchOption.keyword(keyword);
						} else {
							nearbySearchOption.keyword(industryTitle);
						}
						nearbySearchOption.pageNum(pageIndex);
						nearbySearchOption.radius(5000);
						nearbySearchOption.pageCapacity(20);
						poiSearch.searchNearby(nearbySearchOption);
						refresh = true;
						break;
					default:
						break;
				}
			}
		});

		titleView.setText("我的企业");
		backView.setVisibility(View.VISIBLE);
		backView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                // Requires a tapped row. Coordinates are stored now because the detail result's
                // save branch reads them instead of the detail location.
                if (selectedIndex >= 0 && poiList.size() > 0) {
                    PoiInfo info = poiList.get(selectedIndex).info;
                    latitudeText = "" + info.location.latitude;
                    longitudeText = "" + info.location.longitude;
                    PoiDetailSearchOption poiDetailSearchOption = new PoiDetailSearchOption();
                    poiDetailSearchOption.poiUid(info.uid);
                    poiSearch.searchPoiDetail(poiDetailSearchOption);
                } else {
                    Toast.makeText(CreatMerchantByLocateActivity.this, "请选择一个门店", Toast.LENGTH_SHORT).show();
                }
            }
		});
		searchEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Runs on every edit. An empty box goes back to a nearby search around currentPt
				// with the last keyword or industryTitle; any other text becomes keyword and
				// starts a city-wide search from page 0.
				searchText = searchEdit.getText().toString().trim();
				if (TextUtils.isEmpty(searchText)) {
					poiList.clear();
					pageIndex = 0;
					refresh = true;
					nearbySearchOption.location(currentPt);
					if (!TextUtils.isEmpty(keyword)) {
						nearbySearchOption.keyword(keyword);
					} else {
						nearbySearchOption.keyword(industryTitle);
					}
					nearbySearchOption.pageNum(pageIndex);
					nearbySearchOption.radius(5000);
					nearbySearchOption.pageCapacity(20);
					poiSearch.searchNearby(nearbySearchOption);
				} else {
					poiList.clear();
					pageIndex = 0;
					keyword = searchText;
					selectedIndex = -1;
					searchInCity();
				}
			}
		});
	}

	/**
	 * Serves both the first page and later pages of a keyword search, depending on pageIndex.
	 * refresh is false, so page 0 replaces the list through the first-page check in onGetPoiResult
	 * and later pages are appended. The city comes from the saved "selectCityName" preference,
	 * with a fixed default when it is empty.
	 */
	private void searchInCity() {
		Log.i("aab", "do search index = " + pageIndex + " & text = " + keyword + "& currentPt = " + currentPt.toString());
		refresh = false;
		String selectedCity = SharedPreferenceUtil.getInfoString(CreatMerchantByLocateActivity.this, "selectCityName");
		if (!TextUtils.isEmpty(selectedCity)) {
			citySearchOption.city(selectedCity);
		} else {
			citySearchOption.city("北京");
		}
		if (!TextUtils.isEmpty(keyword)) {
			citySearchOption.keyword(keyword);
		} else {
			citySearchOption.keyword(industryTitle);
		}
		citySearchOption.pageNum(pageIndex);
		citySearchOption.pageCapacity(20);
		poiSearch.searchInCity(citySearchOption);
	}

	/**
	 * Requests pageIndex of the most recent nearby query without touching its other settings.
	 */
	private void searchNearbyNextPage() {
		refresh = false;
		nearbySearchOption.pageNum(pageIndex);
		poiSearch.searchNearby(nearbySearchOption);
	}

	private void initPoiSearch() {
		poiSearch = PoiSearch.newInstance();
		poiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {
			@Override
			public void onGetPoiResult(PoiResult poiResult) {
				// The adapter is created on the first result and wraps poiList itself, so changes
				// to the list and adapter.remove act on the same entries.
				if (adapter == null) {
					adapter = new LocatePoiAdapter(CreatMerchantByLocateActivity.this, R.layout.location_item, poiList);
					listView.setAdapter(adapter);
				}
				loadingMore = false;
				// refresh is true for a nearby search started by a map touch or by clearing the
				// text. Those results, and any first page, then replace the list, and paging and
				// selection restart, since an old selectedIndex would point into discarded items.
				// Later pages are appended.
				if (refresh || poiResult.getCurrentPageNum() == 0 && poiResult.getTotalPageNum() != 0) {
					poiList.clear();
					pageIndex = 0;
					selectedIndex = -1;
				}
				if (poiResult.getTotalPageNum() != 0) {
					// When appending, the old load-more placeholder is still the last entry, so it
					// is removed before the new items are added. On a fresh list pageIndex is 0
					// and this is skipped.
					if (pageIndex != 0) {
						adapter.remove(adapter.getItem(adapter.getCount() - 1));
					}
					for (PoiInfo cPoiInfo : poiResult.getAllPoi()) {
						MyPoiInfo poiInfo = new MyPoiInfo();
						poiInfo.info = cPoiInfo;
						poiList.add(poiInfo);
					}
					if (poiList.size() > 0) {
						emptyLayout.setVisibility(View.GONE);
						listView.setVisibility(View.VISIBLE);
					} else {
						emptyLayout.setVisibility(View.VISIBLE);
						listView.setVisibility(View.GONE);
					}
					// Post-increment compares first and then advances. With 3 total pages: after
					// page 0, 2 > 0 adds a placeholder and pageIndex becomes 1; after page 1, 2 >
					// 1 adds one; after page 2, 2 > 2 fails, so no placeholder appears.
					if ((poiResult.getTotalPageNum() - 1) > pageIndex++) {
						MyPoiInfo myPoiInfo = new MyPoiInfo();
						myPoiInfo.info = null;
						poiList.add(myPoiInfo);
					}
					if (poiList.size() > 0) adapter.notifyDataSetChanged();
				} else if (poiList.isEmpty()) {
					emptyLayout.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
				}
			}

			@Override
			public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
                // When opened with "from" equal to "login", the place's details are returned to
                // the caller as extras under result code 2 and the screen closes. If the detail
                // has no location, nothing is returned and the screen stays open.
                if (TextUtils.equals(getIntent().getStringExtra("from"), "login")) {
                    if (poiDetailResult.getLocation() == null) return;
                    Intent intent = new Intent();
                    intent.putExtra("currentlat", "" + poiDetailResult.getLocation().latitude);
                    Log.i("aab", "CURRENTLAT = " + poiDetailResult.getLocation().latitude);
                    intent.putExtra("currentlng", "" + poiDetailResult.getLocation().longitude);
                    Log.i("aab", "CURRENTLNG = " + poiDetailResult.getLocation().longitude);
                    intent.putExtra("address", poiDetailResult.getAddress());
                    Log.i("aab", "address = " + poiDetailResult.getAddress());
                    intent.putExtra("tag", poiDetailResult.getTag());
                    Log.i("aab", "tag = " + poiDetailResult.getTag());
                    intent.putExtra("bd_uid", poiDetailResult.getUid());
                    Log.i("aab", "uid = " + poiDetailResult.getUid());
                    intent.putExtra("url", poiDetailResult.getDetailUrl());
                    Log.i("aab", "url = " + poiDetailResult.getDetailUrl());
                    String title = "";
                    String brand = "";
                    String name = poiDetailResult.getName();
                    if (!TextUtils.isEmpty(name)) {
                        // Splits on the first "(" and first ")": "Shop(Brand)Extra" gives title
                        // "Shop", brand "Brand" and name "Shop(Brand)", dropping the trailing
                        // text. A name without both brackets becomes the title with an empty
                        // brand.
                        if (name.contains("(") && name.contains(")")) {
                            title = name.substring(0, name.indexOf("("));
                            brand = name.substring(name.indexOf("(") + 1, name.indexOf(")"));
                            name = name.substring(0, name.indexOf("(")) + "(" + name.substring(name.indexOf("(") + 1, name.indexOf(")")) + ")";
                        } else title = name;
                    }
                    intent.putExtra("company_title", title);
                    intent.putExtra("title", brand);
                    intent.putExtra("name", name);
                    Log.i("aab", "name = " + poiDetailResult.getName());
                    setResult(2, intent);
                    finish();
                } else {
                    // Any other caller saves the merchant directly. It uses the company id from
                    // preferences, the split name parts, and the coordinates captured on confirm.
                    // The server reply is delivered to resultHandler.
                    LinkedHashMap<String, String> params = new LinkedHashMap<>();
                    params.put("uid", SharedPreferenceUtil.getInfoString(CreatMerchantByLocateActivity.this, "companyid"));
                    params.put("tag", poiDetailResult.getTag());
                    String title = "";
                    String brand = "";
                    String name = poiDetailResult.getName();
                    if (!TextUtils.isEmpty(name)) {
                        if (name.contains("(") && name.contains(")")) {
                            title = name.substring(0, name.indexOf("("));
                            brand = name.substring(name.indexOf("(") + 1, name.indexOf(")"));
                            name = name.substring(0, name.indexOf("(")) + "(" + name.substring(name.indexOf("(") + 1, name.indexOf(")")) + ")";
                        } else title = name;
                    }
                    params.put("company_title", title);
                    params.put("title", brand);
                    params.put("address", poiDetailResult.getAddress());
                    params.put("lng", longitudeText);
                    params.put("lat", latitudeText);
                    params.put("bd_uid", poiDetailResult.getUid());
                    params.put("detail_url", poiDetailResult.getDetailUrl());
                    params.put("full_name", name);
                    CommonController.getInstance().post("http://api.app-service.example/FastRecruit/saveMerchant",
                            params, CreatMerchantByLocateActivity.this, resultHandler, CreatMerchantNewResp.class);
                }
			}

			@Override
			public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

			}
		});
	}

	private void initLocation() {
		// Turns on the map's my-location layer and starts the location client with GPS enabled.
		// Coordinates are requested in bd09ll so they match the map's own lat/lng system.
		baiduMap.setMyLocationEnabled(true);
		locationClient = new LocationClient(this);
		locationClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		locationClient.setLocOption(option);
		locationClient.start();
	}

	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null || mapView == null) {
				return;
			}
			myLocationData = new MyLocationData.Builder().accuracy(location.getRadius()).direction(100)
					.latitude(location.getLatitude()).longitude(location.getLongitude()).build();
			baiduMap.setMyLocationData(myLocationData);
			if (!TextUtils.isEmpty(getIntent().getStringExtra("currentlat")) &&
                    !TextUtils.isEmpty(getIntent().getStringExtra("currentlng"))) {
				currentPt = new LatLng(Double.valueOf(getIntent().getStringExtra("currentlat")),
						Double.valueOf(getIntent().getStringExtra("currentlng")));
			} else {
				currentPt = new LatLng(location.getLatitude(),location.getLongitude());
			}
			Log.i("aab", "currentPt.getLongitude()[0]=" + currentPt.latitude + " " + currentPt.longitude);
			MapStatusUpdate mapStatus = MapStatusUpdateFactory.newLatLng(currentPt);
			baiduMap.animateMapStatus(mapStatus);
			nearbySearchOption.location(currentPt);
			nearbySearchOption.keyword(industryTitle);
			nearbySearchOption.pageNum(pageIndex);
			nearbySearchOption.radius(5000);
			nearbySearchOption.pageCapacity(20);
			poiSearch.searchNearby(nearbySearchOption);
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	/**
	 * Receives the save reply, whose obj is a CreatMerchantNewResp. success equal to 1 shows a
	 * toast and closes the screen; any other value shows the server's error text.
	 */
	private Handler resultHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			CreatMerchantNewResp response = (CreatMerchantNewResp) msg.obj;
			if (response.success == 1) {
				Toast.makeText(CreatMerchantByLocateActivity.this, "添加成功", Toast.LENGTH_SHORT).show();
				finish();
			} else
				Toast.makeText(CreatMerchantByLocateActivity.this, response.error, Toast.LENGTH_SHORT).show();
		}
	};

	@Override
	public void onPause() {
		// MapView has to be told about pause and resume so the map stops and restarts rendering
		// with the activity.
		mapView.onPause();
		super.onPause();
	}

	@Override
	public void onResume() {
		mapView.onResume();
		super.onResume();
	}

	@Override
	public void onDestroy() {
		// Stops location updates before disabling the layer and destroying the map. Setting
		// mapView to null then makes the listener's guard skip any late fix.
		EventBus.getDefault().unregister(this);
		locationClient.stop();
		baiduMap.setMyLocationEnabled(false);
		mapView.onDestroy();
		mapView = null;
		super.onDestroy();
	}

	@Subscribe
	public void onEventMainThread(CreatMerchantSuccessEvent event) {
		finish();
	}

	@Subscribe
	public void onEventMainThread(CreatMerchantSuccessLoginEvent event) {
		finish();
	}

	/**
	 * Renders poiList rows. Each row is either a place, with name and address, or the loading
	 * placeholder.
	 */
	class LocatePoiAdapter extends ArrayAdapter<MyPoiInfo> {
		int layoutId;
		LayoutInflater inflater;

		public LocatePoiAdapter(Context context, int resource, List<MyPoiInfo> objects) {
			super(context, resource, objects);
			layoutId = resource;
			inflater = getLayoutInflater();

		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final MyPoiInfo myPoiInfo = getItem(position);
			if (convertView == null) {
				convertView = inflater.inflate(layoutId, parent, false);
			}
			TextView locateTextView = (TextView) ViewHolder.get(convertView, R.id.tv_locate);
			TextView locateTypeTextView = (TextView) ViewHolder.get(convertView, R.id.tv_detail);

			// A null info marks the "load more" row: fetch the next page
			if (myPoiInfo.info == null) {
				// Reaching the placeholder row starts the next page only once until a result
				// clears loadingMore. An empty search box pages the nearby query; otherwise the
				// city query is paged.
				if (!loadingMore) {
					loadingMore = true;
					if (TextUtils.isEmpty(searchText)) searchNearbyNextPage();
					else searchInCity();
				}
				convertView.findViewById(R.id.llShowContent).setVisibility(View.GONE);
				convertView.findViewById(R.id.llBottomloading).setVisibility(View.VISIBLE);
				// Recycled views may carry a click listener from a place row, so it is cleared on
				// the placeholder.
				convertView.setOnClickListener(null);
				return convertView;
			}
			convertView.findViewById(R.id.llShowContent).setVisibility(View.VISIBLE);
			convertView.findViewById(R.id.llBottomloading).setVisibility(View.GONE);
			// Tapped rows get the pink background; every other row is reset to white, because
			// views are recycled.
			if (myPoiInfo.isSelect) {
				convertView.findViewById(R.id.llShowContent).setBackgroundColor(getResources().getColor(R.color.light_pink_bg));
			} else {
				convertView.findViewById(R.id.llShowContent).setBackgroundColor(getResources().getColor(R.color.white));
			}
			locateTextView.setText(myPoiInfo.info.name);
			locateTypeTextView.setText(myPoiInfo.info.address);
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only one row stays flagged. The tap also moves currentPt and the my-location
					// marker to the place, so a following nearby search centres on it.
					selectedIndex = position;
					currentPt = myPoiInfo.info.location;
					hasSelected = true;
					for (MyPoiInfo info : poiList) info.isSelect = false;
					myPoiInfo.isSelect = true;
					adapter.notifyDataSetChanged();
					LatLng latLng = myPoiInfo.info.location;
					myLocationData = new MyLocationData.Builder().direction(100)
							.latitude(latLng.latitude).longitude(latLng.longitude).build();
					baiduMap.setMyLocationData(myLocationData);
				}
			});
			return convertView;
		}
	}

	/**
	 * Created in initLocation and stopped in onDestroy.
	 */
	LocationClient locationClient;
	/**
	 * Field initializers run before onCreate, so the listener already exists when initLocation
	 * registers it.
	 */
	public MyLocationListenner myListener = new MyLocationListenner();
}
