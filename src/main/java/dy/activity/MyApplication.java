/*
 * Sets up process-wide services each time a process of the app starts: logging, crash handling,
 * push, map and location, and the image loader. DemoHelper setup then runs only in the main
 * process. Location results reach MyLocationListener, which builds a text summary and passes each
 * result to the single OnGetGpsData callback set through setOnGetGpsData. Other code reaches the
 * running instance through the static getInstance.
 */
package dy.activity;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.multidex.MultiDexApplication;

import cn.jpush.android.api.JPushInterface;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.SDKInitializer;
import com.litesuits.http.log.HttpLog;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.peldavik.base.util.Util;

import dy.util.CrashHandler;

import java.util.Iterator;
import java.util.List;

/**
 * 主Application，全局的状态信息可以封装到这里
 */
public class MyApplication extends MultiDexApplication {

    /**
     * Set at the start of onCreate; getInstance returns null before that.
     */
    private static MyApplication instance;

    public LocationClient mLocationClient;
    public MyLocationListener mMyLocationListener;
    public static String currentUserNick = "";
    /**
     * Coordinates start at 0.0 and the city as 北京; code in this class hands raw results to the
     * callback and does not update these fields.
     */
    public double curLng = 0.0;
    public double curLat = 0.0;
    public String cityName = "北京";
    /**
     * One callback slot: each setOnGetGpsData call replaces the previous listener, and passing
     * null stops forwarding.
     */
    private OnGetGpsData gpsDataListener;

    @Override
    @TargetApi(9)
    public void onCreate() {
        super.onCreate();
        HttpLog.isPrint = false;
        instance = this;
        Util.init(this);

        //初始化异常捕获类
        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.init(this);

        AdPlus AdPlus = new AdPlus();
        AdPlus.sendMessage(getApplicationContext(), "YOUR_APP_KEY");

        // set debug mode in developing environment
        JPushInterface.setDebugMode(false);
        // init setting
        JPushInterface.init(this);

        SDKInitializer.initialize(getApplicationContext());
        mLocationClient = new LocationClient(getApplicationContext());     //声明LocationClient类
        mMyLocationListener = new MyLocationListener();
        mLocationClient.registerLocationListener(mMyLocationListener);    //注册监听函数
        initImageLoader(getApplicationContext());

        // Application.onCreate runs in every process of the app, so the current pid is mapped to
        // its process name and compared with the package name. A secondary process, whose name
        // carries a suffix after the package name, fails the check and returns here.
        String processAppName = getProcessName(android.os.Process.myPid());
        // 只在以包名为进程名的主进程中初始化 DemoHelper，其他进程直接返回
        if (processAppName == null
                || !processAppName.equalsIgnoreCase(getApplicationContext().getPackageName())) {
            // Everything above has already run in that secondary process too; only DemoHelper
            // setup is limited to the main process.
            return;
        }
        HttpLog.e("before =", "before  DemoHelper.getInstance().init(this)");
        DemoHelper.getInstance().init(this);
        HttpLog.e("after =", "after  DemoHelper.getInstance().init(this)");

    }

    public class MyLocationListener implements BDLocationListener {

        @Override

        public void onReceiveLocation(BDLocation location) {

            //Receive Location

            StringBuffer sb = new StringBuffer(256);

            // The summary covers time, type code, coordinates and radius for every result, then
            // adds fields that depend on the type.
            sb.append("time : ");

            /**

             * location.getTime() 是指服务端出本次结果的时间，如果位置不发生变化，则时间不变

             */

            sb.append(location.getTime());

            sb.append("\nerror code : ");

            sb.append(location.getLocType());

            sb.append("\nlatitude : ");

            sb.append(location.getLatitude());

            sb.append("\nlontitude : ");

            sb.append(location.getLongitude());

            sb.append("\nradius : ");

            sb.append(location.getRadius());

            // GPS fixes add speed in km/h, satellite count, address and direction; network fixes
            // add address and carrier; other types keep only the common fields.
            if (location.getLocType() == BDLocation.TypeGpsLocation) {// GPS定位结果

                sb.append("\nspeed : ");

                sb.append(location.getSpeed());// 单位：公里每小时

                sb.append("\nsatellite : ");

                sb.append(location.getSatelliteNumber());

                sb.append("\ndirection : ");

                sb.append("\naddr : ");

                sb.append(location.getAddrStr());

                sb.append(location.getDirection());// 单位度

            } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {// 网络定位结果

                sb.append("\naddr : ");

                sb.append(location.getAddrStr());

                //运营商信息

                sb.append("\noperationers : ");

                sb.append(location.getOperators());

            }

            // Each result goes to the registered callback, if there is one, whatever its type
            // code.
            if (gpsDataListener != null){

                gpsDataListener.onGetData(location);
            }

        }

    }

    public static MyApplication getInstance() {
        return instance;
    }

    public static void initImageLoader(Context context) {
        // The disk cache is capped at 15728640 bytes (15 × 1024 × 1024, i.e. 15 MB), and cache
        // file names are MD5 hashes of the image keys. LIFO loads the most recently queued image
        // first, and only one decoded size per image is kept in memory.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(4)
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .discCacheSize(15728640)  // 磁盘缓存硬盘只占用多少字节
                .build();
        // Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config);
    }

    /**
     * 默认的获取GPS数据
     */
    public interface OnGetGpsData{
        void onGetData(BDLocation location);
    }

    public void setOnGetGpsData(OnGetGpsData gpsDataListener){
        this.gpsDataListener = gpsDataListener;
    }

    /**
     * Walks the running process list and returns the name of the entry whose pid matches, or null
     * when none does.
     */
    private String getProcessName(int pid) {
        ActivityManager am = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> l = am.getRunningAppProcesses();
        Iterator<ActivityManager.RunningAppProcessInfo> i = l.iterator();
        PackageManager pm = this.getPackageManager();
        while (i.hasNext()) {
            ActivityManager.RunningAppProcessInfo info = i.next();
            try {
                if (info.pid == pid) {
                    return info.processName;
                }
            } catch (Exception e) {
            }
        }
        return null;
    }
}
