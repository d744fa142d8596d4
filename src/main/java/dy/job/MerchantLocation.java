/*
 * Shows a merchant's stored position on a Baidu map alongside the device's live position. onCreate
 * reads the merchant details from the intent and posts the saved phone number to an admin check.
 * Through checkAdminHandler, that check reveals the correction button only when the reply
 * succeeds. startLocation, run from init, asks for a GPS fix every second. Each fix feeds the
 * map's location layer and currentLatLng; the first one parses merchantAddress as
 * "latitude,longitude" and places the marker through showMerchantMarker, or centres on the user
 * when no address is stored. Afterwards the locate button alternates between those two positions,
 * and tapping the marker shows the merchant name above it.
 */
package dy.job;

import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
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
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.zenroro.xiaomei.R;

import dy.bean.BaseBean;
import dy.controller.CommonController;
import dy.util.Common;
import dy.util.MentionUtil;
import dy.util.SharedPreferenceUtil;

import java.util.LinkedHashMap;

/**
 * 商家位置信息
 * 
 */
public class MerchantLocation extends BaseActivity {
	private MapView mapView;
	private BaiduMap baiduMap;
	BitmapDescriptor markerIcon; //定位图标
	LocationClient locationClient;

	/**
	 * Receives every location fix; its callback stops acting once onDestroy has set mapView to
	 * null.
	 */
	public MyLocationListenner myListener = new MyLocationListenner();
	/**
	 * Latest fix in bd09ll coordinates; stays null until the first callback, which is why the
	 * locate button and updateStateText both check it.
	 */
	private LatLng currentLatLng;
	private String label;
	private BDLocation lastLocation;
	/**
	 * Expected as "latitude,longitude"; it is only parsed when longer than five characters,
	 * otherwise the merchant counts as having no position.
	 */
	private String merchantAddress;
	private String merchantStreet;
	private String merchantName;
	private Marker merchantMarker;
	private InfoWindow infoWindow;
	private String industryId;
	private TextView stateView;
	/**
	 * Cleared once the first fix has been handled, so the map is centred only once even though
	 * fixes keep arriving every second.
	 */
	boolean firstLocation = true;
	private ImageView backButton;
	private TextView titleView;
	private TextView rightButton;
	private TextView locationText;
	private String merchantId;
	/**
	 * Its parity picks the locate button's target: even moves to the user, odd to the merchant.
	 */
	private int locateClickCount = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		merchantAddress = getIntent().getStringExtra("merchantAddress");
		merchantName = getIntent().getStringExtra("merchantName");
		merchantId = getIntent().getStringExtra("merchant_id");
		merchantStreet = getIntent().getStringExtra("merchantStreet");
		// industry_id picks the merchant marker icon in showMerchantMarker.
		industryId = getIntent().getStringExtra("industry_id");
		
		// The stored phone number is posted without a progress dialog, and checkAdminHandler shows
		// or hides the correction button from the reply.
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("mobile", SharedPreferenceUtil.getInfoString(this, "user_phone"));
		CommonController.getInstance().postNoProgressDialog("http://api.recruit.example/User/checkAdmin", params, this,
				checkAdminHandler, BaseBean.class);
		
		// baiduMap is only assigned in init, so init must already have run by this point for the
		// listener to be registered.
		baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			public boolean onMarkerClick(final Marker marker) {
				Button button = new Button(getApplicationContext());
				button.setBackgroundResource(R.drawable.map_title_bar);
				button.setGravity(Gravity.CENTER);
				button.setPadding(0, 0, 0, Common.dip2px(MerchantLocation.this, 4));
				LatLng ll = marker.getPosition();
				//从地图坐标到屏幕坐标
				Point p = baiduMap.getProjection().toScreenLocation(ll);
				// The marker position is moved 47 screen pixels up and converted back to map
				// coordinates, and the InfoWindow then gets a further -47 y offset, so the label
				// sits above the icon.
				p.y -= 47;
			    ll = baiduMap.getProjection().fromScreenLocation(p);
				// Only the merchant marker gets a label; any other marker shows a button with no
				// text.
				if (marker == merchantMarker) {
					button.setText(""+merchantName);
				}
				/**
				 * 创建InfoWindow ， 传入 view， 地理坐标， y 轴偏移量
				 */
				infoWindow = new InfoWindow(button, ll, -47);
				//显示InfoWindow
				baiduMap.showInfoWindow(infoWindow);
				return true;
			}
		});
	}

	/**
	 * 百度地图开始定位
	 */
	private void startLocation() {
		// 开启定位图层
		baiduMap.setMyLocationEnabled(true);
		
		// Created here and stopped in onDestroy, which therefore relies on startLocation having
		// run.
		locationClient = new LocationClient(this);
		// 注册定位监听
		locationClient.registerLocationListener(myListener);

		// 定位的设置
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true); // 打开GPS
		//设置地图显示坐标格式
		option.setCoorType("bd09ll");
		//设置定位时间间隔
		option.setScanSpan(1000);
		// With a 1000 ms scan span the client keeps delivering fixes about once a second until
		// stopped. Because bd09ll is the map's own coordinate type, fixes go onto the map without
		// conversion.
		locationClient.setLocOption(option);
		locationClient.start();
	}

	/**
	 * 更新地图状态显示面板
	 */
	private void updateStateText() {
		// Returns quietly while stateView is unassigned or missing from the layout.
		if (stateView == null) {
			return;
		}
		String state = "";
		if (currentLatLng == null) {
			state = "点击、长按、双击地图以获取经纬度和地图状态";
		} else {
			state = String.format(label + ",当前经度： %f 当前纬度：%f", currentLatLng.longitude,
					currentLatLng.latitude);
		}
		state += "\n";
		MapStatus ms = baiduMap.getMapStatus();
		// zoom keeps one decimal while rotate and overlook are truncated to whole numbers, e.g.
		// zoom 16.04 and rotate 12.7 print as zoom=16.0 rotate=12.
		state += String.format("zoom=%.1f rotate=%d overlook=%d", ms.zoom,
				(int) ms.rotate, (int) ms.overlook);
		stateView.setText(state);
	}

	@Override
	public void onPause() {
		// Forwarded so the map view pauses with the activity; onResume and onDestroy forward the
		// other lifecycle steps the same way.
		mapView.onPause();
		super.onPause();
	}

	@Override
	public void onResume() {
		//在activity执行onResume时必须调用mapView. onResume ()
		mapView.onResume();
		super.onResume();
	}

	@Override
	public void onDestroy() {
		//退出时销毁定位
		locationClient.stop();
		// 关闭定位图层
		baiduMap.setMyLocationEnabled(false);
		//在activity执行onDestroy时必须调用mapView.onDestroy()
		mapView.onDestroy();
		// With mapView null, any fix that still arrives after destruction returns early in
		// onReceiveLocation.
		mapView = null;
		super.onDestroy();
	}
	
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			
			// Drops empty fixes and fixes that arrive after onDestroy.
			if (location == null || mapView == null) {
				return;
			}
			lastLocation = location;
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					// 设置方向
					.direction(100)
					// 设置纬度
					.latitude(location.getLatitude())
					// 设置经度
					.longitude(location.getLongitude()).build();
			// 设置定位数据
			baiduMap.setMyLocationData(locData);
			//获取最新经纬度
			currentLatLng = new LatLng(location.getLatitude(), location.getLongitude());
			
			System.out.println("location.getLongitude()[0]="+location.getLatitude()+" "+location.getLongitude());
			//判断是第一次进入
			if(firstLocation){
				// Runs only on the first fix, when currentLatLng has just been set, so the status
				// text shows real coordinates.
				updateStateText();
				//获取已存储的商家位置
				if(!TextUtils.isEmpty(merchantAddress)&&merchantAddress.length()>5){
					String[] merchantAddresssString = merchantAddress.split(",");
					if(merchantAddresssString != null){
						showMerchantMarker(new LatLng(Double.parseDouble(merchantAddresssString[0]), Double.parseDouble(merchantAddresssString[1])));
						System.out.println("merchantAddresssString[0]="+merchantAddresssString[0]+" "+merchantAddresssString[1]);
						firstLocation = false;
						MapStatusUpdate u1 = MapStatusUpdateFactory.newLatLng(new LatLng(Double.parseDouble(merchantAddresssString[0]), Double.parseDouble(merchantAddresssString[1])));
						baiduMap.animateMapStatus(u1);
					}
				}else{//商家未设置位置时显示当前位置
					// With no stored position the map centres on the user and a toast says the
					// merchant has not set a map location.
					firstLocation = false;
					MapStatusUpdate u1 = MapStatusUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location.getLongitude()));
					baiduMap.animateMapStatus(u1);
					MentionUtil.showToast(MerchantLocation.this, "该商家尚未设置地图位置");
				}
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {

		}
	}
	
	/**
	 * 显示商家位置
	 * @param latlng
	 */
	private void showMerchantMarker(LatLng latlng){
		// A null position only shows a not-found toast and leaves the map untouched.
		if (latlng != null) {
			//构建Marker图标
			if("8801".equals(industryId)){
				markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.merchant_eat_press);
			}else if("8802".equals(industryId)){
				markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.merchant_relace_press);
			}else if("8803".equals(industryId)){
				markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.merchant_shop_press);
			}else if("8805".equals(industryId)){
				markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.merchant_women_place_press);
			}else if("8806".equals(industryId)){
				markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.icon_marka);
			}
			//构建MarkerOption，用于在地图上添加Marker
			MarkerOptions option = new MarkerOptions()
									.position(latlng)
									.icon(markerIcon)
									.zIndex(9);
			// Existing overlays are removed first, so the map holds only this one merchant marker
			// and merchantMarker refers to it.
			baiduMap.clear();
			//在地图上添加Marker，并显示
			merchantMarker = (Marker) (baiduMap.addOverlay(option));
			//移动地图中心点坐标
			MapStatusUpdate u1 = MapStatusUpdateFactory.newLatLng(latlng);
			baiduMap.animateMapStatus(u1);
		} else {
			Toast.makeText(this, "抱歉，未能找到结果", Toast.LENGTH_LONG)
			.show();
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
		rightButton = (TextView) findViewById(R.id.tvRight);
		locationText = (TextView) findViewById(R.id.tvLocation);
		titleView.setText("商家位置");
		// Hidden until checkAdminHandler receives a successful reply.
		rightButton.setVisibility(View.GONE);
		rightButton.setText("纠错");
		rightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The correction screen receives the merchant id and street.
				Bundle toWorkCircleBundle = new Bundle();
				toWorkCircleBundle.putString("merchant_id", merchantId);
				toWorkCircleBundle.putString("merchantStreet", merchantStreet);
				openActivity(ResettingMerchantLocation.class,
						toWorkCircleBundle);
			}
		});
		
		mapView = (MapView) findViewById(R.id.bmapView);
		baiduMap = mapView.getMap();
		//设置地图初始缩放级别
		MapStatusUpdate u = MapStatusUpdateFactory.zoomTo(16);
		baiduMap.setMapStatus(u);
		
		startLocation();
		stateView = (TextView) findViewById(R.id.state);
		//定位到我的位置
		findViewById(R.id.ivMylocation).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 尚未收到定位结果时不处理
				if (currentLatLng == null) {
					return;
				}
				//交替定位到我的位置和已存储的商家位置
				if(locateClickCount%2==0){
					MapStatusUpdate u1 = MapStatusUpdateFactory.newLatLng(new LatLng(currentLatLng.latitude, currentLatLng.longitude));
					baiduMap.animateMapStatus(u1);
				}else{
					// Same five-character rule and "latitude,longitude" parsing as the first-fix
					// handling in the listener.
					if(!TextUtils.isEmpty(merchantAddress)&&merchantAddress.length()>5){
						String[] merchantAddresssString = merchantAddress.split(",");
						if(merchantAddresssString != null){
							MapStatusUpdate u1 = MapStatusUpdateFactory.newLatLng(new LatLng(Double.parseDouble(merchantAddresssString[0]), Double.parseDouble(merchantAddresssString[1])));
							baiduMap.animateMapStatus(u1);
						}
					}else{//商家未设置位置时显示当前位置
						MapStatusUpdate u1 = MapStatusUpdateFactory.newLatLng(new LatLng(currentLatLng.latitude, currentLatLng.longitude));
						baiduMap.animateMapStatus(u1);
						MentionUtil.showToast(MerchantLocation.this, "该商家尚未设置地图位置");
					}
				}
				locateClickCount++;
				
			}
		});
	}
	
	/**
	 * Handles the admin-check reply: success 1 shows the correction button and any other value
	 * keeps it hidden.
	 */
	private Handler checkAdminHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			BaseBean response = (BaseBean) msg.obj;
			if (response.success == 1) {
				rightButton.setVisibility(View.VISIBLE);
			} else {
				rightButton.setVisibility(View.GONE);
			}
		}
	};

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.merchant_location);
	}
}
