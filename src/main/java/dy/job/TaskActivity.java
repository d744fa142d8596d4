/*
 * Shows the user's task page in a WebView and, when a certain package is not installed, offers to
 * download and install it. init reads the user id and the version_url extra, shows the download
 * prompt and binds the views. onCreate then computes a static token with buildToken, loads the
 * task URL with uid and token appended, and initialises DownloadManager. Confirming the prompt
 * runs startDownload, which either launches the installed app or downloads the APK, posting
 * AppEvent updates on the default EventBus, and then calls installApk. The WebView cache is
 * cleared after each load, after load errors and on destroy.
 */
package dy.job;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.peldavik.base.R;

import dy.bean.AppsItem;
import dy.bean.BaseBean;
import dy.download.ApkUtils;
import dy.download.AppEvent;
import dy.download.DownloadManager;
import dy.download.DownloadUtils;
import dy.download.Downloader;
import dy.event.DownloadNotificationService;
import dy.util.MD5;
import dy.util.MentionUtil;
import dy.util.ScreenManager;
import dy.util.SharedPreferenceUtil;
import dy.view.MyDialog;

import java.io.File;
import java.util.concurrent.locks.ReentrantLock;

import org.greenrobot.eventbus.EventBus;

public class TaskActivity extends BaseActivity {

	private TextView titleView;
	private ImageView backButton;
	public static WebView webView;
	private ProgressBar progressBar;
	private String uid;
	/**
	 * Static field written by buildToken and read in onCreate right after that call, so every
	 * instance sees the last value computed.
	 */
	private static String token;
	private String versionUrl;
	/**
	 * Shows the error text of the BaseBean carried in msg.obj as a toast whenever its success
	 * field is not 1; msg.obj must be a BaseBean or the cast throws.
	 */
	private Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			BaseBean bean = (BaseBean) msg.obj;
			if (bean.success != 1) {
				MentionUtil.showToast(TaskActivity.this, bean.error);
			}
		}
	};

	@Override
	public void init() {
		// Read from the "uid" preference key and placed in the URL, while buildToken hashes the
		// "userId" key instead.
		uid = SharedPreferenceUtil.getInfoString(this, "uid");
		versionUrl = getIntent().getStringExtra("version_url");
		// The prompt appears only when the package is absent; on confirm it builds an AppsItem
		// whose url is the version_url extra, which is null if the extra is missing.
		if (!ApkUtils.isInstalled(this, "com.zenroro.diandian")) {
			TextView tv = new TextView(this);
			tv.setText(
					"店店-门店员工的专属社交软" + "                                                                                                                                是否下载？");
			tv.setGravity(Gravity.CENTER);
			tv.setTextColor(getResources().getColor(R.color.black));
			myDialog = new MyDialog(this, "推荐下载", "店店-门店员工的专属社交软" + "                                                                                                                                是否下载？", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AppsItem appsItem = new AppsItem();
					appsItem.url = versionUrl;
					appsItem.title = "店店";
					startDownload(appsItem);
					myDialog.dismiss();
				}
			});
			myDialog.show();
		}
		backButton = (ImageView) findViewById(com.zenroro.xiaomei.R.id.ivBack);
		webView = (WebView) findViewById(com.zenroro.xiaomei.R.id.webView);
		progressBar = (ProgressBar) findViewById(com.zenroro.xiaomei.R.id.pbLoading);
		titleView = (TextView) findViewById(com.zenroro.xiaomei.R.id.tvTop);
		titleView.setText("我的任务");
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				TaskActivity.this.finish();
			}
		});
	}

	@Override
	public void loadViewLayout() {
		setContentView(com.zenroro.xiaomei.R.layout.url_taskactivity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ScreenManager.getScreenManager().pushActivity(this);
		String url = "http://api.app.example/User/GetUserTask";
		// Must run before loadUrl below because it stores the token the URL embeds; the last path
		// segment, GetUserTask, is part of the hashed input.
		buildToken(url, this);
		WebViewClient webViewClient = new TaskWebClient();
		// Relies on init having assigned webView during super.onCreate, otherwise this call throws
		// a NullPointerException.
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		webView.setWebViewClient(webViewClient);
		// The final URL has the form base/header_type/1/uid/<uid>/token/<md5>; a null uid is
		// appended as the text "null".
		webView.loadUrl(url + "/header_type/1/uid/" + uid + "/token/" + token);
		// The logged URL leaves out the token segment.
		Log.i("aad", "Url" + url + "/header_type/1/uid/" + uid);

		DownloadManager.init();
	}

	/**
	 * 清除WebView缓存
	 */
	private void clearWebCache(WebView webView) {
		// Clears disk as well as memory cache (true), the back/forward history and saved form data
		// of the given view.
		webView.clearCache(true);
		webView.clearHistory();
		webView.clearFormData();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Any exception from the database deletions is printed, not propagated.
		clearWebCache(webView);
		try {
			this.deleteDatabase("webview.db");
			this.deleteDatabase("webviewCache.db");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	class TaskWebClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			progressBar.setVisibility(View.VISIBLE);
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			progressBar.setVisibility(View.GONE);
			// Clearing after each load also wipes history, so the WebView never has pages to go
			// back to.
			clearWebCache(view);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			progressBar.setVisibility(View.GONE);
			clearWebCache(view);
		}
	}

	@Override
	public void onBackPressed() {
		backToPrevious();
	}

	/**
	 * 返回上个页面
	 */
	private void backToPrevious() {
		String strFrom = getIntent().getStringExtra("from");
		// 判断是从push通知过来
		if (!TextUtils.isEmpty(strFrom) && strFrom.equals("myPushReceive")) {
			startActivity(new Intent(TaskActivity.this, MainActivity.class));
			return;
		}
		finish();
	}

	/**
	 * 生成Token
	 */
	private static String buildToken(String appUrl, Context context) {
		ReentrantLock reentrantLock = new ReentrantLock();
		reentrantLock.lock();
		// 获取url地址的end字符串
		String[] str = appUrl.split("/");
		String end = str[str.length - 1];
		String uid = SharedPreferenceUtil.getInfoString(context, "userId");
		if (TextUtils.isEmpty(uid)) {
			// A missing user id or check code is replaced by a fixed fallback, and a stored check
			// code of 9 contributes nothing to the hash.
			uid = "088888";
		}
		String valcode = SharedPreferenceUtil.getInfoString(context, "checkcode");
		if (TextUtils.isEmpty(valcode)) {
			valcode = "000000";
		} else if (valcode.equals("9")) {
			valcode = "";
		}
		// The hash input is uid, check code, URL end and a constant suffix joined with no
		// separators, then replaced by its MD5 via MD5.getMD5.
		token = uid + valcode + end + "X520";
		token = MD5.getMD5(token);
		reentrantLock.unlock();
		return token;
	}

	private void startDownload(final AppsItem app) {
		// State 1 with progress 0 is announced before knowing whether a download happens, so
		// listeners see a start event even when the installed app is simply launched.
		app.t_install = 1;
		app.progress = 0;
		EventBus.getDefault().post(new AppEvent.OnDownloadStartEvent(app));

		final File file = ApkUtils.getDownloadFile(app);
		// 已安装则直接打开应用
		String pkgName = "com.zenroro.diandian";
		// A non-null launch intent means the package is installed; it is opened and nothing is
		// downloaded.
		Intent intent = this.getPackageManager().getLaunchIntentForPackage(pkgName);
		if (intent != null) {
			this.startActivity(intent);
		} else {
			startService(new Intent(this, DownloadNotificationService.class));
			Toast.makeText(this, "正在下载", Toast.LENGTH_SHORT).show();
			// 开始下载
			Downloader d = DownloadUtils.start(this, file, app.url, new DownloadUtils.DownloadListener() {

				// Starts at 0, so the first onProgress call always posts.
				private long lastProgressTime;

				@Override
				public void onStart(int mode) {
				}

				@Override
				public void onProgress(int state, float progress) {
					// Progress events are throttled to one per 300 ms and suppressed once
					// t_install is 4; with calls at 0, 100, 250 and 400 ms after a post, only the
					// 400 ms one posts. Progress is truncated to int.
					if (app.t_install != 4 && System.currentTimeMillis() - lastProgressTime > 300) {
						app.t_install = 1;
						app.progress = (int) progress;
						this.lastProgressTime = System.currentTimeMillis();
						EventBus.getDefault().post(new AppEvent.OnDownloadingEvent(app));
					}
				}

				@Override
				public void onFinish() {
					// 通知下载完成
					app.t_install = 3;
					// Completion posts the finish event, removes the Downloader registered under
					// app.url, then installs the file ApkUtils.getDownloadFile gives for app.
					app.progress = 100;
					EventBus.getDefault().post(new AppEvent.OnDownloadFinishEvent(app));
					// 删除下载对象
					DownloadManager.remove(app.url);
					// 安装Apk
					installApk(app);
				}

				@Override
				public void onCancel() {
					// 如果取消了，就删除当前文件
					file.delete();
				}
			});

			// 添加到下载列表
			DownloadManager.add(app.url, d);
		}
	}

	private void installApk(AppsItem app) {
		// Re-applies state 3 and progress 100 and posts OnApkInstallEvent before handing the file
		// to ApkUtils.install.
		app.t_install = 3;
		app.progress = 100;
		EventBus.getDefault().post(new AppEvent.OnApkInstallEvent(app));
		File file = ApkUtils.getDownloadFile(app);
		ApkUtils.install(this, file);
	}

}
