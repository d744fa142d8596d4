/*
 * Shows a map centred on a destination passed in the launching Intent, lists the job's small
 * images in a one-row horizontally scrolling grid, and hands off route planning to an installed
 * map app. init reads the Intent extras, builds the image strip through initJobData, centres the
 * map and starts device location. MyLocationListenner then keeps curLat, curLng and curAddress
 * updated. The share button detects installed map apps into mapInfos once and opens
 * showMapChooser. Each MapAppAdapter row there builds a route Intent from those current fields and
 * the destination fields. Tapping a thumbnail opens JobDetailBigPhotoActivity with the big-image
 * list.
 */
package dy.job;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.zenroro.xiaomei.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import dy.bean.AdimageListItem;
import dy.bean.JobInfoImg;
import dy.bean.MapInfo;
import dy.util.ViewHolder;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

public class GuideRoadActivity extends BaseActivity{

	private ImageView shareButton;
	private ImageView backButton;
	private TextView titleView;
	private TextView addressView;
	private ImageView locateButton;
	private Dialog dialog;
	private MapView mapView;
	private DisplayImageOptions imageOptions;
	private BaiduMap baiduMap;
	
	private String destLat;
	private String destLng;
	private String destAddress;
	private String curLat;
	private String curLng;
	private String curAddress;
	private LocationClient locationClient;
	
	private ListView allCategoryList;
	private ListView categoryDetailList;
	
	private ArrayList<JobInfoImg> bigImages;
	private ArrayList<JobInfoImg> smallImages;
	
	private GridView gridView;
	private HorizontalScrollView scrollView;
	private ImageView arrowsView;
	
	/**
	 * Set on the first share click so the installed-app probe runs only once; without it every
	 * click would append duplicate MapInfo entries to mapInfos.
	 */
	private boolean packagesChecked = false;
	
	/**
	 * Reads the extras title, address, curLat and curLng (kept as the destination) and a bundle
	 * holding the serialized big_image and small_image lists, then wires the views. destLat and
	 * destLng must be decimal strings, because Double.valueOf parses them for the marker and the
	 * camera. The bundle extra must be present.
	 */
	@Override
	public void init() {
		shareButton = (ImageView) findViewById(R.id.iv_share);
		backButton = (ImageView) findViewById(R.id.ivBack);
		locateButton = (ImageView) findViewById(R.id.iv_guide_locate);
		locateButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Restoring this icon marks the map as re-centred on the destination; the map
				// touch listener switches it to the other icon whenever the user touches the map.
				locateButton.setImageResource(R.drawable.icon_guide_locate);
				MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory
						.newLatLng(new LatLng(
								Double.valueOf(destLat),
								Double.valueOf(destLng)));
				baiduMap.setMapStatus(mapStatusUpdate);
			}
		});
		arrowsView = (ImageView) findViewById(R.id.ivArrows);
		gridView = (GridView) findViewById(R.id.mGridView);
		scrollView = (HorizontalScrollView) findViewById(R.id.mScrollView);
		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText(getIntent().getStringExtra("title"));
		addressView = (TextView) findViewById(R.id.tv_address);
		
		destAddress = getIntent().getStringExtra("address");
		addressView.setText(destAddress);
		destLat = getIntent().getStringExtra("curLat");
		destLng = getIntent().getStringExtra("curLng");
		Log.i("aab", "lat = " + destLat);
		Log.i("aab", "lng = " + destLng);
		bigImages = (ArrayList<JobInfoImg>) getIntent().getBundleExtra("bundle").getSerializable("big_image");
		smallImages = (ArrayList<JobInfoImg>) getIntent().getBundleExtra("bundle").getSerializable("small_image");
		// initJobData relies on gridView having been found above.
		initJobData();
		
        mapView = (MapView) findViewById(R.id.mMapView);
		baiduMap = mapView.getMap();
		baiduMap.setMyLocationEnabled(true);
		// The "my location" marker is placed on the destination, not on the device position;
		// accuracy and direction are fixed values.
		MyLocationData locData = new MyLocationData.Builder()
			.accuracy(1.1f).direction(100)
			.latitude(Double.valueOf(destLat))
			.longitude(Double.valueOf(destLng))
			.build();
		baiduMap.setMyLocationData(locData);
		// Zoom and centre are applied as two separate status updates, so the camera ends at zoom
		// 16 over the destination.
		MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.zoomTo(16);
		baiduMap.setMapStatus(mapStatusUpdate);
		MapStatusUpdate mapStatusUpdate2 = MapStatusUpdateFactory
				.newLatLng(new LatLng(
						Double.valueOf(destLat),
						Double.valueOf(destLng)));
		baiduMap.setMapStatus(mapStatusUpdate2);
		baiduMap.setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {
			
			@Override
			public void onTouch(MotionEvent arg0) {
				locateButton.setImageResource(R.drawable.icon_guide_located);
			}
		});
		// Runs after baiduMap is assigned, because startLocation calls setMyLocationEnabled on it.
		startLocation();
		shareButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Builds mapInfos from the two package names checked below. A package that
				// checkPackage does not find adds no entry.
				if (!packagesChecked) {
					packagesChecked = true;
					boolean hasBaiduPackage = checkPackage("com.baidu.BaiduMap");
					if (hasBaiduPackage) {
						MapInfo info = new MapInfo();
						info.name = "百度地图";
						info.packageName = "com.baidu.BaiduMap";
						mapInfos.add(info);
					}
					boolean hasAutonavi = checkPackage("com.autonavi.minimap");
					if (hasAutonavi) {
						MapInfo info = new MapInfo();
						info.name = "高德地图";
						info.packageName = "com.autonavi.minimap";
						mapInfos.add(info);
					}

				}
				// An empty list means neither package was found, so a toast is shown instead of
				// the chooser.
				if (mapInfos == null || mapInfos.size() <= 0) {
					Toast.makeText(GuideRoadActivity.this, "您没有安装任何地图软件",
							Toast.LENGTH_SHORT).show();
				} else {
					showMapChooser();
				}
			}
		});
	}
	
	 
	/**
	 * Creates a LocationClient that reports to myListener in bd09ll coordinates with GPS enabled.
	 * The client keeps running until onDestroy stops it.
	 */
	private void startLocation() {
		baiduMap.setMyLocationEnabled(true);
		locationClient = new LocationClient(this);
        locationClient.registerLocationListener(myListener);
     // 设置定位参数
	    LocationClientOption option = new LocationClientOption();
	    option.setOpenGps(true);// 打开gps
	    option.setCoorType("bd09ll"); // 设置坐标类型
	    locationClient.setLocOption(option);
        locationClient.start();
	    
	}

	/**
	 * Location is stopped before the map is torn down. mapView is set to null, which makes
	 * MyLocationListenner ignore any callback that arrives late.
	 */
	@Override
	public void onDestroy() {
		locationClient.stop();
		baiduMap.setMyLocationEnabled(false);
		mapView.onDestroy();
		mapView = null;
		super.onDestroy();
	}
	@Override
	public void loadViewLayout() {
		setContentView(R.layout.activity_guide_road);
	}

	/**
	 * imageOptions is read by AdimageAdapter.getView; the loading, empty-URI and failure states
	 * all show the same placeholder drawable.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_600_400)
				.showImageForEmptyUri(R.drawable.default_600_400)
				.showImageOnFail(R.drawable.default_600_400).cacheInMemory(true)
				.cacheOnDisc(true)
				.build();
	}
	/**
	 * Returns false for a null or empty name or when the lookup throws NameNotFoundException, and
	 * true otherwise. GET_UNINSTALLED_PACKAGES also matches packages that were uninstalled but
	 * kept their data.
	 */
	public boolean checkPackage(String packageName) {  
        if (packageName == null || "".equals(packageName))  
        return false;  
        try {  
        getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);  
        return true;  
        } catch (PackageManager.NameNotFoundException e) {  
        return false;  
        }  
	}
	
	
	/**
	 * Rows for the map chooser dialog. Each row shows the app's display name; a click launches
	 * that app's route planning from the current location to the destination, then dismisses the
	 * activity's dialog.
	 */
	class MapAppAdapter extends ArrayAdapter<MapInfo> {

		int layoutResId;
		LayoutInflater inflater;

		public MapAppAdapter(Context context, int layoutResourceId,
				List<MapInfo> objects) {
			super(context, layoutResourceId, objects);
			layoutResId = layoutResourceId;
			inflater = getLayoutInflater();
		}

		@Override
		public View getView(final int position, View row, ViewGroup parent) {
			final MapInfo info = getItem(position);
			View view = row;
			if (view == null) {
				view = inflater.inflate(layoutResId, parent, false);
			}
			TextView tvMainItemName = ViewHolder.get(view, R.id.tvMainItemName);
			tvMainItemName.setText(info.name);

			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Log.i("aab", "lat = " + destLat);
					Log.i("aab", "lng = " + destLng);
					Log.i("aab", "curLat = " + curLat);
					Log.i("aab", "curLng = " + curLng);
					// Parses an intent: URI with Intent.getIntent, giving origin and destination
					// as latlng:lat,lng|name pairs and transit mode. A malformed URI only prints
					// the stack trace, and no activity is started.
					if (TextUtils.equals(info.packageName, "com.baidu.BaiduMap")) {
						try {
							Intent intent = Intent
									.getIntent("intent://map/direction?"
											+ // 路线规划
											"origin=latlng:"
											+ curLat
											+ ","
											+ curLng
											+ "|name:"
											+ curAddress // 起点名称
											+ "&destination=latlng:"
											+ destLat
											+ ","
											+ destLng
											+ "|name:"
											+ destAddress + // 终点
											"&mode=transit&" +
											"src=yourCompanyName|yourAppName#" + 
											"Intent;" + "scheme=bdapp;package=com.baidu.BaiduMap;end");
							startActivity(intent);
						} catch (URISyntaxException e) {
							e.printStackTrace();
						}

					} else if (TextUtils.equals(info.packageName,
							"com.autonavi.minimap")) {
						// Builds a route URI with source and destination coordinates and names,
						// and restricts the Intent to the com.autonavi.minimap package so only
						// that app receives it.
						Intent intent = new Intent(  
				                Intent.ACTION_VIEW,  
				                Uri.parse(  
				                "androidamap://route?sourceApplication=softname" 
				                + 
				                "&slat="+curLat + "&slon="+curLng +"&sname="+curAddress+  
				                "&dlat="+destLat + "&dlon="+destLng+ "&dname="+destAddress+ 
				                "&dev=0&m=0&t=1"));  
				        intent.setPackage("com.autonavi.minimap");  
				        startActivity(intent); 
					}
					// Runs after either branch, including when URI parsing failed.
					dialog.dismiss();
				}
			});
			return view;
		}
	}
	
	/**
	 * Builds a new full-screen Dialog from home_place_choose_dialog on every call and lists
	 * mapInfos in lvAllCategory. Tapping the root layout, the cancel button or outside the window
	 * closes it.
	 */
	private void showMapChooser() {
		View cardView = getLayoutInflater().inflate(
				R.layout.home_place_choose_dialog, null);

		// The field is replaced on each call, so the row click handler in MapAppAdapter dismisses
		// the most recently shown dialog.
		dialog = new Dialog(this, R.style.transparentFrameWindowStylenew);
		allCategoryList = (ListView) cardView.findViewById(R.id.lvAllCategory);
		categoryDetailList = (ListView) cardView
				.findViewById(R.id.lvCategoryDetail);
		ImageView ivBack = (ImageView) cardView.findViewById(R.id.ivBack);
		ivBack.setVisibility(View.VISIBLE);
		ivBack.setImageResource(R.drawable.icon_close);
		TextView tvTop = (TextView) cardView.findViewById(R.id.tvTop);
		RelativeLayout rlRoot = (RelativeLayout) cardView
				.findViewById(R.id.rlRoot);
		tvTop.setText("选择地图");
		rlRoot.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		if (mapInfos != null && mapInfos.size() > 0) {
			MapAppAdapter appAdapter = new MapAppAdapter(this,
					R.layout.category_item, mapInfos);
			allCategoryList.setAdapter(appAdapter);
		}
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(
				cardView,
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);
		// MATCH_PARENT width and height are written into the window attributes and applied through
		// onWindowAttributesChanged before show.
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
		wl.height = ViewGroup.LayoutParams.MATCH_PARENT;
		
		View cancelButton = cardView.findViewById(R.id.btnCancel);
		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});

		dialog.onWindowAttributesChanged(wl);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}
	
	
	/**
	 * Thumbnail items derived from smallImages, rebuilt by initJobData and handed by reference to
	 * AdimageAdapter.
	 */
	private List<AdimageListItem> adImages = new ArrayList<AdimageListItem>();
	
	/**
	 * Converts each smallImages entry into an AdimageListItem and sizes the grid as a single row
	 * wide enough for all of them. When there are no images, the rlBottom area is hidden instead.
	 */
	protected void initJobData() {
		adImages.clear();

		if (smallImages != null && smallImages.size() > 0) {
			for (int i = 0; i < smallImages.size(); i++) {
				AdimageListItem adImages2 = new AdimageListItem();
				adImages2.ad_image = smallImages.get(i).img;
				adImages.add(adImages2);
			}
		}
		
		if (adImages.size() > 0) {
			int size = adImages.size();

			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			float density = dm.density;

			// 宽度是：总数目*每一个item的宽，高是填充
			int length = (154 * size);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (length * density),
					LinearLayout.LayoutParams.MATCH_PARENT);
			gridView.setLayoutParams(params);
			
			gridView.setColumnWidth((int) (150 * density));
			gridView.setHorizontalSpacing(0); // 间距 
			gridView.setStretchMode(GridView.NO_STRETCH);  //前面view宽度小，后面有空白,左边对齐
			// One column per item keeps every thumbnail in one row that the HorizontalScrollView
			// scrolls.
			gridView.setNumColumns(size);
			AdimageAdapter adapter = new AdimageAdapter(this,
					adImages);
			gridView.setAdapter(adapter);

		} else {
			findViewById(R.id.rlBottom).setVisibility(View.GONE);
		}
	}
	
	/**
	 * Adapter over adImages for the thumbnail grid; it loads each ad_image URL through imageLoader
	 * with imageOptions.
	 */
	class AdimageAdapter extends BaseAdapter {

		List<AdimageListItem> adImages;

		LayoutInflater inflater = LayoutInflater.from(GuideRoadActivity.this);

		public AdimageAdapter(Context context, List<AdimageListItem> adImages) {
			this.adImages = adImages;
		}

		@Override
		public int getCount() {
			return adImages.size();
		}

		@Override
		public Object getItem(int position) {
			return adImages.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View view = convertView;
			if (view == null) {
				view = inflater.inflate(R.layout.gallery_adapter_item, null);
			}
			ImageView ivImage = (ImageView) view.findViewById(R.id.ivGallery);
			imageLoader.displayImage(
					adImages.get(position).ad_image,
					ivImage, imageOptions);
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The full-size list is rebuilt from bigImages on each click, and the tapped
					// thumbnail position is passed as the start index into it. Nothing happens
					// when bigImages is null or empty.
					ArrayList<AdimageListItem> images = new ArrayList<AdimageListItem>();
					if (bigImages != null && bigImages.size() > 0) {
						for (int i = 0; i < bigImages.size(); i++) {
							AdimageListItem adImages2 = new AdimageListItem();
							adImages2.ad_image = bigImages.get(i).img;
							images.add(adImages2);
						}

						Intent intent = new Intent(GuideRoadActivity.this,
								JobDetailBigPhotoActivity.class);
						intent.putExtra("topiclist_photos", images);
						intent.putExtra("topiclist_photo_position", position);
						startActivity(intent);
						overridePendingTransition(R.anim.fade_in,
								R.anim.fade_out_for_circle);
					}
				}
			});
			return view;
		}

	}
	
	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {

		/**
		 * Stores latitude and longitude as decimal strings for building the route URIs; the result
		 * is ignored once onDestroy has set mapView to null.
		 */
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location != null && mapView != null) {
				curLat = "" + location.getLatitude();
				curLng = "" + location.getLongitude();
				curAddress = location.getAddress().address;
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}

		
	}
	/**
	 * Registered with the LocationClient in startLocation.
	 */
	public MyLocationListenner myListener = new MyLocationListenner();
	/**
	 * Map apps found by checkPackage, filled once by the share button and shown by showMapChooser.
	 */
	private ArrayList<MapInfo> mapInfos = new ArrayList<MapInfo>();
}
