/*
 * Lets the user pick a place from a Baidu map and a list of nearby or keyword-matched points of
 * interest, then returns the chosen place's details to the caller. At start-up the map centres on
 * a position passed in the intent, or else on the device fix, and a nearby search runs. Releasing
 * a map drag searches around the new centre, and typing switches to a city keyword search. Every
 * search result lands in onGetPoiResult, which fills the shared poiList; a placeholder row at the
 * end requests the next page when the list draws it. Tapping a row selects it, and the done button
 * fetches that POI's detail, whose callback packs it into the result intent and closes the screen.
 */
package dy.dz;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.zenroro.xiaomei.R;

import dy.bean.MyPoiInfo;
import dy.job.BaseActivity;
import dy.util.ScreenInfo;
import dy.util.ScreenManager;
import dy.util.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

/**
 * @Description: 选择地址(MapView)
 */
public class SelectLocateActivity extends BaseActivity {

	private ImageView backView;
	private TextView titleView, rightView;// 标题
	private View dividerLine;
	private MapView mapView;
	private EditText searchEdit;
	private ListView listView;
	private View headerView;
	private RelativeLayout emptyLayout;

	private LocateAdapter poiAdapter;// 适配器
	private String searchText, keyword, industryTitle;
	/**
	 * Index into poiList of the tapped row, or -1 for none; it is reset to -1 whenever the list is
	 * cleared, so the done button cannot read an old position.
	 */
	private int selectedIndex = -1;// 选中项
	private LatLng currentPoint;// 位置点
	/**
	 * When true, the next delivered result replaces the list instead of being appended; a drag or
	 * an emptied search box sets it, and paging and keyword searches clear it.
	 */
	private boolean resetSearch = false;// 重置搜索
	private boolean skipNextResult = false;// 跳过下一个结果
	/**
	 * Stops the loading row from sending another page request each time the list rebinds it; any
	 * POI result clears it.
	 */
	private boolean loadingNextPage = false;// 正在加载下一页
	/**
	 * Picks the search the loading row repeats for the next page: the nearby option when true, the
	 * city keyword search when false.
	 */
	private boolean nearbyPaging = true;// 下一页使用周边搜索
	BitmapDescriptor locateIcon = BitmapDescriptorFactory.fromResource(R.drawable.icon_locate_here_03);
	private MyLocationData locationData;
	/**
	 * Page number to request next; onGetPoiResult increments it after each page it adds, so it
	 * also counts the pages already shown.
	 */
	private int pageNum = 0;
	/**
	 * Backing list of the adapter, so changes made through either one are seen by both. An entry
	 * whose info is null is the loading row, which is only ever appended after a page's items.
	 */
	private ArrayList<MyPoiInfo> poiList = new ArrayList<MyPoiInfo>();
	LocationClient locationClient;// 定位搜索
	public MyLocationListenner myListener = new MyLocationListenner();
	private BaiduMap baiduMap;
	private PoiNearbySearchOption nearbySearchOption = new PoiNearbySearchOption();
	private PoiCitySearchOption citySearchOption = new PoiCitySearchOption();
	private PoiSearch poiSearch;
	private String latitudeText, longitudeText;// 经纬度

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ScreenManager.getScreenManager().pushActivity(this);
	}

	@Override
	public void init() {
		titleView = (TextView) findViewById(R.id.tvTop);
		backView = (ImageView) findViewById(R.id.ivBack);
		searchEdit = (EditText) findViewById(R.id.et_search);

		rightView = (TextView) findViewById(R.id.tvRight);
		rightView.setVisibility(View.VISIBLE);
		rightView.setText("完成");
		rightView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 取数据
				if (selectedIndex >= 0 && poiList.size() > 0) {
					// 经纬度
					MyPoiInfo myPoiInfo = poiList.get(selectedIndex);
					PoiInfo poiInfo = myPoiInfo.info;
					latitudeText = poiInfo.location.latitude + "";
					longitudeText = poiInfo.location.longitude + "";
					// 获取Poi详情
					PoiDetailSearchOption detailSearchOption = new PoiDetailSearchOption();
					// The answer arrives later in onGetPoiDetailResult, which builds the returned
					// intent from the detail's own location rather than from latitudeText and
					// longitudeText.
					detailSearchOption.poiUid(poiInfo.uid);
					poiSearch.searchPoiDetail(detailSearchOption);
				} else {
					Toast.makeText(SelectLocateActivity.this, "请选择一个门店", Toast.LENGTH_SHORT).show();
				}
			}
		});

		mapView = (MapView) findViewById(R.id.mMapView);
		emptyLayout = (RelativeLayout) findViewById(R.id.rl_default);
		dividerLine = findViewById(R.id.view_list_line);
		listView = (ListView) findViewById(R.id.lv_around_locate);
		headerView = getLayoutInflater().inflate(R.layout.location_item_head, null);

		// 数据预处理
		industryTitle = getIntent().getStringExtra("industryTitle");
		// A missing or empty extra falls back to a default category, which serves as the nearby
		// keyword whenever no typed keyword is stored.
		if (TextUtils.isEmpty(industryTitle)) {
			industryTitle = "餐饮";
		}
		// 地图相关设置
		int mapWidth = ScreenInfo.getScreenInfo(SelectLocateActivity.this).widthPixels;
		double scale = 0.5;
		// The map is as wide as the screen and half as tall; for example, a screen 1080 px wide
		// gives a 1080 by 540 map.
		int mapHeight = (int) (ScreenInfo.getScreenInfo(SelectLocateActivity.this).widthPixels * scale);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(mapWidth, mapHeight);

		mapView.setLayoutParams(layoutParams);
		baiduMap = mapView.getMap();
		baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		MapStatusUpdate u = MapStatusUpdateFactory.zoomTo(16);
		baiduMap.setMapStatus(u);
		// The marker uses the custom icon in FOLLOWING mode; setMyLocationData moves it later,
		// both for location fixes and for a tapped row.
		MyLocationConfiguration config = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.FOLLOWING, false, locateIcon);
		baiduMap.setMyLocationConfigeration(config);

		// The search object has to exist before the location client starts, because the first fix
		// calls poiSearch.searchNearby right away.
		initPoiSearch();
		initLocation();

		baiduMap.setOnMapDrawFrameCallback(new BaiduMap.OnMapDrawFrameCallback() {
			@Override
			public void onMapDrawFrame(GL10 gl, final MapStatus drawingMapStatus) {
				Log.i("aab", "draw");
				// Tracks the map centre on every drawn frame, so on touch release currentPoint is
				// the point the user dragged to. Frames are drawn on the map's render thread, so the
				// centre is copied on the main thread: a fix set there stays until its search reads it.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						currentPoint = drawingMapStatus.target;
					}
				});
			}
		});

		baiduMap.setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {
			@Override
			public void onTouch(MotionEvent motionEvent) {
				switch (motionEvent.getAction()) {
				case MotionEvent.ACTION_UP:// 点地图滑动手势放下
					nearbySearchOption.location(currentPoint);
					if (!TextUtils.isEmpty(keyword)) {
						nearbySearchOption.keyword(keyword);
					} else {
						nearbySearchOption.keyword(industryTitle);
					}
					// A new centre starts from the first page; resetSearch clears the list once the
					// result arrives.
					pageNum = 0;
					nearbyPaging = true;
					skipNextResult = false;
					nearbySearchOption.pageNum(pageNum);
					// Nearby searches use a 5000 m radius and 20 results per page, the same values
					// as the search after a location fix.
					nearbySearchOption.radius(5000);
					nearbySearchOption.pageCapacity(20);
					poiSearch.searchNearby(nearbySearchOption);
					resetSearch = true;
					break;
				}
			}
		});
		// 设置标题
		titleView.setText("企业位置");
		// 返回处理
		backView.setVisibility(View.VISIBLE);
		backView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		// 搜索框
		searchEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Every edit restarts the list from page 0. An empty box goes back to a nearby
				// search around the current centre; any other text becomes the stored keyword for
				// a city search.
				searchText = searchEdit.getText().toString().trim();
				skipNextResult = false;
				if (TextUtils.isEmpty(searchText)) {
					// 清空数据
					poiList.clear();
					selectedIndex = -1;
					if (poiAdapter != null) {
						poiAdapter.notifyDataSetChanged();
					}
					// 初始化列表
					pageNum = 0;
					resetSearch = true;
					nearbyPaging = true;
					nearbySearchOption.location(currentPoint);
					if (!TextUtils.isEmpty(keyword)) {
						nearbySearchOption.keyword(keyword);
					} else {
						nearbySearchOption.keyword(industryTitle);
					}
					nearbySearchOption.pageNum(pageNum);
					nearbySearchOption.radius(5000);
					nearbySearchOption.pageCapacity(20);
					poiSearch.searchNearby(nearbySearchOption);
				} else {
					// 清空数据
					poiList.clear();
					selectedIndex = -1;
					if (poiAdapter != null) {
						poiAdapter.notifyDataSetChanged();
					}
					// 初始化列表
					pageNum = 0;
					// Later pages of this list come from searchByKeyword through the loading row.
					nearbyPaging = false;
					keyword = searchText;
					searchByKeyword();
				}
			}
		});
	}

	/**
	 * Runs a keyword search within one fixed city at the current pageNum, 20 per page;
	 * currentPoint appears only in the log. It clears resetSearch so the result is appended, which
	 * later pages need, while the first page relies on the caller having emptied the list.
	 */
	private void searchByKeyword() {
		Log.i("aab", "do search index = " + pageNum + " & text = " + keyword + "& currentPt = " + currentPoint);

		resetSearch = false;
		citySearchOption.city("北京");
		citySearchOption.keyword(keyword);
		citySearchOption.pageNum(pageNum);
		citySearchOption.pageCapacity(20);

		poiSearch.searchInCity(citySearchOption);// 只在某个城市内搜索
	}

	private void initPoiSearch() {
		poiSearch = PoiSearch.newInstance();
		poiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {
			@Override
			public void onGetPoiResult(PoiResult poiResult) {
				Log.i("aab", "1");
				Log.i("aab", "isSetting = " + skipNextResult);
				// Cleared before the skip check, so even a dropped result lets the loading row
				// request again.
				loadingNextPage = false;
				if (!skipNextResult) {
					if (poiAdapter == null) {
						poiAdapter = new LocateAdapter(SelectLocateActivity.this, R.layout.location_item, poiList);
						listView.setAdapter(poiAdapter);
					}

					// A reset empties the list and shows the empty view first; pageNum goes back
					// to 0, so the loading-row removal below is skipped.
					if (resetSearch) {
						poiList.clear();
						pageNum = 0;
						selectedIndex = -1;
						poiAdapter.notifyDataSetChanged();
						emptyLayout.setVisibility(View.VISIBLE);
						listView.setVisibility(View.GONE);
					}
					if (poiResult.getTotalPageNum() != 0) {
						// From the second page on, the last entry is the loading row added with
						// the previous page, so it is removed from poiList before the new items
						// are appended.
						if (pageNum != 0) {
							poiAdapter.remove(poiAdapter.getItem(poiAdapter.getCount() - 1));
						}
						for (PoiInfo p : poiResult.getAllPoi()) {
							MyPoiInfo pInfo = new MyPoiInfo();
							pInfo.info = p;
							poiList.add(pInfo);
						}
						if (poiList.size() > 0) {
							emptyLayout.setVisibility(View.GONE);
							listView.setVisibility(View.VISIBLE);
						} else {
							emptyLayout.setVisibility(View.VISIBLE);
							listView.setVisibility(View.GONE);
						}
						// 还有下一页时追加一个加载项
						if (poiResult.getTotalPageNum() - 1 > pageNum++) {
							MyPoiInfo pInfo = new MyPoiInfo();
							pInfo.info = null;
							poiList.add(pInfo);
						}
						if (poiList.size() > 0) {
							poiAdapter.notifyDataSetChanged();
						}
					}
				} else {
					skipNextResult = false;
				}
			}

			@Override
			public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
				// A missing result or location stops here with a message and leaves the screen
				// open, so another row can be chosen.
				if (poiDetailResult == null || poiDetailResult.getLocation() == null) {
					Toast.makeText(SelectLocateActivity.this, "获取地址详情失败", Toast.LENGTH_SHORT).show();
					return;
				}
				Intent intent = new Intent();
				intent.putExtra("currentlat", poiDetailResult.getLocation().latitude + "");
				Log.i("aab", "CURRENTLAT = " + poiDetailResult.getLocation().latitude);
				intent.putExtra("currentlng", poiDetailResult.getLocation().longitude + "");
				Log.i("aab", "CURRENTLNG = " + poiDetailResult.getLocation().longitude);
				intent.putExtra("address", poiDetailResult.getAddress());
				Log.i("aab", "address = " + poiDetailResult.getAddress());
				intent.putExtra("tag", poiDetailResult.getTag());
				Log.i("aab", "tag = " + poiDetailResult.getTag());
				intent.putExtra("bd_uid", poiDetailResult.getUid());
				Log.i("aab", "uid = " + poiDetailResult.getUid());
				intent.putExtra("url", poiDetailResult.getDetailUrl());
				Log.i("aab", "url = " + poiDetailResult.getDetailUrl());
				// A name of the form A(B) is split into title A and company B, then rejoined
				// without brackets: Shop(East) gives title Shop, company East and name ShopEast. A
				// name without both brackets becomes the title, and company stays empty.
				String title = "";
				String company = "";
				String name = poiDetailResult.getName();
				if (!TextUtils.isEmpty(name)) {
					if (name.contains("(") && name.contains(")")) {
						title = name.substring(0, name.indexOf("("));
						company = name.substring(name.indexOf("(") + 1, name.indexOf(")"));
						name = title + company;
					} else {
						title = name;
					}
				}
				// The part before the bracket is sent under company_title and the bracketed part
				// under title.
				intent.putExtra("company_title", title);
				intent.putExtra("title", company);
				intent.putExtra("name", name);
				Log.i("aab", "name = " + poiDetailResult.getName());
				// Result code 2 with this intent goes back to the activity that started this
				// screen.
				SelectLocateActivity.this.setResult(2, intent);
				SelectLocateActivity.this.finish();
			}

			@Override
			public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

			}
		});

	}

	/**
	 * Binds each entry of poiList as either a POI row showing its name and address or the loading
	 * row for the next page.
	 */
	class LocateAdapter extends ArrayAdapter<MyPoiInfo> {
		int layoutResId;
		LayoutInflater inflater;

		public LocateAdapter(Context context, int resId, List<MyPoiInfo> objects) {
			super(context, resId, objects);
			layoutResId = resId;
			inflater = getLayoutInflater();
		}

		@Override
		public View getView(final int position, View view, ViewGroup parent) {
			final MyPoiInfo item = getItem(position);
			if (view == null) {
				view = inflater.inflate(layoutResId, parent, false);
			}
			TextView tv_locate = ViewHolder.get(view, R.id.tv_locate);
			TextView tv_detail = ViewHolder.get(view, R.id.tv_detail);
			// A null info marks the loading row. Binding it starts the next page unless one is
			// already loading, using the same kind of search that produced the list.
			if (item.info == null) {
				// 加载项显示时加载下一页
				if (!loadingNextPage) {
					// Set before the request, so rebinding the same row while scrolling does not
					// queue duplicate page requests.
					loadingNextPage = true;
					if (nearbyPaging) {
						resetSearch = false;
						nearbySearchOption.pageNum(pageNum);
						poiSearch.searchNearby(nearbySearchOption);
					} else {
						searchByKeyword();
					}
				}

				view.findViewById(R.id.llShowContent).setVisibility(View.GONE);
				view.findViewById(R.id.llBottomloading).setVisibility(View.VISIBLE);
				// The loading row gets no click handler, so its position can never become
				// selectedIndex.
				view.setOnClickListener(null);
				return view;
			} else {
				view.findViewById(R.id.llShowContent).setVisibility(View.VISIBLE);
				view.findViewById(R.id.llBottomloading).setVisibility(View.GONE);
			}
			// isSelect drives the highlight; the click handler clears it on every entry before
			// setting it on one, so at most one row is highlighted.
			if (item.isSelect) {
				view.findViewById(R.id.llShowContent).setBackgroundColor(getResources().getColor(R.color.light_pink));
			} else {
				view.findViewById(R.id.llShowContent).setBackgroundColor(getResources().getColor(R.color.white));
			}
			tv_locate.setText(item.info.name);
			tv_detail.setText(item.info.address);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					selectedIndex = position;
					currentPoint = item.info.location;
					// Suppresses the next POI result only; onGetPoiResult resets the flag on the
					// first result it drops, and a new drag or typed search clears it first, so one
					// selection hides at most one search response.
					skipNextResult = true;
					for (MyPoiInfo p : poiList) {
						p.isSelect = false;
					}
					item.isSelect = true;
					poiAdapter.notifyDataSetChanged();
					LatLng latlng = item.info.location;
					// The tapped POI becomes the position of the my-location marker, with the same
					// fixed direction that location fixes use.
					locationData = new MyLocationData.Builder().direction(100).latitude(latlng.latitude).longitude(latlng.longitude).build();
					baiduMap.setMyLocationData(locationData);
				}
			});
			return view;
		}
	}

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.activity_wishlocate);
	}

	@Override
	public void onPause() {
		// The MapView is told about each lifecycle change of the activity, as the map SDK expects.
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
		// Setting mapView to null makes onReceiveLocation return early for any fix that still
		// arrives after destroy.
		locationClient.stop();// 退出时销毁定位
		baiduMap.setMyLocationEnabled(false);
		mapView.onDestroy();
		mapView = null;
		super.onDestroy();
	}

	/**
	 * 定位监听，收到新位置时更新地图并搜索周边
	 */
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// Ignores empty fixes, and fixes that arrive after onDestroy, when mapView is null.
			if (location == null || mapView == null) {
				return;
			}
			locationData = new MyLocationData.Builder()// 在此处定位
					.accuracy(location.getRadius())// 在回调的函数里面给locationData赋值
					.direction(100).latitude(location.getLatitude()).longitude(location.getLongitude()).build();
			baiduMap.setMyLocationData(locationData);
			// 中心点
			if (!TextUtils.isEmpty(getIntent().getStringExtra("currentlat")) && !TextUtils.isEmpty(getIntent().getStringExtra("currentlng"))) {
				currentPoint = new LatLng(Double.valueOf(getIntent().getStringExtra("currentlat")), Double.valueOf(getIntent()
						.getStringExtra("currentlng")));
			} else {
				currentPoint = new LatLng(location.getLatitude(), location.getLongitude());
			}
			Log.i("aab", "currentPt.getLongitude()[0]=" + currentPoint.latitude + " " + currentPoint.longitude);
			MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(currentPoint);
			baiduMap.animateMapStatus(update);

			// 搜索
			nearbySearchOption.location(currentPoint);
			nearbySearchOption.keyword(industryTitle);
			nearbySearchOption.pageNum(pageNum);
			nearbySearchOption.radius(5000);
			nearbySearchOption.pageCapacity(20);
			poiSearch.searchNearby(nearbySearchOption);
		}

		/**
		 * Left empty; places shown in the list come from PoiSearch instead.
		 */
		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	/**
	 * Turns on the my-location layer, registers myListener before start so the first fix is
	 * delivered, and requests GPS fixes in bd09ll, the Baidu map's latitude/longitude coordinate
	 * system.
	 */
	private void initLocation() {
		baiduMap.setMyLocationEnabled(true);// 设置定位数据
		locationClient = new LocationClient(this); // 定位初始化
		locationClient.registerLocationListener(myListener); // 注册监听函数
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true); // 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		locationClient.setLocOption(option);
		locationClient.start();
	}

}
