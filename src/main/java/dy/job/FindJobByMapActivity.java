/*
 * Shows a map for finding jobs near a place. It locates the device once and centres the map there.
 * It reverse-geocodes the map centre when a touch ends, and geocodes a typed address or a picked
 * city. After each lookup it asks the server how many jobs lie near the current point. That point
 * lives in currentLatLng and its string copies latitude and longitude, which are written by the
 * first location fix, every drawn map frame and each successful geocode. cityName and cityId start
 * from saved preferences, and the location client, map view and geocoder are released in
 * onDestroy.
 */
package dy.job;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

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
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.zenroro.xiaomei.R;

import dy.bean.BaseBean;
import dy.bean.JobListResp;
import dy.controller.CommonController;
import dy.util.SharedPreferenceUtil;
import dy.view.MyDialog;

import java.util.LinkedHashMap;

import javax.microedition.khronos.opengles.GL10;

/**
 * 地图找工作
 */
public class FindJobByMapActivity extends BaseActivity {
    // 地图
    private MapView mapView;
    private BaiduMap baiduMap;
    // 定位
    LocationClient locationClient;
    /**
     * Lets only the first location callback through, so later fixes never move the map or resend
     * the push and job requests.
     */
    private boolean firstLocate = true;
    private MyLocationData myLocationData;
    /**
     * Created with the activity, so it already exists when startLocation registers it.
     */
    public MyLocationListenner myListener = new MyLocationListenner();
    /**
     * Stays null until the first fix or the first drawn frame; requestJobList and the touch
     * handler read it without a null check.
     */
    private LatLng currentLatLng;
    // 地理编码
    private GeoCoder geoCoder;
    /**
     * Both option objects are reused for every lookup, so each call overwrites the address, city
     * or location set by the one before.
     */
    private GeoCodeOption geoCodeOption = new GeoCodeOption();
    private ReverseGeoCodeOption reverseGeoCodeOption = new ReverseGeoCodeOption();
    // 城市与坐标
    private String cityName;
    private String cityId;
    /**
     * Kept as strings because they go straight into intent extras for the job list screen.
     */
    private String longitude;
    private String latitude;
    // 统计附近工作数量
    private TextView countText;
    // 选择的地址
    private TextView addressText;
    // 城市名
    private TextView cityText;
    // 后退
    private ImageView backButton;
    // gps定位对话框
    private MyDialog dialog;
    // 输入框
    private EditText searchEdit;
    // 信息布局
    private RelativeLayout infoLayout;

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_find_job_by_map);
    }

    @Override
    public void init() {
        backButton = (ImageView) findViewById(R.id.ivBack);
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        countText = (TextView) findViewById(R.id.tvCount);
        addressText = (TextView) findViewById(R.id.tvAddress);
        cityText = (TextView) findViewById(R.id.tv_city);
        infoLayout = (RelativeLayout) findViewById(R.id.rl_info);
        mapView = (MapView) findViewById(R.id.mMapView);
        searchEdit = (EditText) findViewById(R.id.et_search);
        searchEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit that leaves non-blank text starts a new geocode, so typing a word
                // sends one lookup per keystroke.
                if (!TextUtils.isEmpty(s.toString().trim())) {
                    geoCodeOption.address(s.toString().trim());
                    // Limits the lookup to the current city and falls back to 北京 when no city is
                    // known yet.
                    if (!TextUtils.isEmpty(cityName)) {
                        geoCodeOption.city(cityName);
                    } else {
                        geoCodeOption.city("北京");
                    }
                    geoCoder.geocode(geoCodeOption);
                }
            }
        });

        cityText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FindJobByMapActivity.this, CityActivity.class);
                // Request code 21 is the one onActivityResult checks to read the picked city.
                startActivityForResult(intent, 21);
            }
        });

        baiduMap = mapView.getMap();
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        // Zoom level 16 is set before the first fix, so the later animation to the fix only pans.
        MapStatusUpdate status = MapStatusUpdateFactory.zoomTo(16);
        baiduMap.setMapStatus(status);
        // Seeds the city from the last saved choice; a location fix later replaces cityName but
        // leaves cityId as it is.
        cityName = SharedPreferenceUtil.getInfoString(FindJobByMapActivity.this, "selectCityName");
        cityId = SharedPreferenceUtil.getInfoString(FindJobByMapActivity.this, "selectCityId");
        // The geocoder is created after location starts, but only typing, touches and the city
        // result use it, and none of these come from the location callback.
        startLocation();
        initGeoCoder();

        baiduMap.setOnMapDrawFrameCallback(new BaiduMap.OnMapDrawFrameCallback() {

            @Override
            public void onMapDrawFrame(GL10 gl, final MapStatus status) {
                // Every drawn frame copies the map centre into currentLatLng, so after any pan the
                // next reverse geocode and job request use the centre of the screen, not the
                // user's position. Frames are drawn on the map's render thread, so the copy is made
                // on the main thread: a fix or found place set there stays until its requests read it.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        currentLatLng = status.target;
                        latitude = currentLatLng.latitude + "";
                        longitude = currentLatLng.longitude + "";
                    }
                });
            }
        });

        baiduMap.setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {

            @Override
            public void onTouch(MotionEvent event) {
                // Only the lift of a finger counts, so a whole drag ends in a single reverse
                // geocode of the centre the frame callback last stored.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        reverseGeoCodeOption.location(currentLatLng);
                        geoCoder.reverseGeoCode(reverseGeoCodeOption);
                        break;
                    default:
                        break;
                }
            }
        });

        infoLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FindJobByMapActivity.this, JobListActivity.class);
                intent.putExtra("city_name", cityName);
                // An empty or missing city id is sent as "0"; industry and position are also fixed
                // at "0" with the title 全部, so the list shows every job near the point.
                if (!TextUtils.isEmpty(cityId)) {
                    intent.putExtra("city_id", cityId);
                } else {
                    intent.putExtra("city_id", "0");
                }
                intent.putExtra("latitude", latitude);
                intent.putExtra("longitude", longitude);
                intent.putExtra("industryId", "0");
                intent.putExtra("positionid", "0");
                intent.putExtra("title", "全部");
                startActivity(intent);
            }
        });
    }

    /**
     * 地理编码
     */
    private void initGeoCoder() {
        // Both geocode directions share this one instance and listener, so a result can come from
        // typing, from a chosen city or from a map touch.
        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {

            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
                // A failed or empty lookup is only logged; the map, address label and job count
                // keep their old values.
                if (geoCodeResult != null && geoCodeResult.error == SearchResult.ERRORNO.NO_ERROR) {
                    Log.i("aab", "geoCodeResult.getAddress() = " + geoCodeResult.getAddress());
                    MapStatusUpdate status = MapStatusUpdateFactory.newLatLng(geoCodeResult.getLocation());
                    baiduMap.animateMapStatus(status);
                    addressText.setText(geoCodeResult.getAddress());
                    // The map has not moved yet, so the count is asked for the found place itself.
                    currentLatLng = geoCodeResult.getLocation();
                    latitude = currentLatLng.latitude + "";
                    longitude = currentLatLng.longitude + "";
                    requestJobList();
                } else {
                    Log.i("aab", "geoCodeResult.getAddress() = null");
                }
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                if (reverseGeoCodeResult != null && reverseGeoCodeResult.error == SearchResult.ERRORNO.NO_ERROR) {
                    Log.i("aab", "reverseGeoCodeResult.getAddress() = " + reverseGeoCodeResult.getAddress());
                    addressText.setText(reverseGeoCodeResult.getAddress());
                    // currentLatLng is not set here, because the touch that started this lookup
                    // already used the centre the frame callback stored.
                    requestJobList();
                } else {
                    Log.i("aab", "reverseGeoCodeResult.getAddress() = null");
                }
            }
        });
    }

    /**
     * 开始定位
     */
    private void startLocation() {
        // 开启定位图层
        baiduMap.setMyLocationEnabled(true);
        // 定位初始化
        locationClient = new LocationClient(this);
        // The listener must be registered before start, or the first fix, which is the only one
        // acted on, could be missed.
        locationClient.registerLocationListener(myListener);

        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        // 设置返回的定位结果坐标系
        option.setCoorType("bd09ll");
        // Fixes are asked for in the bd09ll coordinate type so they can be placed on the map as
        // they are.
        locationClient.setLocOption(option);
        locationClient.start();
    }

    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // The flag is cleared before the null check, so a first callback with no location
            // shows the GPS dialog once and nothing retries.
            if (firstLocate) {
                firstLocate = false;
            } else {
                return;
            }
            if (location == null || mapView == null) {
                showLocationDialog();
                return;
            }
            // The direction is fixed at 100, so the location marker's heading does not follow the
            // device.
            myLocationData = new MyLocationData.Builder().accuracy(location.getRadius())
                    // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(100).latitude(location.getLatitude()).longitude(location.getLongitude()).build();
            baiduMap.setMyLocationData(myLocationData);
            // Coordinates passed in the launching intent win over the fix, which then only sets
            // the marker; both extras must parse as decimals for Double.valueOf.
            if ((!TextUtils.isEmpty(getIntent().getStringExtra("currentlat"))) && (!TextUtils.isEmpty(getIntent().getStringExtra("currentlng")))) {
                currentLatLng = new LatLng(Double.valueOf(getIntent().getStringExtra("currentlat")), Double.valueOf(getIntent().getStringExtra("currentlng")));
            } else {
                currentLatLng = new LatLng(location.getLatitude(), location.getLongitude());
            }
            // Falls back to the saved "address" and "gps_city" values when the fix carries no
            // address or city text.
            if (!TextUtils.isEmpty(location.getAddress().address)) {
                addressText.setText(location.getAddress().address);
            } else {
                addressText.setText(SharedPreferenceUtil.getInfoString(FindJobByMapActivity.this, "address"));
            }
            if (!TextUtils.isEmpty(location.getAddress().city)) {
                cityName = location.getAddress().city;
            } else {
                cityName = SharedPreferenceUtil.getInfoString(FindJobByMapActivity.this, "gps_city");
            }
            latitude = currentLatLng.latitude + "";
            longitude = currentLatLng.longitude + "";
            // latLng纬度经度
            MapStatusUpdate status = MapStatusUpdateFactory.newLatLng(currentLatLng);
            baiduMap.animateMapStatus(status);
            // Sends the push registration id with the position and saved user id; the new Handler
            // here handles no reply.
            String push_id = JPushInterface.getRegistrationID(FindJobByMapActivity.this);// 获取JPush ID
            LinkedHashMap<String, String> map1 = new LinkedHashMap<String, String>();
            map1.put("push_id", push_id);
            map1.put("platform", "android");
            map1.put("lat", currentLatLng.latitude + "");
            map1.put("lng", currentLatLng.longitude + "");
            map1.put("uid", SharedPreferenceUtil.getInfoString(FindJobByMapActivity.this, "dz_uid"));
            CommonController.getInstance().postNoProgressDialog("http://api.jobs.example/FastRecruit/updatePushInfo", map1, FindJobByMapActivity.this, new Handler(), BaseBean.class);
            // Runs after the map starts moving, so the count is asked for the chosen point, not
            // for the frame centre.
            requestJobList();
        }

        public void onReceivePoi(BDLocation poiLocation) {
        }
    }

    private void showLocationDialog() {
        dialog = new MyDialog(FindJobByMapActivity.this, "提示", "您还没有开启定位，确定现在开启吗？", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent("/");
                // Opens the system settings screen through an explicit component so the user can
                // turn location on.
                ComponentName cm = new ComponentName("com.android.settings", "com.android.settings.Settings");
                intent.setComponent(cm);
                intent.setAction("android.intent.action.VIEW");
                // Request code 0 is not handled in onActivityResult, and nothing checks location
                // again on return.
                startActivityForResult(intent, 0);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 获取职位
     */
    private void requestJobList() {
        // Writes into the shared map field, which is not cleared here, so keys from earlier calls
        // stay unless overwritten; every request asks for page 1.
        map.put("pageId", 1 + "");
        map.put("from_type", "map");
        map.put("data_type", "v2");
        map.put("position_id", "0");
        map.put("user_lat", currentLatLng.latitude + "");
        map.put("user_lng", currentLatLng.longitude + "");
        // cityName comes from the last of the fix, the saved preference or the picked city; cityId
        // is only changed by the saved preference and the picked city.
        map.put("city_name", cityName);
        map.put("city_id", cityId);
        CommonController.getInstance().post("http://api.jobs.example/FastRecruit/getJobListV2", map, FindJobByMapActivity.this, jobHandler, JobListResp.class);
    }

    /**
     * Gets the job list reply and shows only its total, as 附近共N个在招职位.
     */
    private Handler jobHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            JobListResp resp = (JobListResp) msg.obj;
            // On any other success value the earlier count stays on screen.
            if (resp.success == 1) {
                countText.setText("附近共" + resp.pageInfo.total + "个在招职位");
            }
        }
    };

    @Override
    public void onDestroy() {
        // Location stops first so no callback reaches the map after mapView is destroyed and
        // nulled.
        locationClient.stop();
        baiduMap.setMyLocationEnabled(false);
        mapView.onDestroy();
        mapView = null;
        geoCoder.destroy();
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker gives null data and changes nothing.
        if (requestCode == 21 && data != null) {
            cityName = data.getStringExtra("selectCityName");
            cityId = data.getStringExtra("selectCityId");
            Log.i("aab", "city_id = " + cityId);
            if (!TextUtils.isEmpty(cityName)) {
                // replace drops every 市 in the name, not just a final one; for example 上海市 becomes
                // 上海.
                cityName = cityName.replace("市", "");
                cityText.setText(cityName);
                // Geocodes the city hall, such as 上海市政府, so the result handler centres the map on
                // the new city and refreshes the count there.
                geoCodeOption.address(cityName + "市政府");
                geoCodeOption.city(cityName);
                geoCoder.geocode(geoCodeOption);
            }
        }
    }
}
