/*
 * Lets the user pick a point on a map and returns it, with its address, to the screen that started
 * it. Periodic location fixes feed the my-location layer, the city used for forward geocoding and,
 * while nothing is picked, a reverse geocode of the device position. Taps, double taps, a long
 * press, the my-location button and a successful forward geocode all set selectedLatLng; all but
 * the long press also place the single marker and move the camera there. Reverse geocode results
 * land in one callback that writes the address text, which the confirm button sends back with the
 * selected coordinates.
 */
package dy.job;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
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

import dy.util.MentionUtil;

public class MapControlDemo extends Activity implements OnGetGeoCoderResultListener {

    private TextView locationView;
    /**
     * Created and started in initLocation; stopped in onDestroy.
     */
    LocationClient locationClient = null;
    /**
     * Latest accepted fix; stays null until the first fix arrives, which the my-location button
     * checks.
     */
    private BDLocation currentLocation;
    private BaiduMap baiduMap;
    /**
     * Overwritten by every fix from getCity(); while it is still empty, the geocode button falls
     * back to a fixed city.
     */
    private String city;
    private MapView mapView;
    private ImageView backButton;
    private TextView titleView;
    private TextView stateView;
    /**
     * The point sent back on confirm. It is null until a gesture, the my-location button or a
     * forward geocode sets it, and while it is null each fix asks for a reverse geocode.
     */
    private LatLng selectedLatLng;
    private GeoCoder geoCoder = null;
    /**
     * Loaded once when the activity is constructed and reused for every marker.
     */
    BitmapDescriptor markerIcon = BitmapDescriptorFactory
            .fromResource(R.drawable.icon_marka);
    /**
     * Label of the last gesture, put in front of the coordinates in the status text; only the
     * three gesture listeners set it.
     */
    private String clickType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mapcontrol);
        // The GeoCoder is created before the views and listeners so that everything set up below
        // that calls it finds it non-null.
        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(this);
        initViews();
        // Runs after initViews because the listeners are registered on baiduMap, which initViews
        // assigns.
        initMapListeners();
    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.ivBack);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        titleView = (TextView) findViewById(R.id.tvTop);
        locationView = (TextView) findViewById(R.id.tvLocation);
        titleView.setText("设置地图位置");
        mapView = (MapView) findViewById(R.id.bmapView);
        baiduMap = mapView.getMap();
        // Later camera moves use newLatLng, which sets only the centre, so this zoom stays until
        // the user changes it.
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(16.0f);
        baiduMap.setMapStatus(msu);

        // Needs baiduMap from the lines above, so it cannot move earlier.
        initLocation();

        // refreshStatus returns early while this is still null.
        stateView = (TextView) findViewById(R.id.state);

        findViewById(R.id.btnConfirm).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Confirm needs a selected point; the street text is whatever the last successful
                // reverse geocode wrote, so it can belong to an earlier point if the latest lookup
                // failed or has not returned.
                if (selectedLatLng != null) {
                    Intent data = new Intent();
                    data.putExtra("currentlat", selectedLatLng.latitude);
                    data.putExtra("currentlng", selectedLatLng.longitude);
                    // the store screens that start this one show and save the address as "street"
                    data.putExtra("street", locationView.getText().toString());
                    // Hands back result code 21 with the currentlat, currentlng and street extras,
                    // then closes.
                    setResult(21, data);
                    finish();
                } else {
                    MentionUtil.showToast(MapControlDemo.this, "请选择位置");
                }
            }
        });
    }

    private void initLocation() {
        // The my-location layer has to be on for the data set in onReceiveLocation to be drawn.
        baiduMap.setMyLocationEnabled(true);

        locationClient = new LocationClient(this);
        // myListener is set by a field initializer, so it already exists when onCreate runs.
        locationClient.registerLocationListener(myListener); // 注册监听函数
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll"); // 设置坐标类型
        // A scan span of 1000 ms asks for repeated fixes about once a second, and each fix also
        // starts a reverse geocode while no point is selected.
        option.setScanSpan(1000);
        locationClient.setLocOption(option);
        // From here fixes flow to MyLocationListenner until onDestroy stops the client.
        locationClient.start();
    }

    private void initMapListeners() {
        baiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {

            @Override
            public boolean onMapPoiClick(MapPoi poi) {
                // Returning false reports the POI tap as not handled here.
                return false;
            }

            @Override
            public void onMapClick(LatLng latlng) {
                clickType = "单击";
                selectedLatLng = latlng;
                refreshStatus();
                // The null check skips the marker and the lookup if the map hands over no point.
                if (selectedLatLng != null) {
                    showMarker(new LatLng(selectedLatLng.latitude,
                            selectedLatLng.longitude));
                    geoCoder.reverseGeoCode(new ReverseGeoCodeOption()
                            .location(new LatLng(selectedLatLng.latitude,
                                    selectedLatLng.longitude)));
                }
            }

        });

        baiduMap.setOnMapLongClickListener(new BaiduMap.OnMapLongClickListener() {

            @Override
            public void onMapLongClick(LatLng latlng) {
                // A long press only records the point and refreshes the status text; the marker,
                // camera and address text are left as they were.
                clickType = "长按";
                selectedLatLng = latlng;
                refreshStatus();
            }

        });

        baiduMap.setOnMapDoubleClickListener(new BaiduMap.OnMapDoubleClickListener() {

            @Override
            public void onMapDoubleClick(LatLng latlng) {
                // A double tap is handled exactly like a single tap: select, mark, recentre and
                // reverse geocode.
                clickType = "双击";
                selectedLatLng = latlng;
                refreshStatus();
                if (selectedLatLng != null) {
                    showMarker(new LatLng(selectedLatLng.latitude,
                            selectedLatLng.longitude));
                    geoCoder.reverseGeoCode(new ReverseGeoCodeOption()
                            .location(new LatLng(selectedLatLng.latitude,
                                    selectedLatLng.longitude)));
                }
            }

        });

        // All three phases refresh the status, so the zoom, rotate and overlook readout follows
        // gestures and animations while they run.
        baiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {

            @Override
            public void onMapStatusChangeStart(MapStatus status) {
                // 手势操作地图，设置地图状态等操作导致地图状态开始改变。
                refreshStatus();
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus status) {
                // 地图状态改变结束
                refreshStatus();
            }

            @Override
            public void onMapStatusChange(MapStatus status) {
                // 地图状态改变时回调
                refreshStatus();
            }
        });

        findViewById(R.id.btnGeo).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(city)) {
                    city = "北京";
                }// 地理编码查询接口
                EditText editCity = (EditText) findViewById(R.id.geocodekey);
                // Searches the typed address within city; the answer arrives in
                // onGetGeoCodeResult.
                geoCoder.geocode(new GeoCodeOption().city(city).address(
                        editCity.getText().toString()));
            }
        });

        findViewById(R.id.ivMylocation).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // 尚未收到定位结果时不处理
                        if (currentLocation != null) {
                            // The address for this point reaches locationView through
                            // onGetReverseGeoCodeResult.
                            selectedLatLng = new LatLng(currentLocation.getLatitude(),
                                    currentLocation.getLongitude());
                            showMarker(selectedLatLng);
                            geoCoder.reverseGeoCode(new ReverseGeoCodeOption()
                                    .location(selectedLatLng));
                        }
                    }
                });
    }

    private void refreshStatus() {
        if (stateView == null)
            return;
        // Longitude comes before latitude. Example: a tap at longitude 116.4, latitude 39.9 gives
        // the gesture label followed by 116.400000 and 39.900000, because %f prints six decimals.
        String para = selectedLatLng == null ? "点击、长按、双击地图以获取经纬度和地图状态"
                : String.format(clickType + ",当前经度： %f 当前纬度：%f",
                        selectedLatLng.longitude, selectedLatLng.latitude);
        StringBuilder status = new StringBuilder();
        status.append(para);
        status.append("\n");
        MapStatus ms = baiduMap.getMapStatus();
        // Zoom keeps one decimal and rotate and overlook are cut to whole numbers, e.g. zoom 16.0,
        // rotate 0, overlook 0.
        status.append(String.format("zoom=%.1f rotate=%d overlook=%d",
                ms.zoom, (int) ms.rotate, (int) ms.overlook));
        stateView.setText(status.toString());
    }

    @Override
    protected void onPause() {
        // MapView的生命周期与Activity同步，当activity挂起时需调用MapView.onPause()
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        // MapView的生命周期与Activity同步，当activity恢复时需调用MapView.onResume()
        mapView.onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // 退出时销毁定位
        locationClient.stop();
        // 关闭定位图层
        baiduMap.setMyLocationEnabled(false);
        // MapView的生命周期与Activity同步，当activity销毁时需调用MapView.destroy()
        mapView.onDestroy();
        mapView = null;
        super.onDestroy();
    }

    /**
     * Receives the periodic location fixes. Every fix updates the my-location layer and the city,
     * and the address text while no point is selected, but the camera only moves on the first fix.
     */
    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // map view 销毁后不在处理新接收的位置
            if (location == null || mapView == null)
                return;
            // Stored first, so the my-location button can use it even if the reverse geocode below
            // fails.
            currentLocation = location;
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(100).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            baiduMap.setMyLocationData(locData);
            // Can set city to null or empty; the geocode button handles that case.
            city = location.getCity();
            // Once anything is selected, fixes no longer change the address text.
            if (selectedLatLng == null) {
                geoCoder.reverseGeoCode(new ReverseGeoCodeOption()
                        .location(new LatLng(currentLocation.getLatitude(),
                                currentLocation.getLongitude())));
            }
            // Only the first fix recentres the camera, so later fixes do not pull the view away
            // from where the user has moved it.
            if (isFirstLoc) {
                isFirstLoc = false;
                LatLng ll = new LatLng(location.getLatitude(),
                        location.getLongitude());
                MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
                baiduMap.animateMapStatus(u);
            }
        }

        /**
         * POI results from the location client are ignored.
         */
        public void onReceivePoi(BDLocation poiLocation) {
        }
    }

    /**
     * Cleared by the first accepted fix and never set again.
     */
    boolean isFirstLoc = true;// 是否首次定位

    /**
     * The single listener instance registered in initLocation.
     */
    public MyLocationListenner myListener = new MyLocationListenner();

    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
        // On a failed search the selection stays as it was. On success the point becomes the
        // selection and gets the marker, but no reverse geocode is made, so the address text keeps
        // its previous value.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR
                || result.getLocation() == null) {
            Toast.makeText(MapControlDemo.this, "抱歉，未能找到结果",
                    Toast.LENGTH_LONG).show();
            return;
        }
        selectedLatLng = result.getLocation();
        showMarker(result.getLocation());
        Toast.makeText(MapControlDemo.this,
                String.format("纬度：%f 经度：%f", result.getLocation().latitude,
                        result.getLocation().longitude), Toast.LENGTH_LONG)
                .show();
    }

    /**
     * Puts one marker at the point and animates the camera there; a null point only shows a toast.
     */
    private void showMarker(final LatLng point) {
        if (point != null) {
            // 构建MarkerOption，用于在地图上添加Marker
            MarkerOptions option = new MarkerOptions().position(point)
                    .icon(markerIcon).zIndex(9);
            // 在地图上添加Marker，并显示
            baiduMap.clear();
            baiduMap.addOverlay(option);
            MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(point);
            baiduMap.animateMapStatus(u);
        } else {
            Toast.makeText(MapControlDemo.this, "抱歉，未能找到结果",
                    Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // On any error the address text keeps its previous value; this covers lookups from
        // gestures and from fixes alike.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(MapControlDemo.this, "抱歉，未能找到结果",
                    Toast.LENGTH_LONG).show();
        } else {
            // Both reverse geocodes write to this view, those from taps and those from periodic
            // fixes; fixes only ask for an address while no point is selected.
            locationView.setText(result.getAddress());
        }
    }
}
