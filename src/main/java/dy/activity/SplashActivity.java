/*
 * Runs the app's launch screen. It starts SDKs and analytics, then fires background requests that
 * register the device, fetch an anonymous uid, check profile completeness and resume progress, and
 * fetch update and ad data. It then shows a short countdown before routing the user onward. The
 * update and ad responses are only cached by their handlers; what this launch shows comes from
 * what an earlier launch stored in ACache. A TimerTask on a background thread drives the
 * countdown, posting text refreshes through countdownHandler, and finally calls navigateNext,
 * which reads login, identity and completeness flags from SharedPreferenceUtil to choose the next
 * screen.
 */
package dy.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.InstrumentedActivity;
import cn.jpush.android.api.JPushInterface;

import com.hyphenate.chat.EMClient;
import com.litesuits.http.log.HttpLog;
import com.litesuits.http.network.Network;
import com.zenroro.xiaomei.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.stat.StatConfig;
import com.tencent.stat.StatReportStrategy;
import com.tencent.stat.StatService;
import com.umeng.analytics.MobclickAgent;
import com.peldavik.base.ui.toast.ToastUtil;
import com.peldavik.base.util.Util;

import dy.activity.register.RegisterHelper;
import dy.api.Api;
import dy.api.HttpError;
import dy.api.NetErrorAction;
import dy.bean.AppsItem;
import dy.bean.BaseBean;
import dy.bean.CompleteResp;
import dy.bean.GetDidResp;
import dy.bean.JobResponse;
import dy.bean.RegisterStepBean;
import dy.bean.SplashResp;
import dy.bean.UpdateResp;
import dy.controller.CommonController;
import dy.download.AppEvent;
import dy.download.DownloadUtils;
import dy.dz.DzCheckCodeLoginActivity;
import dy.dz.DzMainActivity;
import dy.dz.FinishInfoActivity;
import dy.event.DownloadNotificationService;
import dy.job.JobDetailActivityNewFrist;
import dy.job.MainActivity;
import dy.job.UrlFragmentActivity;
import dy.util.ACache;
import dy.util.Common;
import dy.util.PermissionsChecker;
import dy.util.ScreenManager;
import dy.util.SharedPreferenceUtil;
import dy.util.StatusBarUtils;
import dy.view.SplashDialog;
import dy.view.SplashDownloadDialog;
import dy.view.SplashMyDialog;
import dy.view.SplashMyDialogNew;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

public class SplashActivity extends InstrumentedActivity
{
	/**
	 * Runs countdownTask once per second. It is cancelled when the countdown ends, when the user
	 * taps the ad or the countdown text, and in onDestroy.
	 */
	private Timer countdownTimer;

	/**
	 * A single task instance. java.util.Timer throws IllegalStateException when the same task is
	 * scheduled twice, so every schedule call is wrapped in try/catch, because showAd can run more
	 * than once.
	 */
	private TimerTask countdownTask;

	private final  int maxWaitSeconds = 1800; 

	private TextView countdownText;

	private ImageView adImage;

	private ImageView splashLogo;

	public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";

	public static final String KEY_TITLE = "title";

	public static final String KEY_MESSAGE = "message";

	public static final String KEY_EXTRAS = "extras";

	private MessageReceiver messageReceiver;

	private String apkPath;

	private String versionName;

	private PackageManager packageManager;

	private String updateContent;

	private String apkUrl;

	private ConnectivityManager connectivityManager;

	private String deviceId;

	private String[] permissions =
	{ Manifest.permission.ACCESS_COARSE_LOCATION,
			Manifest.permission.ACCESS_FINE_LOCATION,
			Manifest.permission.ACCESS_NETWORK_STATE,
			Manifest.permission.ACCESS_WIFI_STATE,
			Manifest.permission.CHANGE_WIFI_STATE,
			Manifest.permission.READ_PHONE_STATE,
			Manifest.permission.CAMERA,
			Manifest.permission.WRITE_EXTERNAL_STORAGE };

	private PermissionsChecker permissionsChecker;

	/**
	 * Update info read from the cache key "updateResp". The download and install paths build the
	 * APK file name from its list.version and compare list.size with the file length.
	 */
	private UpdateResp updateResp;

	private DisplayImageOptions displayOptions;

	/**
	 * Seconds left on the countdown. It starts at 3 and is replaced by the ad's show_seconds once
	 * the ad image has loaded.
	 */
	private int remainingSeconds = 3;

	/**
	 * Disk cache shared by showAd and the handlers. It carries the ad, update and DID responses
	 * from one launch to the next.
	 */
	private ACache cache;

	protected SplashDialog myDialog;// 公共方法内使用，所以定义成属性级的

	protected SplashMyDialog myNetDialog;

	private SplashMyDialogNew updateDialog;

	private SplashDownloadDialog downloadDialog;

	/**
	 * Shared image loader singleton, used for both the partner logo and the ad image.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * Set only by didHandler, so on the first initSplash it is always null and the DID request is
	 * sent. A later re-run of initSplash from onActivityResult can reuse it and show the logo at
	 * once.
	 */
	private GetDidResp didResp;

	/**
	 * Set when the user taps the ad, so a timer tick that is already running does not call
	 * navigateNext a second time after the ad target has been opened.
	 */
	private boolean skipped = false;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// initSplash looks up views with findViewById, so it must run after setContentView.
		super.onCreate(savedInstanceState);
		iniStatusBar();
		permissionsChecker = new PermissionsChecker(this);
		setContentView(R.layout.splash);
		initSplash();
	}

	/**
	 * Makes the status bar translucent and gives it the splash background colour, while the root
	 * view still fits system windows, so content is laid out below the bar.
	 */
	public void iniStatusBar()
	{
		StatusBarUtils.setRootViewFitsSystemWindows(this, true);
		StatusBarUtils.setTranslucentStatus(this);
		StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.splash_bg));
	}

	/**
	 * Creates a fresh timer and task, wires the views and SDKs, and starts every launch request.
	 * It is also re-run from onActivityResult, which again builds a new Timer and re-sends the
	 * requests.
	 */
	private void initSplash()
	{
		countdownTimer = new Timer();
		countdownTask = new TimerTask()
		{
			@Override
			public void run()
			{
				// Trace with remainingSeconds 3: the tick at 1 s makes it 2, the tick at 2 s makes
				// it 1, and the tick at 3 s sees 1 and navigates. So navigation happens as many
				// seconds after scheduling as the starting value. run executes on the Timer
				// thread, which is why the text refresh goes through countdownHandler instead of
				// touching the view here.
				if (remainingSeconds > 1)
				{
					remainingSeconds--;

					Message message = Message.obtain();
					countdownHandler.sendMessage(message);
				} else
				{
					// skipped keeps this path from navigating again after an ad tap already did.
					// Cancelling the timer stops any further ticks.
					if (!skipped)
					{
						navigateNext();
						countdownTimer.cancel();
					}
				}
			}
		};

		splashLogo = (ImageView) findViewById(R.id.ivFirstPublicPlatformLogo);

		// Image options with the default avatar drawable for the loading, empty-URI and failure
		// states, cached in memory and on disc.
		displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.user_logo_default_big)
				.showImageForEmptyUri(R.drawable.user_logo_default_big)
				.showImageOnFail(R.drawable.user_logo_default_big)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.build();
		// Stat SDK settings: debug logging off, uncaught exceptions reported, and statistics sent
		// at app launch.
		StatConfig.setDebugEnable(false);
		StatConfig.setAutoExceptionCaught(true);
		StatConfig.setStatSendStrategy(StatReportStrategy.APP_LAUNCH);// 设置启动时发送

		cache = ACache.get(this);
		ScreenManager.getScreenManager().pushActivity(this);
		adImage = (ImageView) findViewById(R.id.ivStart);
		countdownText = (TextView) findViewById(R.id.tvTime);
		Common.initSDK(this);
		registerMessageReceiver();

		HttpLog.e("SharedPreferenceUtil.getInfoString(SplashActivity.this, ArgsKeyList.UID)" + SharedPreferenceUtil.getInfoString(SplashActivity.this, "uid"));
		// No stored uid means the device has not received one yet. An anonymous uid is requested,
		// and loginHandler stores it unless a login completed in the meantime.
		if (TextUtils.isEmpty(SharedPreferenceUtil.getInfoString(SplashActivity.this, "uid")))
		{
			CommonController.getInstance()
					.postNoProgressDialog("http://api.jobsite.example/User/getUid", new LinkedHashMap<String, String>(), this, loginHandler,
							BaseBean.class);
		}

		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		String deviceModel = android.os.Build.MODEL;
		// deviceId is sent as dsn in the DID request and as openudid by pushDeviceInfo, so it must
		// be read before either request is built.
		deviceId = telephonyManager.getDeviceId();
		// A known DID lets the partner logo be shown or hidden right away. Otherwise the server is
		// asked, and didHandler makes the same choice when the answer arrives.
		if (didResp != null && !TextUtils.isEmpty(didResp.did))
		{
			if (!TextUtils.isEmpty(didResp.logo))
			{
				imageLoader.displayImage(didResp.logo, splashLogo);
				if (splashLogo != null)
				{
					splashLogo.setVisibility(View.VISIBLE);
				}
			} else
			{
				if (splashLogo != null)
				{
					splashLogo.setVisibility(View.GONE);
				}
			}
		} else
		{
			String versonName = android.os.Build.VERSION.RELEASE;
			TimeZone thisTime = TimeZone.getDefault();
			String timeZone = thisTime.toString();
			String zone = thisTime.getID();
			LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
			params.put("dsn", deviceId);
			params.put("clientType", "android");
			params.put("channel", Common.encode(getChanel(this)));
			params.put("os", versonName);
			params.put("zone", thisTime.getID());
			params.put("device", deviceModel);
			params.put("app_type", "4");
			params.put("version", Common.getVersionName(this));
			// The DID request is sent without a token. Its body carries the device, OS release,
			// time zone ID, encoded install channel and app version.
			CommonController.getInstance()
					.postNoToken("http://api.jobsite.example/System/getDIDV2", params, this, didHandler,
							GetDidResp.class);
		}

		// 注册设备
		pushDeviceInfo();
		// Clears the first-run flag on every launch.
		SharedPreferenceUtil.putInfoBoolean(SplashActivity.this, "is_first", false);

		System.out.println("channel" + Common.encode(getChanel(this)));

		// For logged-in users, starts the profile and resume-step queries. Their callbacks set
		// hasMerchant and hasResume, which navigateNext reads only when the countdown ends.
		checkProfileComplete();

		try
		{
			packageManager = getPackageManager();
			versionName = packageManager.getPackageInfo(getApplicationContext().getPackageName(), 0).versionName;

			LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
			params.put("version", versionName);
			params.put("platform", "Android");
			params.put("app_id", getResources().getString(R.string.app_type));

			// Update info cached by updateHandler during an earlier launch. The checkUpdate
			// request at the end of this block only refreshes the cache for the next launch.
			updateResp = (UpdateResp) ACache.get(SplashActivity.this).getAsObject("updateResp");
			updateResp = null;// 这个字段置为空，让他永远为执行
			if (updateResp == null)
			{
				showAd();
			} else if (updateResp.list == null)
			{
				showAd();
			} else
			{
				updateContent = updateResp.list.whatsnew;
				updateContent = Common.newLine(updateContent);
				apkUrl = updateResp.list.url;
				boolean isUpdate = false;
				Log.i("aab", "versionName = " + versionName);
				Log.i("aab", "updateResp.list.version = " + updateResp.list.version);
				try
				{
					// Versions are compared as numbers when possible. Installed "2.1" against
					// offered "2.0" gives 2.1 >= 2.0, so the app counts as current. A value such
					// as "2.1.3" cannot be parsed, so the check falls back to exact string
					// equality.
					double v = Double.valueOf(versionName);
					double iv = Double.valueOf(updateResp.list.version);
					isUpdate = v >= iv;
				} catch (NumberFormatException ne)
				{
					isUpdate = TextUtils.equals(versionName, updateResp.list.version);
				}
				// 已是最新版本：清理下载过的安装包
				if (isUpdate)
				{
					// Once the app is current, leftover APKs in the download folder are no longer
					// needed, so every file in it is deleted before the ad is shown.
					apkPath = Environment.getExternalStorageDirectory().getAbsolutePath()
							+ "/xiaomei/xiaomei_dy_apk/";
					File apkFile = new File(apkPath);
					if (apkFile.exists())
					{
						File[] files = apkFile.listFiles();
						for (File f : files)
						{
							f.delete();
						}
					}
					showAd();
				} else
				{
					// When is_suport is "0", the dialog has only a confirm action, and pressing
					// back exits the process. Any other value gets a dialog that also lets the
					// user skip to the ad.
					if ("0".equals(updateResp.list.is_suport))
					{
						try
						{
							updateDialog = new SplashMyDialogNew(SplashActivity.this,
									"更新通知",
									updateContent,
									new View.OnClickListener()
									{

										@Override
										public void onClick(View v)
										{
											String sdcard = Environment.getExternalStorageDirectory()
													.getAbsolutePath();
											apkPath = sdcard + "/xiaomei/xiaomei_dy_apk/"
													+ updateResp.list.version + "dy.apk";
											File sdcardFile = new File(apkPath);
											if (sdcardFile.exists()
													&& updateResp.list.size == sdcardFile.length())
											{
												Intent apkIntent = new Intent(Intent.ACTION_VIEW);
												apkIntent.setDataAndType(Uri.parse("file://" + apkPath),
														"application/vnd.android.package-archive");
												apkIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
												startActivity(apkIntent);
											} else if (sdcardFile.exists()
													&& updateResp.list.size != sdcardFile.length())
											{
												sdcardFile.delete();
												AppsItem apkApps = new AppsItem();
												apkApps.url = apkUrl;
												apkApps.title = "店长急聘";
												startDownload(apkApps);
											} else
											{
												AppsItem apkApps = new AppsItem();
												apkApps.url = apkUrl;
												apkApps.title = "店长急聘";
												startDownload(apkApps);
											}
											updateDialog.dismiss();
										}
									});
							updateDialog.setCancelable(false);
							updateDialog.setOnKeyListener(new DialogInterface.OnKeyListener()
							{
								@Override
								public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
								{
									if (keyCode == KeyEvent.KEYCODE_BACK)
									{
										updateDialog.dismiss();
										System.exit(0);
									}
									return false;
								}
							});
							updateDialog.show();
						} catch (Exception e)
						{
							e.printStackTrace();
						}
					} else
					{
						try
						{
							myDialog = new SplashDialog(SplashActivity.this, "更新通知", updateContent,
									new View.OnClickListener()
									{

										@Override
										public void onClick(View v)
										{
											String sdcard = Environment.getExternalStorageDirectory().getAbsolutePath();
											apkPath = sdcard + "/xiaomei/xiaomei_dy_apk/" + updateResp.list.version + "dy.apk";
											File sdcardFile = new File(apkPath);
											if (sdcardFile.exists() && updateResp.list.size == sdcardFile.length())
											{
												Log.i("aab", "安装");
												Intent apkIntent = new Intent(Intent.ACTION_VIEW);
												apkIntent
														.setDataAndType(Uri.parse("file://" + apkPath),
																"application/vnd.android.package-archive");
												apkIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
												startActivity(apkIntent);

											} else if (sdcardFile.exists() && updateResp.list.size != sdcardFile.length())
											{
												sdcardFile.delete();
												downloadOverMobile();
											} else
											{
												downloadOverMobile();
											}
											myDialog.dismiss();

										}
									}, new View.OnClickListener()
							{

									@Override
									public void onClick(View v)
									{
										showAd();
										myDialog.dismiss();
									}
								});
								myDialog.setCancelable(false);
								myDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
									@Override
									public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
										if (keyCode == KeyEvent.KEYCODE_BACK) {
											myDialog.dismiss();
											showAd();
										}
										return false;
									}
								});
								myDialog.show();
						} catch (Exception e)
						{
							e.printStackTrace();
						}

					}
				}
			}

			// Sent whatever branch ran above. updateHandler writes the answer to the cache under
			// "updateResp", where the next launch reads it.
			CommonController.getInstance()
					.postNoProgressDialog("http://api.jobsite.example/FastRecruit/checkUpdate", params, this, updateHandler,
							UpdateResp.class);
		} catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 with result code 1 closes the splash. Any other result re-runs
		// initSplash, which builds a new timer and re-sends the launch requests.
		if (requestCode == 1 && resultCode == 1)
		{
			finish();
		} else
		{
			initSplash();
		}
	}

	/**
	 * Shows the ad the previous launch cached and starts the countdown, then requests a fresh ad
	 * that adHandler stores for the next launch. A newly configured ad therefore appears one
	 * launch later.
	 */
	private void showAd()
	{
		// 显示广告条

		final SplashResp resp = (SplashResp) cache.getAsObject("splash_resp");

		// Needs code 1 and a non-empty data list, and only the first entry is used. Anything else
		// falls to the plain countdown branch.
		if (resp != null && resp.code == 1 && resp.data != null && !resp.data.isEmpty())
		{
			// The countdown starts only from these callbacks. On failure it keeps the current
			// remainingSeconds; on success it switches to the ad's show_seconds, so the ad stays
			// visible for its configured time once it has appeared.
			imageLoader.displayImage(resp.data.get(0).logo, adImage, new ImageLoadingListener() {
				@Override
				public void onLoadingStarted(String s, View view) {
				}

				@Override
				public void onLoadingFailed(String s, View view, FailReason failReason) {
					countdownText.setVisibility(View.VISIBLE);
					countdownText.setText(remainingSeconds + "秒后关闭");
					try {
						countdownTimer.schedule(countdownTask, 1000, 1000);
					} catch (Exception e) {
						HttpLog.i("aab", "e = " + e);
					}
				}

				@Override
				public void onLoadingComplete(String s, View view, Bitmap bitmap) {
					// show_seconds must be a decimal integer string, because Integer.valueOf
					// rejects anything else. For example, "5" gives about five ticks before
					// navigateNext runs.
					remainingSeconds = Integer.valueOf(resp.data.get(0).show_seconds);
					countdownText.setVisibility(View.VISIBLE);
					countdownText.setText(resp.data.get(0).show_seconds + "秒后关闭");
					try {
						countdownTimer.schedule(countdownTask, 1000, 1000);
					} catch (Exception e) {
						HttpLog.i("aab", "e = " + e);
					}
				}

				@Override
				public void onLoadingCancelled(String s, View view) {
				}
			});
			// A tap cancels the countdown and calls navigateNext first, which starts the normal
			// destination, then starts the linked screen on top of it. "html" opens link_url in
			// UrlFragmentActivity, "jobdetail" opens a job from link_id, and "merchant" or an
			// empty link does nothing.
			adImage.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{

					if (TextUtils.equals(resp.data.get(0).link_type, "html"))
					{
						if (!TextUtils.isEmpty(resp.data.get(0).link_url))
						{
							skipped = true;
							countdownTimer.cancel();
							navigateNext();
							Intent mIntent = new Intent(SplashActivity.this, UrlFragmentActivity.class);
							mIntent.putExtra("title", resp.data.get(0).title);
							mIntent.putExtra("url_string", resp.data.get(0).link_url);
							startActivity(mIntent);
							overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
							finish();
						}
					} else if (TextUtils.equals(resp.data.get(0).link_type, "jobdetail"))
					{
						if (!TextUtils.isEmpty(resp.data.get(0).link_id))
						{
							skipped = true;
							countdownTimer.cancel();
							navigateNext();
							// link_id 形如 .../merchant/<商家id>/job/<职位id>/
							String link_id = resp.data.get(0).link_id;
							// Example: link_id "merchant/12/job/34" splits into
							// ["merchant","12","job","34"], so index 1 is the merchant id and
							// index 3 the job id. link_id therefore needs at least four segments.
							String[] array = link_id.split("/");
							Log.i("aab", "JOBID = " + array[3]);
							Log.i("aab", "MERCHANTID = " + array[1]);
							Intent mIntent = new Intent(SplashActivity.this, JobDetailActivityNewFrist.class);
							mIntent.putExtra("jobId", array[3]);
							mIntent.putExtra("merchant_id", array[1]);
							startActivity(mIntent);
							overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
							finish();
						}
					} else if (TextUtils.equals(resp.data.get(0).link_type, "merchant"))
					{
						// 商家类型不处理点击
					}
				}
			});

			// Tapping the countdown text skips the rest of the wait and goes straight to the next
			// screen.
			countdownText.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					countdownTimer.cancel();
					navigateNext();
				}
			});
		} else
		{
			// 没有可用的广告缓存
			countdownText.setVisibility(View.VISIBLE);
			// No usable cached ad: the countdown runs from the current remainingSeconds, which is
			// 3 by default.
			countdownText.setText(remainingSeconds + "秒后关闭");
			try
			{
				countdownTimer.schedule(countdownTask, 1000, 1000);
			} catch (Exception e)
			{
				HttpLog.i("aab", "e = " + e);
			}
		}
		// 显示广告条
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		// Asks for the app-start ad. adHandler caches the reply under "splash_resp" for showAd on
		// the next launch.
		params.put("location_type", "app_start");
		CommonController.getInstance()
				.postWithAKNoDialog("http://jp.jobsite.example/jp/app/v1/ad/queryAdByChannelLocationv1", params, this,
						adHandler, SplashResp.class);
	}

	/**
	 * On Wi-Fi the download starts straight away. On mobile data the user is asked first, and
	 * cancelling or pressing back returns to showAd. With neither connection, only a toast is
	 * shown.
	 */
	private void downloadOverMobile()
	{
		if (Network.isWifiAvailable(this))
		{
			AppsItem apkApps = new AppsItem();
			apkApps.url = apkUrl;
			apkApps.title = "店长急聘";
			startDownload(apkApps);
		} else if (Network.isMobileAvailable(this))
		{
			try
			{
				myNetDialog = new SplashMyDialog(SplashActivity.this, "提示", "当前处于2G/3G/4G网络，继续下载将消耗流量",
						new View.OnClickListener()
						{

							@Override
							public void onClick(View v)
							{
								AppsItem apkApps = new AppsItem();
								apkApps.url = apkUrl;
								apkApps.title = "店长急聘";
								startDownload(apkApps);
								myNetDialog.dismiss();
							}
						}, new View.OnClickListener()
				{

					@Override
					public void onClick(View v)
					{
						showAd();
						myNetDialog.dismiss();
					}
				});
				myNetDialog.setCancelable(false);
				myNetDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
						if (keyCode == KeyEvent.KEYCODE_BACK) {
							showAd();
							myNetDialog.dismiss();
						}
						return false;
					}
				});
				myNetDialog.show();
			} catch (Exception e)
			{
				e.printStackTrace();
			}

		} else
		{
			Toast.makeText(this, "网络连接异常", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Marks the item as started (t_install 1, progress 0), announces it on EventBus, starts the
	 * notification service and downloads into the xiaomei_dy_apk folder as "<version>dy.apk".
	 * Progress drives downloadDialog through downloadHandler, and onFinish hands the file to
	 * installApk.
	 */
	private void startDownload(final AppsItem item)
	{
		item.t_install = 1;
		item.progress = 0;
		EventBus.getDefault().post(new AppEvent.OnDownloadStartEvent(item));

		downloadDialog = new SplashDownloadDialog(SplashActivity.this);

		downloadDialog.setCanceledOnTouchOutside(false);

		String sdcard = Environment.getExternalStorageDirectory().getAbsolutePath();
		apkPath = sdcard + "/xiaomei/xiaomei_dy_apk/" + updateResp.list.version + "dy.apk";
		final File apkFile = new File(apkPath);

		// The notification service is started before the download so it is running when the
		// EventBus progress events are posted.
		startService(new Intent(this, DownloadNotificationService.class));
		DownloadUtils.start(this, apkFile, item.url, new DownloadUtils.DownloadListener()
		{
			private long lastUpdate;

			@Override
			public void onStart(int length)
			{
			}

			@Override
			public void onProgress(int length, float progress)
			{
				// Progress updates are throttled to one every 300 ms and ignored once t_install is
				// 4. Message what 0 carries the whole-number percentage in arg1 for
				// downloadHandler.
				if (item.t_install != 4 && System.currentTimeMillis() - lastUpdate > 300)
				{
					item.t_install = 1;
					item.progress = (int) progress;
					lastUpdate = System.currentTimeMillis();
					Message message = Message.obtain();
					message.what = 0;
					message.arg1 = item.progress;
					downloadHandler.sendMessage(message);
					EventBus.getDefault().post(new AppEvent.OnDownloadingEvent(item));
				}
			}

			@Override
			public void onFinish()
			{
				// Message what 1 tells downloadHandler to close the dialog. installApk then
				// launches the installer only if the file size matches.
				item.t_install = 3;
				item.progress = 100;
				EventBus.getDefault().post(new AppEvent.OnDownloadFinishEvent(item));
				Message message = Message.obtain();
				message.what = 1;
				downloadHandler.sendMessage(message);
				installApk(item);
			}

			@Override
			public void onCancel()
			{
				// A cancelled download leaves a partial file, so it is deleted here.
				apkFile.delete();
			}
		});
	}

	/**
	 * Rebuilds the same path as startDownload and opens the system package installer through an
	 * ACTION_VIEW file URI, but only when the file exists and its length equals list.size.
	 * Otherwise it does nothing.
	 */
	private void installApk(final AppsItem item)
	{
		item.t_install = 3;
		item.progress = 100;
		String sdcard = Environment.getExternalStorageDirectory().getAbsolutePath();
		apkPath = sdcard + "/xiaomei/xiaomei_dy_apk/" + updateResp.list.version + "dy.apk";
		File sdcardFile = new File(apkPath);
		if (sdcardFile.exists() && updateResp.list.size == sdcardFile.length())
		{
			Intent apkIntent = new Intent(Intent.ACTION_VIEW);
			apkIntent.setDataAndType(Uri.parse("file://" + apkPath),
					"application/vnd.android.package-archive");
			apkIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(apkIntent);
		}
	}

	/**
	 * Registers the device with the server. The reply goes to a bare Handler and is not read.
	 */
	private void pushDeviceInfo()
	{
		String versonName = android.os.Build.VERSION.RELEASE;
		String model = android.os.Build.MODEL;
		TimeZone thisTime = TimeZone.getDefault();
		String timeZone = thisTime.toString();
		String zone = thisTime.getID();
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("openudid", deviceId);
		params.put("client_type", "android");
		params.put("os", versonName);
		params.put("channel", Common.encode(getChanel(this)));
		params.put("zone", thisTime.getID());
		params.put("device", model);
		params.put("version", Common.getVersionName(SplashActivity.this));
		String mobile = SharedPreferenceUtil.getInfoString(SplashActivity.this, "phone");
		// Stored phone numbers may contain spaces, so they are stripped before sending.
		if (!TextUtils.isEmpty(mobile))
		{
			params.put("mobile", mobile.replace(" ", ""));
		}
		// The link fields are added only for logged-in users who have chosen an identity. Shop
		// owners (is_dz) send their company id, and everyone else sends their user id.
		if (SharedPreferenceUtil.isLogin(SplashActivity.this) && SharedPreferenceUtil
				.getInfoBoolean(SplashActivity.this, "has_identity", false))
		{
			if (SharedPreferenceUtil.getInfoBoolean(SplashActivity.this, "is_dz", false))
			{// 是商家
				params.put("link_type", "company");
				params.put("link_id", SharedPreferenceUtil.getInfoString(SplashActivity.this, "companyid"));
			} else
			{
				params.put("link_type", "user");
				params.put("link_id", SharedPreferenceUtil.getInfoString(SplashActivity.this, "userId"));
			}
		}

		CommonController.getInstance()
				.postNoToken("http://api.jobsite.example/System/pushDevice", params, this, new Handler(), GetDidResp.class);
	}

	/**
	 * Registers MessageReceiver for MESSAGE_RECEIVED_ACTION with filter priority 1000. onDestroy
	 * unregisters it.
	 */
	public void registerMessageReceiver()
	{
		messageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		filter.setPriority(1000);
		filter.addAction(SplashActivity.MESSAGE_RECEIVED_ACTION);
		registerReceiver(messageReceiver, filter);
	}

	public class MessageReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// The push registration ID is logged for every broadcast, before the action is
			// checked.
			String registrationID = JPushInterface.getRegistrationID(context);
			System.out.println("registid=" + registrationID);
			if (SplashActivity.MESSAGE_RECEIVED_ACTION.equals(intent.getAction()))
			{
				String messge = intent.getStringExtra(SplashActivity.KEY_MESSAGE);
				String extras = intent.getStringExtra(SplashActivity.KEY_EXTRAS);
				StringBuilder showMsg = new StringBuilder();
				showMsg.append(SplashActivity.KEY_MESSAGE + " : " + messge + "\n");
			}
		}
	}

	/**
	 * Handler
	 */
	private Handler adHandler = new Handler()
	{

		@Override
		public void handleMessage(Message msg)
		{
			// Stores the reply under "splash_resp". showAd reads this value on the next launch,
			// not the current one.
			SplashResp resp = (SplashResp) msg.obj;
			cache.put("splash_resp", resp);
		}
	};

	/**
	 * Caches the update check under "updateResp", which initSplash reads on the next launch.
	 */
	private Handler updateHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			UpdateResp respUpdate = (UpdateResp) msg.obj;
			ACache.get(SplashActivity.this).put("updateResp", respUpdate);

		}
	};

	/**
	 * Runs on the main thread, so the Timer thread can refresh the countdown text through it. The
	 * message carries no data; the value is read from remainingSeconds.
	 */
	private Handler countdownHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			countdownText.setText(remainingSeconds + "秒后关闭");
		}
	};

	private Handler loginHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			BaseBean resp = (BaseBean) msg.obj;
			if (resp != null)
			{
				// Login is checked again because it may have completed while the uid request was
				// in flight. Only a user who is still logged out gets the check code cleared and
				// the new uid saved, and a null reply changes nothing.
				if (!SharedPreferenceUtil.isLogin(SplashActivity.this))// 二次判断
				{
					// 清空验证码，保存新的uid
					SharedPreferenceUtil.putInfoString(SplashActivity.this, "checkcode", "");
					SharedPreferenceUtil.putInfoString(SplashActivity.this, "uid", resp.uid);
				}
			}
		}
	};

	/**
	 * Caches the DID reply and saves did to preferences, then shows the partner logo or hides the
	 * view when logo is empty. A null reply removes the cached entry.
	 */
	private Handler didHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			didResp = (GetDidResp) msg.obj;
			if (didResp != null)
			{
				cache.put("GetDidResp", didResp, 86400);
				SharedPreferenceUtil.putInfoString(SplashActivity.this, "did", didResp.did);
				if (!TextUtils.isEmpty(didResp.logo))
				{
					imageLoader.displayImage(didResp.logo, splashLogo);
					if (splashLogo != null)
					{
						splashLogo.setVisibility(View.VISIBLE);
					}
				} else
				{
					if (splashLogo != null)
					{
						splashLogo.setVisibility(View.GONE);
					}
				}
			} else
			{
				cache.remove("GetDidResp");
			}
		}
	};

	/**
	 * The first progress message (what 0) shows the dialog, and each one updates its percentage.
	 * Any other what closes it. downloadDialog is created in startDownload, so messages can only
	 * come after that.
	 */
	private Handler downloadHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			if (msg.what == 0)
			{
				int process = msg.arg1;
				if (!downloadDialog.isShowing())
				{
					downloadDialog.show();
				}
				downloadDialog.setProgress(process);

			} else
			{
				if (downloadDialog.isShowing())
				{
					downloadDialog.dismiss();
				}
			}
		}
	};

	private Handler completeHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			CompleteResp resp = (CompleteResp) msg.obj;
			if (resp != null && resp.success == 1)
			{
				// Example: company_is_complete "1" with user_is_complete "0" sets hasMerchant true
				// and hasResume false. A "-1" in either field clears both flags.
				if (TextUtils.equals(resp.list.company_is_complete, "-1") || TextUtils
						.equals(resp.list.user_is_complete, "-1"))
				{
					SharedPreferenceUtil.putInfoBoolean(SplashActivity.this, "hasMerchant", false);
					SharedPreferenceUtil.putInfoBoolean(SplashActivity.this, "hasResume", false);
				} else
				{
					if (TextUtils.equals(resp.list.company_is_complete, "1"))
					{// 进入商家端
						SharedPreferenceUtil.putInfoBoolean(SplashActivity.this, "hasMerchant", true);
					} else
					{
						SharedPreferenceUtil.putInfoBoolean(SplashActivity.this, "hasMerchant", false);
					}

					// A completed resume leaves hasResume as handleResumeStep set it. This
					// callback only ever clears that flag.
					if (TextUtils.equals(resp.list.user_is_complete, "1"))
					{
						// 简历已完成时保持原有状态
					} else
					{
						SharedPreferenceUtil.putInfoBoolean(SplashActivity.this, "hasResume", false);
					}
				}
			}
		}
	};

	/**
	 * Runs only for logged-in users. It asks whether the company and resume profiles are complete,
	 * and for non-owners also fetches the resume registration step; both replies update flags that
	 * navigateNext uses.
	 */
	private void checkProfileComplete()
	{
		if (SharedPreferenceUtil.isLogin(SplashActivity.this))
		{
			LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
			params.put("company_id", SharedPreferenceUtil.getInfoString(SplashActivity.this, "companyid"));
			params.put("user_id", SharedPreferenceUtil.getInfoString(SplashActivity.this, "userId"));
			CommonController.getInstance()
					.postNoProgressDialog("http://api.jobsite.example/FastRecruit/isComplete", params, this, completeHandler,
							CompleteResp.class);

			// 不是店长时查询简历注册步骤
			if (!SharedPreferenceUtil.getInfoBoolean(Util.getContext(), "is_dz", false))
			{
				loadResumeStep();
			}
		}
	}

	/**
	 * Results are delivered on the main thread, and errors pass through NetErrorAction to a toast.
	 */
	private void loadResumeStep()
	{
		Api.getInstance().getStepResume()
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(response -> handleResumeStep(response),
						new NetErrorAction(e -> showNetError(e)));
	}

	private void showNetError(HttpError e)
	{
		ToastUtil.showToast(this, getString(R.string.icon_error), e.getMessage(), Toast.LENGTH_SHORT);
	}

	private void handleResumeStep(JobResponse<RegisterStepBean> resp)
	{
		// hasResume is cleared first, so only a finished registration (step 5) sets it back to
		// true.
		SharedPreferenceUtil.putInfoBoolean(SplashActivity.this, "hasResume", false);
		if (resp.getSuccess() != 1)
		{
			RegisterHelper.getHelper().setCurrnetStep(0);
		} else
		{
			RegisterStepBean bean = resp.getList();
			RegisterStepBean.UserAppend user_append = bean.user_append;
			RegisterStepBean.EducationExp educationExp = bean.education_experience;
			RegisterStepBean.WorkExp work_experience = bean.work_experience;
			// Without user_append, registration starts again from step 0.
			if (user_append == null)
			{
				RegisterHelper.getHelper().setCurrnetStep(0);
				return;
			}

			boolean isSchool = "在校生".equals(user_append.first_job_time);
			RegisterHelper.getHelper().setSchool(isSchool);

			String step = user_append.register_step;
			int currentStep = 0;
			// Maps register_step to a step index for RegisterHelper. "education" and
			// "work_experience" swap between 2 and 4 depending on whether first_job_time marks a
			// student. For example, a student at "education" gets 2 and a non-student gets 4; an
			// unknown or null step stays 0.
			if ("base".equals(step))
			{
				currentStep = 1;
			} else if ("education".equals(step))
			{
				if (isSchool)
				{
					currentStep = 2;
				} else
				{
					currentStep = 4;
				}
			} else if ("work_experience".equals(step))
			{
				if (!isSchool)
				{
					currentStep = 2;
				} else
				{
					currentStep = 4;
				}
			} else if ("intention".equals(step))
			{
				currentStep = 3;
			} else if ("self_evaluate".equals(step))
			{
				currentStep = 5;
			}

			// Step 5 marks the resume as complete, so only hasResume is set. Any other step goes
			// to RegisterHelper, and navigateNext later asks it for the screen through
			// nextRegister.
			if (currentStep == 5)
			{
				SharedPreferenceUtil.putInfoBoolean(SplashActivity.this, "hasResume", true);
			} else
			{
				RegisterHelper.getHelper().setCurrnetStep(currentStep);
			}
		}

	}

	/**
	 * 界面跳转
	 */
	private void navigateNext()
	{
		// Routing: a logged-out user goes to check-code login, and a user with no identity goes to
		// ChangeActerActivity. A shop owner goes to DzMainActivity when hasMerchant is set,
		// otherwise to FinishInfoActivity with from=login. A job seeker goes to MainActivity when
		// hasResume is set, otherwise to a registration screen. Every path ends with a fade
		// transition and finishing the splash.
		if (SharedPreferenceUtil.isLogin(SplashActivity.this))
		{
			if (SharedPreferenceUtil.getInfoBoolean(SplashActivity.this, "has_identity", false))
			{// true:选择了求职者或者店长
				if (SharedPreferenceUtil.getInfoBoolean(SplashActivity.this, "is_dz", false))
				{// 是商家
					Log.i("aab", "" + SharedPreferenceUtil.getInfoBoolean(SplashActivity.this, "hasMerchant", false));
					if (SharedPreferenceUtil.getInfoBoolean(SplashActivity.this, "hasMerchant", false))
					{
						startActivity(new Intent(SplashActivity.this, DzMainActivity.class));
					} else
					{
						// 商家信息未完成，进入完善信息页面
						Intent intent = new Intent(SplashActivity.this, FinishInfoActivity.class);
						intent.putExtra("from", "login");
						startActivity(intent);
					}
				} else
				{
					if (SharedPreferenceUtil.getInfoBoolean(SplashActivity.this, "hasResume", false))
					{
						startActivity(new Intent(SplashActivity.this, MainActivity.class));
					} else
					{
						// The class comes from the step handleResumeStep gave RegisterHelper, if
						// that reply arrived before the countdown ended.
						Class clazz = RegisterHelper.getHelper().nextRegister();

						Intent mIntent = new Intent();
						mIntent.setClass(SplashActivity.this, clazz);
						startActivity(mIntent);
						finish();
					}

				}
			} else
			{
				// 选择开始方式
				startActivity(new Intent(SplashActivity.this, ChangeActerActivity.class));
			}
		} else
		{
			// 登录方式
			startActivity(new Intent(SplashActivity.this, DzCheckCodeLoginActivity.class));
		}
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
		SplashActivity.this.finish();
	}

	/**
	 * Reads InstallChannel from the application's manifest meta-data. "000000" is returned when
	 * the key is missing or the lookup throws, for example when there is no meta-data bundle at
	 * all.
	 */
	public String getChanel(Context context)
	{
		String channel = "000000";
		try
		{
			Object o = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData
					.get("InstallChannel");
			// Any meta-data type is accepted and turned into text with toString.
			if (o != null)
			{
				channel = o.toString();
			}
		} catch (Exception e)
		{
		}
		return channel;
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Cancelling the timer keeps a late tick from calling navigateNext after the activity is
		// gone. The receiver registered in initSplash is also removed here.
		countdownTimer.cancel();
		unregisterReceiver(messageReceiver);
		StatService.onStop(this);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Page tracking for both analytics SDKs; each onResume report is matched by an onPause
		// report below.
		StatService.onResume(this);
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause()
	{
		super.onPause();
		StatService.onPause(this);
		MobclickAgent.onPause(this);
	}

	/**
	 * True when either Wi-Fi or mobile data reports a connected network. Each helper below treats
	 * a missing NetworkInfo as not connected.
	 */
	public boolean checkNetWork(Context context) {
		boolean isWIFI = isWIFI(context);
		boolean isMobile = isMobile(context);
		return (isWIFI || isMobile);// 网络至少有一个可用
	}

	public boolean isWIFI(Context context) {
		connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (networkInfo != null)
		{
			return networkInfo.isConnected();
		} else
		{
			return false;
		}
	}

	public boolean isMobile(Context context) {
		connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		if (networkInfo != null)
		{
			return networkInfo.isConnected();
		} else
		{
			return false;
		}
	}

	@Override
	public void onStart() {
		super.onStart();

		// Loads chat groups and conversations on a worker thread so onStart is not blocked. It is
		// skipped when the helper reports no logged-in session.
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (DemoHelper.getInstance().isLoggedIn()) {
					EMClient.getInstance().groupManager().loadAllGroups();
					EMClient.getInstance().chatManager().loadAllConversations();
				}
			}
		}).start();
	}
}
