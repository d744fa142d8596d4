/*
 * Lets the user pick a store location: a map half as tall as the screen is wide is centred on the
 * device's fix or on coordinates passed in the launching intent, and the POIs near the map centre
 * are listed below it. When the search box has text, the map is hidden and a paged keyword search
 * near currentPt fills the same list instead. Both searches write into poiList, which backs a
 * single PoiAdapter created by whichever result arrives first. Tapping a real row returns its
 * latitude, longitude and address to the caller with result code 2 and closes the screen.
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.zenroro.xiaomei.R;

import dy.job.BaseActivity;
import dy.util.ScreenInfo;
import dy.util.ScreenManager;
import dy.util.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

/**
 * 门店位置
 *
 */
public class WishLocateActivity extends BaseActivity {
    private View headView, listLine;
    private RelativeLayout emptyLayout;
    private MapView mapView;
    private TextView titleView, rightText;
    private ImageView backButton;
    private RelativeLayout mapContainer;
    private EditText searchEdit;
    private ListView listView;
    private BaiduMap baiduMap;
    private GeoCoder geoCoder;
    /**
     * Centre for every reverse-geocode and nearby search, replaced by each location fix and by
     * each drawn map frame.
     */
    private LatLng currentPt;
    /**
     * keyword is copied from searchText only when a new search starts, so later page requests
     * reuse the text that started that search.
     */
    private String keyword, searchText;
    private PoiSearch poiSearch;
    private PoiAdapter adapter;
    /**
     * Next page to request; reset to 1 for each new search text and advanced in onGetPoiResult
     * after each page arrives.
     */
    private int pageIndex = 1;
    /**
     * Set when the placeholder row requests a page and cleared when the result arrives, so
     * rebinding that row does not send duplicate requests.
     */
    private boolean loadingPage = false;
    /**
     * Shared list shown by the adapter; ArrayAdapter keeps this list itself, so adapter.remove and
     * poiList changes act on the same data.
     */
    private ArrayList<PoiInfo> poiList = new ArrayList<>();
    boolean firstLoad = true;
    private int mode = 1;
    LocationClient locationClient;
    private BDLocation currentLocation;// 当前位置
    public MyLocationListenner myListener = new MyLocationListenner();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenManager.getScreenManager().pushActivity(this);
    }

    @Override
    public void init() {
        titleView = (TextView) findViewById(R.id.tvTop);
        backButton = (ImageView) findViewById(R.id.ivBack);
        mapContainer = (RelativeLayout) findViewById(R.id.rl_map);
        searchEdit = (EditText) findViewById(R.id.et_search);
        rightText = (TextView) findViewById(R.id.tvRight);
        headView = findViewById(R.id.view_head);
        mapView = (MapView) findViewById(R.id.mMapView);
        emptyLayout = (RelativeLayout) findViewById(R.id.rl_default);
        listLine =  findViewById(R.id.view_list_line);
        listView = (ListView) findViewById(R.id.lv_around_locate);

        // 地图初始化
        int w = ScreenInfo.getScreenInfo(this).widthPixels;
        // Height is half the width, for example a 1080 pixel wide screen gives a 1080x540 map.
        int h = (int)(ScreenInfo.getScreenInfo(this).widthPixels * 0.50);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(w,h);
        mapView.setLayoutParams(layoutParams);
        baiduMap = mapView.getMap();
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(16.0f);
        baiduMap.setMapStatus(msu);

        // The geocoder and POI search are created before location starts, because the location and
        // frame callbacks call geoCoder as soon as they fire.
        initGeoCoder();
        initPoiSearch();
        startLocation();

        // Every drawn frame takes the map centre as currentPt and reverse-geocodes it, so panning
        // refreshes the nearby list; its result clears poiList.
        baiduMap.setOnMapDrawFrameCallback(new BaiduMap.OnMapDrawFrameCallback() {
            @Override
            public void onMapDrawFrame(GL10 arg0, MapStatus arg1) {
                currentPt = arg1.target;
                ReverseGeoCodeOption op = new ReverseGeoCodeOption();
                op.location(currentPt);
                geoCoder.reverseGeoCode(op);
            }
        });

        titleView.setText("门店位置");
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text brings back the map and lists the POIs around currentPt. Any other
                // text hides the map, empties the list and starts a keyword search from page 1.
                searchText = searchEdit.getText().toString().trim();
                if (TextUtils.isEmpty(searchText)) {
                    ReverseGeoCodeOption op = new ReverseGeoCodeOption();
                    op.location(currentPt);
                    geoCoder.reverseGeoCode(op);
                    mapContainer.setVisibility(View.VISIBLE);
                } else {
                    mapContainer.setVisibility(View.GONE);
                    listLine.setVisibility(View.GONE);
                    poiList.clear();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    // Page 1 tells onGetPoiResult there is no earlier placeholder row to remove.
                    pageIndex = 1;
                    keyword = searchText;
                    searchPoi();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
        });
    }

    private void searchPoi() {
        // currentPt is set by the first location fix or map frame; until then no search is sent.
        if (currentPt == null) {
            return;
        }
        Log.i("aab", "do search index = " + pageIndex + " & text = " + keyword+ "& currentPt = " +currentPt.toString());
        // Requests page pageIndex of matches for keyword within radius 5000 of currentPt, 20
        // results per page; the response arrives in onGetPoiResult.
        PoiNearbySearchOption op = new PoiNearbySearchOption();
        op.location(currentPt);
        op.keyword(keyword);
        op.pageNum(pageIndex);
        op.radius(5000);
        op.pageCapacity(20);
        poiSearch.searchNearby(op);
    }

    private void initPoiSearch() {
        poiSearch = PoiSearch.newInstance();
        poiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {
            @Override
            public void onGetPoiResult(PoiResult res) {
                Log.i("aab","文字搜索");
                // Cleared before the list changes so that the next placeholder row bound can
                // request the following page.
                loadingPage = false;
                if (adapter == null) {
                    adapter = new PoiAdapter(WishLocateActivity.this, R.layout.location_item, poiList);
                    listView.setAdapter(adapter);
                }
                // A zero page count on the first page shows the empty view; on later pages the
                // previous contents stay on screen.
                if (res.getTotalPageNum() != 0) {
                    // From the second page on, the last row is the placeholder added with the
                    // previous page, and it is removed before the new results are appended.
                    if (pageIndex != 1) {
                        adapter.remove(adapter.getItem(adapter.getCount() - 1));
                    }
                    poiList.addAll(res.getAllPoi());
                    if (poiList.size() > 0) {
                        emptyLayout.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                    } else {
                        emptyLayout.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    }

                    // 还有下一页时追加一个空条目作为加载提示
                    if (res.getTotalPageNum()> pageIndex++) {
                        PoiInfo poiInfo = new PoiInfo();
                        poiInfo.name = null;
                        poiList.add(poiInfo);
                    }
                    adapter.notifyDataSetChanged();
                } else if (pageIndex == 1) {
                    emptyLayout.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onGetPoiDetailResult(PoiDetailResult res) {
                // Detail results are only logged.
                Log.i("aab","文字搜索D");

            }

            @Override
            public void onGetPoiIndoorResult(PoiIndoorResult arg0) {

            }
        });
    }

    private void initGeoCoder() {
        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult res) {
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult res) {
                Log.i("aab","坐标搜索");
                // The list is cleared on every reverse-geocode result, including one that arrives
                // while keyword results are shown. If the result has no POIs, the list shows empty
                // and the visibility of the empty view and list is left unchanged.
                poiList.clear();
                if (res.getPoiList() != null && res.getPoiList().size() > 0) {
                    poiList.addAll(res.getPoiList());
                    if (poiList.size() > 0) {
                        emptyLayout.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                    } else {
                        emptyLayout.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    }
                }
                // The adapter is created by the first result of either search; after that, results
                // only refresh it.
                if (adapter == null) {
                    adapter = new PoiAdapter(WishLocateActivity.this, R.layout.location_item, poiList);
                    listView.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Row adapter over poiList, inflating layoutRes for each new row view.
     */
    class PoiAdapter extends ArrayAdapter<PoiInfo> {
        int layoutRes;
        LayoutInflater inflater;

        public PoiAdapter(Context context, int layoutRes, List<PoiInfo> objects) {
            super(context, layoutRes, objects);
            this.layoutRes = layoutRes;
            this.inflater = WishLocateActivity.this.getLayoutInflater();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final PoiInfo poiInfo = getItem(position);
            if (convertView == null) {
                convertView = inflater.inflate(layoutRes, parent, false);
            }
            TextView tvLocate = (TextView) ViewHolder.get(convertView, R.id.tv_locate);
            TextView tvDetail = (TextView) ViewHolder.get(convertView, R.id.tv_detail);
            // A placeholder row (null or empty name) triggers the next page request as soon as it
            // is bound, so scrolling to the bottom drives paging. Binding the same row again
            // before the response arrives sends no further request.
            if (TextUtils.isEmpty(poiInfo.name)) {
                // 加载提示条目：请求下一页
                if (!loadingPage) {
                    loadingPage = true;
                    searchPoi();
                }
                convertView.findViewById(R.id.llShowContent).setVisibility(View.GONE);
                convertView.findViewById(R.id.llBottomloading).setVisibility(View.VISIBLE);
                // A reused view may still hold the previous row's click listener, so it is cleared
                // for the placeholder.
                convertView.setOnClickListener(null);
            } else {
                convertView.findViewById(R.id.llShowContent).setVisibility(View.VISIBLE);
                convertView.findViewById(R.id.llBottomloading).setVisibility(View.GONE);
                tvLocate.setText(poiInfo.name);
                tvDetail.setText(poiInfo.address);
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        // Coordinates are sent as strings, for example 31.23 becomes "31.23",
                        // under the same keys this activity reads from its own launching intent.
                        intent.putExtra("currentlat", "" + poiInfo.location.latitude);
                        intent.putExtra("currentlng", "" + poiInfo.location.longitude);
                        intent.putExtra("address", poiInfo.address);

                        // Result code 2 carries the chosen place back to the caller.
                        WishLocateActivity.this.setResult(2, intent);
                        WishLocateActivity.this.finish();
                    }
                });
            }
            return convertView;
        }
    }

    private void startLocation() {
        // Turns on the my-location layer that onReceiveLocation feeds; it is turned off again in
        // onDestroy.
        baiduMap.setMyLocationEnabled(true);
        locationClient = new LocationClient(this);
        locationClient.registerLocationListener(myListener); //注册监听函数
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true); // 打开gps
        // Fixes are requested in bd09ll coordinates, the system used for the LatLng values that go
        // to the map and searches.
        option.setCoorType("bd09ll"); // 设置坐标类型
        locationClient.setLocOption(option);
        locationClient.start();
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_wishlocate);
    }

    /**
     * The MapView is paused and resumed together with the activity.
     */
    @Override
    public void onPause() {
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
        // Location is stopped first so that no new fixes are delivered while the map is being
        // destroyed.
        locationClient.stop();
        // 关闭定位图层
        baiduMap.setMyLocationEnabled(false);
        mapView.onDestroy();
        // A null mapView makes any location callback that still arrives return at once.
        mapView = null;
        super.onDestroy();
    }

    /**
     * 定位SDK监听函数
     */
    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {

            if (location == null || mapView == null) {
                return;
            }
            currentLocation = location;
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius()).direction(100).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();

            baiduMap.setMyLocationData(locData);
            Log.i("aab","3ArgsKeyList.CURRENTLAT="+WishLocateActivity.this.getIntent().getStringExtra("currentlat"));
            Log.i("aab","3ArgsKeyList.CURRENTLNG="+WishLocateActivity.this.getIntent().getStringExtra("currentlng"));
            // Coordinates passed in the launching intent win over the device fix when both are
            // non-empty, for example "31.23" and "121.47" give LatLng(31.23, 121.47) on every fix.
            // A non-numeric value makes Double.valueOf throw NumberFormatException.
            if (!TextUtils.isEmpty(WishLocateActivity.this.getIntent().getStringExtra("currentlat")) && !TextUtils.isEmpty(WishLocateActivity.this.getIntent().getStringExtra("currentlng"))) {
                currentPt = new LatLng(Double.valueOf(WishLocateActivity.this.getIntent().getStringExtra("currentlat")),Double.valueOf(WishLocateActivity.this.getIntent().getStringExtra("currentlng")));
            }else {
                currentPt = new LatLng(location.getLatitude(), location.getLongitude());
            }
            Log.i("aab","currentPt.getLongitude()[0]="+currentPt.latitude+" "+currentPt.longitude);
            ReverseGeoCodeOption op = new ReverseGeoCodeOption();
            op.location(currentPt);
            //移动到当前位置
            MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(currentPt);
            baiduMap.animateMapStatus(u);
            geoCoder.reverseGeoCode(op);
        }

        /**
         * POI callbacks from the location SDK are ignored.
         */
        public void onReceivePoi(BDLocation poiLocation) {
        }
    }
}
