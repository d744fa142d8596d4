/*
 * Shows job-offering merchants near the user on a Baidu map and lets the user open a merchant's
 * jobs from a marker popup. init inflates the views, zooms to level 16, starts the location client
 * and registers map listeners. The first location fix centres the map and posts the coordinates in
 * map to the nearby-merchants endpoint. responseHandler then redraws one marker per merchant, and
 * each marker click fills a popup through fillJobList. Later map pans of more than 500 metres post
 * the request again, so the marker set follows the visible area.
 */
package dy.job;

import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.zenroro.xiaomei.R;

import dy.bean.NearbyMerchantJoblist;
import dy.bean.NearbyMerchantResp;
import dy.controller.CommonController;
import dy.util.MentionUtil;

import java.util.List;

public class NearbyMerchantMapActivity extends BaseActivity {

    private TextView titleView;
    private TextView rightView;
    private ImageView backButton;
    private MapView mapView;
    private TextView locationView;
    private TextView stateView;

    /**
     * Map taken from mapView in init; responseHandler, the listeners and onDestroy all draw on or
     * clear this one instance.
     */
    private BaiduMap mainMap;
    private String locationName;  //当前地址
    private LatLng currentLocation;  //当前的经纬度
    /**
     * Expected as "lat,lng" text; callers treat null or five characters or fewer as unset and fall
     * back to the device location.
     */
    private String targetCoordinates; //要显示的经纬度
    private TextView tvMenchantName; //商家名称

    /**
     * Each industry has a normal and a pressed icon, swapped on selection; all eight are recycled
     * at the end of onDestroy.
     */
    BitmapDescriptor eatNormalIcon = BitmapDescriptorFactory.fromResource(R.drawable.merchant_eat_normal);
    BitmapDescriptor eatPressIcon = BitmapDescriptorFactory.fromResource(R.drawable.merchant_eat_press);
    BitmapDescriptor relaxNormalIcon = BitmapDescriptorFactory.fromResource(R.drawable.merchant_relace);
    BitmapDescriptor relaxPressIcon = BitmapDescriptorFactory.fromResource(R.drawable.merchant_relace_press);
    BitmapDescriptor shopNormalIcon = BitmapDescriptorFactory.fromResource(R.drawable.merchant_shop);
    BitmapDescriptor shopPressIcon = BitmapDescriptorFactory.fromResource(R.drawable.merchant_shop_press);
    BitmapDescriptor womenNormalIcon = BitmapDescriptorFactory.fromResource(R.drawable.merchant_women_place);
    BitmapDescriptor womenPressIcon = BitmapDescriptorFactory.fromResource(R.drawable.merchant_women_place_press);

    public MyLocationListenner myListener = new MyLocationListenner();
    LocationClient mLocClient;

    /**
     * Set to false when a marker is selected and back to true on any map touch.
     */
    private boolean autoRecenter = true;
    /**
     * Lets only the first location callback centre the map and start a merchant request; later
     * fixes just move the my-location dot.
     */
    boolean isFirstLoc = true; // 是否首次定位

    /**
     * Its parity picks the target of the my-location button: even counts centre on the device, odd
     * counts on targetCoordinates.
     */
    private int locateClickCount = 0;
    /**
     * Marker last clicked, kept so its pressed icon can be restored when another marker is picked;
     * onDestroy resets it to null.
     */
    private Marker selectedMarker = null;
    private InfoWindow mInfoWindow;

    /**
     * Latest successful or failed response; the marker click and job row listeners index into its
     * list with selectedIndex.
     */
    private NearbyMerchantResp nearbyMerchantResp;

    /**
     * Receives the parsed NearbyMerchantResp that CommonController posts back; only success == 1
     * redraws the map.
     */
    private Handler responseHandler = new Handler() {
        public void handleMessage(Message msg) {
            nearbyMerchantResp = (NearbyMerchantResp) msg.obj;

            if (nearbyMerchantResp.success == 1) {

                if (null != mainMap) {
                    try {
                        // Removes old markers and any open InfoWindow before redrawing; if
                        // clearing throws, the handler returns without drawing.
                        mainMap.clear();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        return;
                    }
                }

                // A null or empty list leaves the map cleared, but the click listener below is
                // still installed.
                if (nearbyMerchantResp.list != null && nearbyMerchantResp.list.size() > 0) {
                    for (int i = 0; i < nearbyMerchantResp.list.size(); i++) {

                        // Expects lat and lng as decimal strings.
                        LatLng nearLatLng = new LatLng(Double.parseDouble(nearbyMerchantResp.list.get(i).lat), Double.parseDouble(nearbyMerchantResp.list.get(i).lng));
                        MarkerOptions merchantMarker = null;

                        // Industries other than the five listed get no marker, and "其他" uses the
                        // women icon. The list index still lines up because titles come from i,
                        // not from a marker count.
                        if ("餐饮".equals(nearbyMerchantResp.list.get(i).industry_title)) {
                            merchantMarker = new MarkerOptions().position(nearLatLng).icon(eatNormalIcon).zIndex(9).draggable(true);
                        } else if ("休闲".equals(nearbyMerchantResp.list.get(i).industry_title)) {
                            merchantMarker = new MarkerOptions().position(nearLatLng).icon(relaxNormalIcon).zIndex(9).draggable(true);
                        } else if ("卖场".equals(nearbyMerchantResp.list.get(i).industry_title)) {
                            merchantMarker = new MarkerOptions().position(nearLatLng).icon(shopNormalIcon).zIndex(9).draggable(true);
                        } else if ("丽人".equals(nearbyMerchantResp.list.get(i).industry_title)) {
                            merchantMarker = new MarkerOptions().position(nearLatLng).icon(womenNormalIcon).zIndex(9).draggable(true);
                        } else if ("其他".equals(nearbyMerchantResp.list.get(i).industry_title)) {
                            merchantMarker = new MarkerOptions().position(nearLatLng).icon(womenNormalIcon).zIndex(9).draggable(true);
                        }

                        if (merchantMarker != null) {
                            if (NearbyMerchantMapActivity.this == null) {
                                return;
                            }

                            Marker markerOverly = (Marker) mainMap.addOverlay(merchantMarker);
                            // The title stores the list index as text, e.g. "3", which
                            // onMarkerClick parses back to find the merchant record.
                            markerOverly.setTitle("" + i);
                        }
                    }
                }

                //添加覆盖物OverLay的点击监听事件
                mainMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
                    public boolean onMarkerClick(Marker marker) {

                        String titlePosition = marker.getTitle();
                        // Stored in a field because the job row click handlers in fillJobList read
                        // it later.
                        selectedIndex = Integer.parseInt(titlePosition);

                        //设置选中标记
                        if ("餐饮".equals(nearbyMerchantResp.list.get(selectedIndex).industry_title)) {
                            marker.setIcon(eatPressIcon);
                        } else if ("休闲".equals(nearbyMerchantResp.list.get(selectedIndex).industry_title)) {
                            marker.setIcon(relaxPressIcon);
                        } else if ("卖场".equals(nearbyMerchantResp.list.get(selectedIndex).industry_title)) {
                            marker.setIcon(shopPressIcon);
                        } else if ("丽人".equals(nearbyMerchantResp.list.get(selectedIndex).industry_title)) {
                            marker.setIcon(womenPressIcon);
                        } else if ("其他".equals(nearbyMerchantResp.list.get(selectedIndex).industry_title)) {
                            marker.setIcon(womenPressIcon);
                        }

                        // Restores the normal icon on the previous selection, whichever marker it
                        // was.
                        if (null != selectedMarker) {

                            int popupPosition = Integer.parseInt(selectedMarker.getTitle());

                            // selectedMarker can come from an earlier response with a longer list,
                            // since clear() does not reset it. The bound check avoids indexing
                            // past the new list.
                            if (popupPosition < nearbyMerchantResp.list.size()) {
                                //取消之前选中的标记的样式
                                if ("餐饮".equals(nearbyMerchantResp.list.get(popupPosition).industry_title)) {
                                    selectedMarker.setIcon(eatNormalIcon);
                                } else if ("休闲".equals(nearbyMerchantResp.list.get(popupPosition).industry_title)) {
                                    selectedMarker.setIcon(relaxNormalIcon);
                                } else if ("卖场".equals(nearbyMerchantResp.list.get(popupPosition).industry_title)) {
                                    selectedMarker.setIcon(shopNormalIcon);
                                } else if ("丽人".equals(nearbyMerchantResp.list.get(popupPosition).industry_title)) {
                                    selectedMarker.setIcon(womenNormalIcon);
                                } else if ("其他".equals(nearbyMerchantResp.list.get(popupPosition).industry_title)) {
                                    selectedMarker.setIcon(womenNormalIcon);
                                }
                            }
                        }

                        //创建InfoWindow展示的view
                        View popupWindow = getLayoutInflater().inflate(R.layout.merchant_map_popuwindow, null);
                        // fillJobList writes its rows into this container, so it must be assigned
                        // before that call.
                        jobListLayout = (LinearLayout) popupWindow.findViewById(R.id.llJobRoot);
                        //定义用于显示该InfoWindow的坐标点
                        LatLng pt = marker.getPosition();
                        // Converts the marker to screen pixels, moves 100 pixels up and converts
                        // back. The popup sits above the icon even though the InfoWindow offset is
                        // 0.
                        Point mapLocation = mainMap.getProjection().toScreenLocation(pt);
                        mapLocation.y -= 100;
                        LatLng llInfo = mainMap.getProjection().fromScreenLocation(mapLocation);
                        tvMenchantName = (TextView) popupWindow.findViewById(R.id.tvMerchantName);
                        tvMenchantName.setText(nearbyMerchantResp.list.get(selectedIndex).company_title + "(" + nearbyMerchantResp.list.get(selectedIndex).merchant_title + ")");

                        //填充职位列表=====
                        List<NearbyMerchantJoblist> jobList = nearbyMerchantResp.list.get(selectedIndex).joblist;
                        // Called after jobListLayout is set and before the InfoWindow is shown, so
                        // the popup opens with its rows already filled.
                        fillJobList(jobList);

                        /**将地图移动至选中的标记**/
                        MapStatusUpdate u5 = MapStatusUpdateFactory.newLatLng(new LatLng(Double.parseDouble(nearbyMerchantResp.list.get(selectedIndex).lat), Double.parseDouble(nearbyMerchantResp.list.get(selectedIndex).lng)));

                        //创建InfoWindow
                        mInfoWindow = new InfoWindow(popupWindow, llInfo, 0);

                        //显示InfoWindow
                        mainMap.showInfoWindow(mInfoWindow);
                        mainMap.animateMapStatus(u5);

                        autoRecenter = false;
                        selectedMarker = marker;

                        // Returns false, reporting the click as not handled by this listener.
                        return false;
                    }
                });
            }
        }
    };

    private TextView tvIndustryName;
    private TextView tvJobPrice;
    private LinearLayout jobListLayout; // llJobRoot
    private View viewLine;

    /**
     * Rebuilds the popup's job rows: removeAllViews drops the previous merchant's rows and one
     * inflated row is added per job.
     */
    private void fillJobList(List<NearbyMerchantJoblist> listJob) {
        jobListLayout.removeAllViews();

        for (int i = 0; i < listJob.size(); i++) {
            View item = this.getLayoutInflater().inflate(R.layout.merchant_map_position_list_item, null);
            tvIndustryName = (TextView) item.findViewById(R.id.tvIndustryName);
            tvJobPrice = (TextView) item.findViewById(R.id.tvJobPrice);
            viewLine = item.findViewById(R.id.viewLine);

            // The last row gets the bottom-rounded background, and further down its separator line
            // is hidden; a one-job list gets both on its only row.
            if (i == listJob.size() - 1) {
                item.setBackgroundResource(R.drawable.bg_selector_bottom);
            }

            tvIndustryName.setText(listJob.get(i).title);
            // Salary range shown as min~max, e.g. 3000 and 5000 become "3000~5000元".
            tvJobPrice.setText(listJob.get(i).base_treatment_min + "~" + listJob.get(i).base_treatment_max + "元");

            // The job id rides on the row's tag so the click handler can read it without the list.
            item.setTag(listJob.get(i).job_id);
            Log.i("aad", "点过1");

            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("jobId", (String) item.getTag());
                    // selectedIndex is read when the row is clicked, not when it is built, so it
                    // names whichever merchant the open popup belongs to.
                    bundle.putString("merchant_id", nearbyMerchantResp.list.get(selectedIndex).merchant_id);
                    bundle.putString("merchantTitle", nearbyMerchantResp.list.get(selectedIndex).merchant_title);
                    openActivity(JobDetailActivityNewFrist.class, bundle);
                }
            });

            jobListLayout.addView(item);

            if (i == listJob.size() - 1) {
                viewLine.setVisibility(View.GONE);
            }
        }
    }

    private int selectedIndex;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Shows the my-location layer and asks for a GPS-assisted fix in bd09ll coordinates every 1000
     * ms. Every result goes to myListener.
     */
    private void startLocation() {
        mainMap.setMyLocationEnabled(true);

        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(myListener);

        //初始化定位参数
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);//打开GPS
        option.setCoorType("bd09ll");//设置坐标类型
        option.setScanSpan(1000);//设置发起定位请求的间隔时间为1000ms
        mLocClient.setLocOption(option);
        mLocClient.start();
    }

    /**
     * Returns early while stateView is missing. Otherwise it writes the address and coordinates
     * (or a prompt before the first fix) plus the map state, e.g. "zoom=16.0 rotate=0 overlook=0".
     */
    private void refreshStatusText(){
        if(stateView == null){
            return;
        }
        String statusText = currentLocation == null ? "点击、长按、双击地图以获取经纬度和地图状态"
                : String.format(locationName + ",当前经度： %f 当前纬度：%f",
                currentLocation.longitude, currentLocation.latitude);
        statusText += "\n";
        MapStatus mapStatus = mainMap.getMapStatus();
        statusText += String.format("zoom=%.1f rotate=%d overlook=%d", mapStatus.zoom, (int)mapStatus.rotate, (int)mapStatus.overlook);
        stateView.setText(statusText);
    }

    @Override
    public void onPause() {
        // The MapView must follow the activity lifecycle so it can pause and resume rendering with
        // the screen.
        mapView.onPause(); //包含活动状态的地图暂停
        super.onPause();
    }

    @Override
    public void onResume() {
        mapView.onResume(); //包含活动状态的地图重新开始。
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Stops location updates before the map is torn down.
        System.out.println("onDestroyonDestroyonDestroy");

        //退出位置服务
        mLocClient.stop();
        mainMap.setMyLocationEnabled(false);
        //关闭图层
        mainMap.clear();
        mapView.onDestroy();
        // Nulling mapView makes any location callback that still arrives return at its first check
        // instead of touching the destroyed map.
        mapView = null;
        selectedMarker = null;

        super.onDestroy();

        //**销毁所有的图标
        eatNormalIcon.recycle();
        eatPressIcon.recycle();
        relaxNormalIcon.recycle();
        relaxPressIcon.recycle();
        shopNormalIcon.recycle();
        shopPressIcon.recycle();
        womenNormalIcon.recycle();
        womenPressIcon.recycle();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * 在指定位置显示标记并移动地图
     */
    private void showLocation(LatLng show) {
        if (null != show) {
            MarkerOptions ooA = new MarkerOptions().position(show).icon(eatNormalIcon).zIndex(9);
            mainMap.clear();
            mainMap.addOverlay(ooA);
            MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(show);
            mainMap.animateMapStatus(u);
        } else {
            Toast.makeText(this, "抱歉，未能找到结果", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void init() {
        backButton = (ImageView) findViewById(R.id.ivBack);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        titleView = (TextView) findViewById(R.id.tvTop);
        rightView = (TextView) findViewById(R.id.tvRight);
        locationView = (TextView) findViewById(R.id.tvLocation);

        titleView.setText("附近工作");
        rightView.setVisibility(View.VISIBLE);

        mapView = (MapView) findViewById(R.id.bmapView);
        mainMap = mapView.getMap();

        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(16);
        mainMap.setMapStatus(msu);

        startLocation();

        mainMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            public void onMapStatusChangeStart(MapStatus status) {
            }

            public void onMapStatusChange(MapStatus status) {
            }

            public void onMapStatusChangeFinish(MapStatus status) {
                // Zero in either field means no centre has been recorded yet. The first finished
                // move stores the current centre, so its distance is 0 and it triggers no request.
                if (lastLatitude == 0 || lastLongitude == 0) {
                    LatLng latLng = mapView.getMap().getMapStatus().target;
                    lastLatitude = latLng.latitude;
                    lastLongitude = latLng.longitude;
                }

                LatLng latLng = mapView.getMap().getMapStatus().target;
                // Distance in metres between the last requested centre and the new one. For
                // example, a pan of about 800 m passes the 500 m check; the new centre is stored
                // and a fresh request is posted.
                double distance = DistanceUtil.getDistance(new LatLng(lastLatitude, lastLongitude), latLng);
                System.out.println("DistanceUtil= " + distance);

                // 地图中心移动超过500米时重新加载附近商家
                if (distance > 500) {
                    lastLatitude = latLng.latitude;
                    lastLongitude = latLng.longitude;
                    // Updates the shared request parameters with the new centre before posting, so
                    // the reply covers the area now shown.
                    map.put("lat", latLng.latitude + "");
                    map.put("lng", latLng.longitude + "");
                    Log.i("TAG", "坐标3=====" + latLng.latitude);
                    Log.i("TAG", "坐标4=====" + latLng.longitude);

                    CommonController.getInstance().post("http://api.nearbyjobs.example/User/GetNearMerchants", map, NearbyMerchantMapActivity.this, responseHandler, NearbyMerchantResp.class);
                }
            }
        });


        stateView = (TextView) findViewById(R.id.state);

        // 查看我的位置
        findViewById(R.id.ivMylocation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 尚未收到定位结果时不处理
                if (currentLocation == null) {
                    return;
                }
                if (locateClickCount % 2 == 0) {
                    MapStatusUpdate u5 = MapStatusUpdateFactory.newLatLng(new LatLng(currentLocation.latitude, currentLocation.longitude));
                    mainMap.animateMapStatus(u5);

                } else {
                    if (TextUtils.isEmpty(targetCoordinates) || targetCoordinates.length() <= 5) {
                        MapStatusUpdate u5 = MapStatusUpdateFactory.newLatLng(new LatLng(currentLocation.latitude, currentLocation.longitude));
                        mainMap.animateMapStatus(u5);

                        MentionUtil.showToast(NearbyMerchantMapActivity.this, "该商家尚未设置地图位置");
                    } else {
                        // split[0] is taken as latitude and split[1] as longitude.
                        String[] split = targetCoordinates.split(",");
                        if (split != null) {
                            MapStatusUpdate u5 = MapStatusUpdateFactory.newLatLng(new LatLng(Double.parseDouble(split[0]), Double.parseDouble(split[1])));
                            mainMap.animateMapStatus(u5);
                        }
                    }
                }

                // Advances after either branch, so the next press switches between device and
                // merchant position.
                locateClickCount++;
            }
        });

        mainMap.setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {

            @Override
            public void onTouch(MotionEvent event) {
                // Any touch on the map sets autoRecenter back to true.
                autoRecenter = true;
            }

        });
    }

    @Override
    public void loadViewLayout() {
        // Called before init, which looks up views in this layout.
        setContentView(R.layout.merchant_location);
    }

    /**
     * Centre of the last merchant request; 0.0 means none has been recorded yet.
     */
    double lastLatitude = 0.0;
    double lastLongitude = 0.0;

    /**
     * 定位SDK监听函数
     */
    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // Skips callbacks once onDestroy has nulled mapView.
            if (location == null || mapView == null)
                return;

            // Uses the fix's radius as accuracy and a fixed direction of 100 for the location
            // marker.
            MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius()).direction(100).latitude(location.getLatitude()).longitude(location.getLongitude()).build();
            mainMap.setMyLocationData(locData);
            // Kept for the my-location button and the status text, which both stay inactive until
            // this is set.
            currentLocation = new LatLng(location.getLatitude(), location.getLongitude());

            if(isFirstLoc){
                refreshStatusText();

                // With no usable targetCoordinates the first fix centres on the device; otherwise
                // it marks and centres on the target.
                if (TextUtils.isEmpty(targetCoordinates) || targetCoordinates.length() <= 5) {
                    isFirstLoc = false;
                    MapStatusUpdate u5 = MapStatusUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location.getLongitude()));
                    mainMap.animateMapStatus(u5);
                } else {
                    String[] split = targetCoordinates.split(",");
                    if (split != null) {
                        showLocation(new LatLng(Double.parseDouble(split[0]), Double.parseDouble(split[1])));
                        isFirstLoc = false;
                        MapStatusUpdate u5 = MapStatusUpdateFactory.newLatLng(new LatLng(Double.parseDouble(split[0]), Double.parseDouble(split[1])));
                        mainMap.animateMapStatus(u5);
                    }
                }

                // The request always uses the device's coordinates, even when the map was centred
                // on targetCoordinates.
                map.put("lat", location.getLatitude() + "");
                map.put("lng", location.getLongitude() + "");
                Log.i("TAG", "坐标1======" + location.getLatitude());
                Log.i("TAG", "坐标2======" + location.getLongitude());

                CommonController.getInstance().post("http://api.nearbyjobs.example/User/GetNearMerchants", map, NearbyMerchantMapActivity.this, responseHandler, NearbyMerchantResp.class);
            }
        }

        public void onReceivePoi(BDLocation poiLocation) {
        }
    }
}
