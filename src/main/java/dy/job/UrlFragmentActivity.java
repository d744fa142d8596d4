/*
 * Shows a web page in an embedded WebView and lets the user share that page through a bottom
 * dialog offering four ShareSDK platforms. init() reads the title, URL and type extras, builds the
 * WebView and wires the buttons, and onCreate() then sets up JavaScript and the page client and
 * loads the URL. Each in-page navigation updates shareUrl, so a share always carries the most
 * recently navigated address. The activity is the PlatformActionListener for every share, and its
 * callbacks report the outcome with a toast.
 */
package dy.job;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.zenroro.xiaomei.R;

import dy.bean.ShareList;
import dy.util.MentionUtil;
import dy.util.ScreenManager;

import java.util.HashMap;

/**
 * The WebView is created in init() with the application context, and it is torn down and its cache
 * databases deleted in onDestroy().
 */
public class UrlFragmentActivity extends BaseActivity implements
		PlatformActionListener {
	public WebView webView;
	private String url;
	private String title;
	private ImageView backButton;
	private ImageView shareButton;
	private Dialog shareDialog;
	private TextView titleView;
	private ProgressBar loadingBar;
	/**
	 * Starts as the intent URL and is overwritten on each navigation the client intercepts.
	 */
	private String shareUrl;
	private String type;

	@Override
	@SuppressLint("SetJavaScriptEnabled")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ScreenManager.getScreenManager().pushActivity(this);
		// This block relies on init() having already assigned webView and url; if either is null,
		// the exception is caught and only printed, and no page loads.
		try {

			PageWebViewClient mWebViewClient = new PageWebViewClient();

			webView.getSettings().setJavaScriptEnabled(true);

			webView.setWebChromeClient(new WebChromeClient());

			webView.setWebViewClient(mWebViewClient);

			webView.loadUrl(url);

		} catch (Exception e) {

			e.printStackTrace();
		}

	}

	/**
	 * Shows loadingBar while a navigation starts and hides it again when the page finishes or
	 * fails.
	 */
	class PageWebViewClient extends WebViewClient {

		private PageWebViewClient() {
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			loadingBar.setVisibility(View.VISIBLE);
			// Records the new address so that a later share points at the page now shown rather
			// than the one first opened.
			shareUrl = url;
			System.out.println("shareUrl==" + shareUrl);
			view.loadUrl(url);

			// Returning true after loadUrl keeps each link inside this WebView instead of handing
			// it to another app.
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {

			loadingBar.setVisibility(View.GONE);
			// Cache, history and form data are wiped after every load, so the WebView never keeps
			// back history; the back key leaves through exitActivity() instead.
			clearWebViewData(view);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);

			loadingBar.setVisibility(View.GONE);
			clearWebViewData(view);

		}

	}

	/**
	 * Each clear call is guarded, so a failure on a destroyed or half-built view is printed and
	 * does not propagate.
	 */
	private void clearWebViewData(WebView webView) {

		try {
			webView.clearCache(true);
			webView.clearHistory();
			webView.clearFormData();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			// Clearing and removing child views happen before destroy(), because the WebView must
			// not be used once it is destroyed.
			clearWebViewData(webView);
			webView.removeAllViews();
			webView.destroy();
			deleteDatabase("webview.db");
			deleteDatabase("webviewCache.db");

		} catch (Exception e) {

			e.printStackTrace();
		}

	}

	@Override
	public void loadViewLayout() {

		setContentView(R.layout.url_fragment);

	}

	@Override
	public void init() {
		title = getIntent().getStringExtra("title");
		url = getIntent().getStringExtra("url_string");
		type = getIntent().getStringExtra("type");
		// Seeds shareUrl so that sharing before any navigation uses the original URL.
		shareUrl = url;

		shareButton = (ImageView) findViewById(R.id.ivRight);
		shareButton.setVisibility(View.VISIBLE);
		shareButton.setImageResource(R.drawable.release);
		shareButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				ShareList lt = new ShareList();
				lt.title = title;
				if (TextUtils.equals("article", type)) {
					lt.url = shareUrl;

				} else
					lt.url = shareUrl + "/type/share";
				lt.content_text = title;
				lt.imgUrl = "http://img.example/img/main/Service/jp.png";
				// The plain content is the title, a space, the URL and a trailing space; only the
				// QQ option uses it.
				lt.content = title + " " + shareUrl + " ";

				showShareDialog(lt);

			}
		});

		webView = new WebView(getApplicationContext());
		RelativeLayout rlWebview = (RelativeLayout) this
				.findViewById(R.id.rlWebview);
		RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		webView.setLayoutParams(rlParams);
		rlWebview.addView(webView);
		titleView = (TextView) findViewById(R.id.tvTop);
		titleView.setText(title);
		backButton = (ImageView) findViewById(R.id.ivBack);
		loadingBar = (ProgressBar) findViewById(R.id.pbLoading);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				exitActivity();

			}
		});

	}

	@Override
	public void onBackPressed() {
		exitActivity();
	}

	private void exitActivity() {
		// If the "from" extra is "myPushReceive", MainActivity is started and this activity is not
		// finished; a null, empty or any other value simply finishes.
		String url_from = getIntent().getStringExtra("from");
		if (!TextUtils.isEmpty(url_from)) {
			if (url_from.equals("myPushReceive")) {
				startActivity(new Intent(this, MainActivity.class));
			} else
				finish();
		} else
			finish();

	}

	/**
	 * A new dialog is built on each call and stored in shareDialog, which onComplete() dismisses.
	 */
	private void showShareDialog(final ShareList shareList) {
		View keyView = getLayoutInflater().inflate(
				R.layout.share_choose_dialog, null);
		shareDialog = new Dialog(this,
				R.style.transparentFrameWindowStyleSharePhoto);

		shareDialog.setContentView(keyView, new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT));
		Window dialogWindow = shareDialog.getWindow();
		dialogWindow.setWindowAnimations(R.style.main_menu_animstyle);
		// These attributes are edited in place and pushed to the dialog through
		// onWindowAttributesChanged() just before show(), with y set to the screen height and the
		// width set to full.
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.x = 0;
		int mScreenHeight = getWindowManager().getDefaultDisplay().getHeight();
		lp.y = mScreenHeight;
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		keyView.findViewById(R.id.bottomItemCurrentBg1).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Platform.ShareParams sp = new Platform.ShareParams();
						sp.setTitle(shareList.title);
						sp.setText(shareList.content_text);
						sp.setUrl(shareList.url);
						sp.setImageUrl(shareList.imgUrl);

						// The first two options differ only in the platform: WeChat Moments here
						// and WeChat chat below.
						sp.setShareType(Platform.SHARE_WEBPAGE);
						Platform wechat = ShareSDK
								.getPlatform(UrlFragmentActivity.this,
										WechatMoments.NAME);
						wechat.setPlatformActionListener(UrlFragmentActivity.this);
						wechat.share(sp);

					}
				});

		keyView.findViewById(R.id.bottomItemCurrentBg2).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Platform.ShareParams sp = new Platform.ShareParams();
						sp.setTitle(shareList.title);
						sp.setText(shareList.content_text);
						sp.setUrl(shareList.url);
						sp.setImageUrl(shareList.imgUrl);

						sp.setShareType(Platform.SHARE_WEBPAGE);
						Platform wechat = ShareSDK
								.getPlatform(UrlFragmentActivity.this,
										Wechat.NAME);
						wechat.setPlatformActionListener(UrlFragmentActivity.this);
						wechat.share(sp);
					}
				});

		keyView.findViewById(R.id.bottomItemCurrentBg3).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Platform.ShareParams sp = new Platform.ShareParams();
						sp.setTitle(shareList.title);
						sp.setText(shareList.content_text);
						sp.setUrl(shareList.url);
						// For QZone the title link and a comment are also set, and no share type
						// is given.
						sp.setTitleUrl(shareList.url);
						sp.setComment("推荐");
						sp.setImageUrl(shareList.imgUrl);

						Platform qZone = ShareSDK
								.getPlatform(UrlFragmentActivity.this,
										QZone.NAME);
						qZone.setPlatformActionListener(UrlFragmentActivity.this);
						qZone.share(sp);
					}
				});

		keyView.findViewById(R.id.bottomItemCurrentBg4).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						Platform.ShareParams sp = new Platform.ShareParams();
						// QQ gets a fixed title and the combined content text instead of the page
						// title, and it is the only option that closes the dialog itself right
						// after sharing.
						sp.setTitle("服务业招聘求职神器，速来");
						sp.setUrl(shareList.url);
						sp.setTitleUrl(shareList.url);
						sp.setText(shareList.content);
						sp.setImageUrl(shareList.imgUrl);

						sp.setShareType(Platform.SHARE_WEBPAGE);

						Platform qq = ShareSDK.getPlatform(
								UrlFragmentActivity.this, QQ.NAME);
						qq.setPlatformActionListener(UrlFragmentActivity.this);
						qq.share(sp);
						shareDialog.cancel();

					}
				});

		shareDialog.onWindowAttributesChanged(lp);
		shareDialog.setCanceledOnTouchOutside(true);
		shareDialog.show();

	}

	@Override
	public void onCancel(Platform platform, int action) {
		// The dialog stays open after a cancel or an error, so the user can pick another platform.
		MentionUtil.showToast(this, "取消分享");

	}

	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> result) {
		// The null check covers the case where no share dialog has been created yet.
		if (shareDialog != null)
			shareDialog.dismiss();
		MentionUtil.showToast(this, "分享成功");

	}

	@Override
	public void onError(Platform platform, int action, Throwable error) {
		MentionUtil.showToast(this, "分享失败");

	}
}
