/*
 * Lets the user pick a place near a map position and returns its name, address and coordinates to
 * the calling screen. Location fixes and map movement both set the map center, which is
 * reverse-geocoded to fill the list with nearby places. Typing a keyword switches the list to a
 * paged nearby search around that center, and each page is requested when its trailing placeholder
 * row is drawn. Both search listeners write into one list shared with the adapter, and the
 * pagination state lives in fields that the search, its callback and the adapter all read.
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
import dy.util.SharedPreferenceUtil;
import dy.util.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class ChangeWishLocateActivity extends BaseActivity {
    private TextView titleView;

    private ImageView backButton;
    private RelativeLayout initLayout;
    private RelativeLayout mapLayout;
    private EditText searchInput;
    private String searchText;
    private TextView rightView;
    private ListView locateList;
    private MapView mapView;
    private  BaiduMap baiduMap;
    /**
     * Backing list handed to the adapter by reference, so both search callbacks change the rows by
     * editing this list and then notifying the adapter.
     */
    private ArrayList<PoiInfo> poiList = new ArrayList<>();
    private BDLocation currentLocation;
    private String keyword;
    /**
     * One-based number of the next keyword page to request; it is reset to 1 for each new keyword
     * and advanced in the search callback.
     */
    private int pageIndex =1;
    LocationClient locationClient;
    boolean autoLocate = true;
    /**
     * Decides which layout an emptied search box brings back: 1 shows the initial layout and
     * re-geocodes the center, any other value shows the map layout.
     */
    private int viewMode = 1 ;
    private LocationAdapter adapter;
    private PoiSearch poiSearch;
    private View headView;
    public MyLocationListenner myListener = new MyLocationListenner();
    private GeoCoder geoCoder;
    /**
     * Center used for every reverse geocode and nearby search; it is set by location fixes and by
     * each drawn map frame.
     */
    private LatLng currentPoint;
    private View listLine;
    /**
     * True from sending a keyword search until its result arrives, so that redrawing the
     * placeholder row does not send the same page request twice.
     */
    private boolean loadingPage = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this screen on the app-wide activity stack kept by ScreenManager.
        ScreenManager.getScreenManager().pushActivity(this);
    }


    @Override
    public void init() {
        // Views are looked up here, so the layout set in loadViewLayout must already be in place.
        titleView = (TextView) findViewById(R.id.tvTop);
        backButton = (ImageView) findViewById(R.id.ivBack);
        initLayout = (RelativeLayout) findViewById(R.id.rl_init);
        mapLayout = (RelativeLayout) findViewById(R.id.rl_map);
        searchInput = (EditText) findViewById(R.id.et_search);
        rightView = (TextView) findViewById(R.id.tvRight);

        headView = findViewById(R.id.view_head);
        mapView = (MapView) findViewById(R.id.mMapView);
        listLine = findViewById(R.id.view_list_line);
        locateList = (ListView) findViewById(R.id.lv_around_locate);

        int  screenwidth = ScreenInfo.getScreenInfo(ChangeWishLocateActivity.this).widthPixels;
        // Height is half the screen width, not half the height: a 1080-pixel-wide screen gets a
        // 1080 by 540 map.
        int  screenHeight = (int) (0.5 * ScreenInfo.getScreenInfo(ChangeWishLocateActivity.this).widthPixels);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenwidth, screenHeight);
        mapView.setLayoutParams(params);

        baiduMap = mapView.getMap();
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.zoomTo(16);
        baiduMap.setMapStatus(mapStatusUpdate);



        // Both search objects must exist before location starts, because the location and frame
        // callbacks call the geocoder straight away.
        initGeoCoder();
        initPoiSearch();

        startLocation();
        baiduMap.setOnMapDrawFrameCallback(new BaiduMap.OnMapDrawFrameCallback() {
            @Override
            public void onMapDrawFrame(GL10 gl, MapStatus mapStatus) {
                // Each drawn frame takes the map center as the new current point and requests its
                // nearby places, so panning the map refreshes the list.
                currentPoint = mapStatus.target;
                ReverseGeoCodeOption reverseGeoCodeOption = new ReverseGeoCodeOption();
                reverseGeoCodeOption.location(currentPoint);
                geoCoder.reverseGeoCode(reverseGeoCodeOption);
            }
        });

        titleView.setText("选择地点");
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Stored in a field because the reverse-geocode listener checks it to decide
                // whether its results may replace the list.
                searchText = searchInput.getText().toString().trim();
                if(TextUtils.isEmpty(searchText)){
                    if (viewMode == 1) {
                        initLayout.setVisibility(View.VISIBLE);
                        mapLayout.setVisibility(View.GONE);
                        // Clearing the keyword re-geocodes the current center, which puts the
                        // nearby-place list back in place of the keyword results.
                        ReverseGeoCodeOption option = new ReverseGeoCodeOption();
                        option.location(currentPoint);
                        geoCoder.reverseGeoCode(option);
                    } else {
                        initLayout.setVisibility(View.GONE);
                        mapLayout.setVisibility(View.VISIBLE);
                    }
                }else{
                    initLayout.setVisibility(View.GONE);
                    mapLayout.setVisibility(View.GONE);
                    listLine.setVisibility(View.GONE);
                    // A new keyword drops the old rows and restarts paging at page 1 before
                    // searching.
                    poiList.clear();
                    pageIndex = 1;
                    keyword = searchText;
                    searchPoi();
                }
            }
        });

        showSavedLocation();
    }

    /**
     * Sends the chosen place back with result code 3; coordinates travel as strings under the keys
     * curLng and curLat, then the screen closes.
     */
    private void returnResult (String address, String name, String lng, String lat){
        Intent i = new Intent();

        i.putExtra("address", address);
        i.putExtra("name", name);
        i.putExtra("curLng", lng);
        i.putExtra("curLat", lat);
        setResult(3, i);
        finish();
    }

    private void searchPoi(){
        // Set before the request so that the placeholder row, drawn again while this page loads,
        // does not request it again.
        loadingPage = true;
        // currentPoint must be set before any search, since it is both logged and used as the
        // search center.
        Log.i("aab", "do search index = " + pageIndex + " & text = " + keyword + "& currentPt = " + currentPoint.toString());

        PoiNearbySearchOption searchOption = new PoiNearbySearchOption();
        searchOption.location(currentPoint);
        searchOption.keyword(keyword);
        // The API counts pages from zero while pageIndex counts from one, so pageIndex 2 asks for
        // page 1, the second page.
        searchOption.pageNum(pageIndex - 1);
        // Looks 5000 meters around the center for up to 20 places a page.
        searchOption.radius(5000);
        searchOption.pageCapacity(20);
        poiSearch.searchNearby(searchOption);
    }

    private void initPoiSearch(){
        poiSearch = PoiSearch.newInstance();
        poiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {
            @Override
            public void onGetPoiResult(PoiResult poiResult) {
                Log.i("aab", "文字搜索");
                loadingPage = false;
                // The adapter is created lazily by whichever callback returns first; both wrap the
                // same poiList.
                if (adapter == null){
                    adapter = new LocationAdapter(ChangeWishLocateActivity.this,R.layout.location_item, poiList);
                    locateList.setAdapter(adapter);
                }

                // A result with zero pages changes neither the list nor the page counter.
                if(poiResult.getTotalPageNum()!= 0) {
                    if (pageIndex  !=1){
                        // From the second page on, the last row is the placeholder from the
                        // previous page; removing it through the adapter removes it from poiList
                        // too.
                        PoiInfo poiInfo = adapter.getItem(adapter.getCount()-1);
                        adapter.remove(poiInfo);
                    }
                    poiList.addAll(poiResult.getAllPoi());

                    // an entry without a name marks the "load more" row
                    if (poiResult.getTotalPageNum() > pageIndex++){
                        PoiInfo poiInfo = new PoiInfo();
                        poiInfo.name =null;
                        poiList.add(poiInfo);
                    }

                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
                Log.i("aab", "文字搜索D");
            }

            @Override
            public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

            }
        });
    }

    private void initGeoCoder(){
        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                Log.i("aab","坐标搜索");
                // While a keyword is in the box, geocoder results are dropped so they cannot
                // overwrite the keyword results.
                if (!TextUtils.isEmpty(searchText)) {
                    return;
                }
                poiList.clear();
                // A missing or empty list from the geocoder leaves the list empty after the clear
                // above.
                if (reverseGeoCodeResult.getPoiList() != null && reverseGeoCodeResult.getPoiList().size() > 0) {
                    poiList.addAll(reverseGeoCodeResult.getPoiList());
                }

                if (adapter == null) {
                    adapter = new LocationAdapter(ChangeWishLocateActivity.this, R.layout.location_item, poiList);
                    locateList.setAdapter(adapter);
                }else{
                    // Only the existing adapter needs notifying; a newly created one reads poiList
                    // directly when first drawn.
                    adapter.notifyDataSetChanged();
                }

            }
        });

    }

    class LocationAdapter  extends ArrayAdapter<PoiInfo>{
        int layoutRes;
        LayoutInflater inflater;
        public LocationAdapter(Context context, int resource, List<PoiInfo> objects) {
            super(context, resource, objects);
            layoutRes = resource;
            // Inflates rows with the activity's inflater, and the layout resource passed to the
            // constructor serves as the row layout.
            inflater = getLayoutInflater();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final PoiInfo poiInfo = getItem(position);
            if(convertView == null){
                convertView = inflater.inflate(layoutRes, parent, false);
            }
            TextView locate = ViewHolder.get(convertView, R.id.tv_locate);
            TextView detail = ViewHolder.get(convertView, R.id.tv_detail);

            // A row with an empty name is the placeholder added after a page that has more pages
            // behind it.
            if (TextUtils.isEmpty(poiInfo.name)){
                // the "load more" row: request the next page
                if (!loadingPage) {
                    // Drawing the placeholder is what loads the next page, so scrolling to the
                    // bottom of the list pages through the results.
                    searchPoi();
                }
                convertView.findViewById(R.id.llShowContent).setVisibility(View.GONE);
                convertView.findViewById(R.id.llBottomloading).setVisibility(View.VISIBLE);
                // Recycled views can keep a place's click handler, so the placeholder row clears
                // it to stay inert.
                convertView.setOnClickListener(null);
                return convertView;
            }else{
                convertView.findViewById(R.id.llShowContent).setVisibility(View.VISIBLE);
                convertView.findViewById(R.id.llBottomloading).setVisibility(View.GONE);
                locate.setText(poiInfo.name);
                detail.setText(poiInfo.address);
            }

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Coordinates are turned into strings by concatenation before being returned.
                    returnResult(poiInfo.address, poiInfo.name, poiInfo.location.longitude + "", poiInfo.location.latitude + "");
                }
            });

            return convertView;
        }
    }

    /**
     * 定位SDK监听函数
     */
    public  class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // mapView is nulled in onDestroy, so a fix arriving after destruction is ignored here.
            if (location == null || mapView == null)
                return;
            currentLocation = location;
            // Shows the fix on the map's location layer with its accuracy radius and a fixed
            // direction of 100.
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    .direction(100).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            baiduMap.setMyLocationData(locData);
            // Every fix moves the current point and re-geocodes it, so the list follows the device
            // until the map is moved.
            currentPoint = new LatLng(location.getLatitude(),location.getLongitude());
            Log.i("aab","location.getLongitude()[0]="+ location.getLatitude() + " " + location.getLongitude());
            //请求
            ReverseGeoCodeOption reverseGeoCodeOption = new ReverseGeoCodeOption();
            reverseGeoCodeOption.location(currentPoint);
            geoCoder.reverseGeoCode(reverseGeoCodeOption);
        }

        public void onReceivePoi(BDLocation poiLocation) {
        }
    }

    private void startLocation() {
        // 开启定位图层
        baiduMap.setMyLocationEnabled(true);
        // 定位初始化
        locationClient = new LocationClient(this);
        locationClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        // bd09ll gives coordinates in the same system the map and search services use, so fixes
        // can be passed to them unchanged.
        option.setCoorType("bd09ll");// 设置坐标类型
        locationClient.setLocOption(option);
        locationClient.start();
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_wishlocate_change);
    }

    @Override
    public void onPause() {
        // The map view follows the activity lifecycle through these forwarding calls.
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
        // 退出时销毁定位
        locationClient.stop();
        // 关闭定位图层
        baiduMap.setMyLocationEnabled(false);
        mapView.onDestroy();
        mapView = null;
        super.onDestroy();
    }

    private void showSavedLocation(){
        // Switching to mode 2 means clearing the search box later shows the map layout instead of
        // the initial one.
        viewMode = 2;
        initLayout.setVisibility(View.GONE);
        mapLayout.setVisibility(View.VISIBLE);
        // Expects saved curLat and curLng strings that parse as numbers; the map animates to that
        // point, and the drawn frames then set it as the current center.
        LatLng ll = new LatLng(Double.valueOf(SharedPreferenceUtil.getInfoString(ChangeWishLocateActivity.this, "curLat")), Double.valueOf(SharedPreferenceUtil.getInfoString(ChangeWishLocateActivity.this, "curLng")));
        MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);

        baiduMap.animateMapStatus(u);
    }
}
