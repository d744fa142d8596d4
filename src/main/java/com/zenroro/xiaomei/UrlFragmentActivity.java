/*
 * Shows one web page inside the app. onCreate reads a title and a URL from the intent extras
 * "title" and "url_string", sets up the shared static WebView with JavaScript and MyWebViewClient,
 * loads the URL, and then calls init to bind the views. The back button and the system back key
 * both go through finishUrlFragmentActivity. The WebView's cache, history and form data are
 * cleared after each page finishes, on load errors, and in onDestroy, which also deletes two
 * WebView database files.
 */
package com.zenroro.xiaomei;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenroro.xiaomei.util.ScreenManager;

public class UrlFragmentActivity extends BaseActivity{
	private TextView tvTop;
	private String titleString;
	private ImageView ivBack ;
	private String detail;
	/**
	 * Static, so one reference is shared by every instance of this activity; init reassigns it
	 * from the current layout.
	 */
	public static WebView webView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 将此activity推到堆栈中
		ScreenManager.getScreenManager().pushActivity(this);

		// 获取intent传递过来的数据（两个）
		titleString = getIntent().getStringExtra("title");
		detail = getIntent().getStringExtra("url_string");
		// 使用自己的MyWebViewClient打开url
		MyWebViewClient myWebView = new MyWebViewClient();
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(myWebView);
		webView.loadUrl(detail);

		init();
	}

	@Override
	public void init() {
		webView = (WebView) findViewById(R.id.webView);
		tvTop = (TextView) findViewById(R.id.tvTop);
		tvTop.setText(titleString);
		ivBack = (ImageView) findViewById(R.id.ivBack);
		ivBack.setVisibility(View.VISIBLE);
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishUrlFragmentActivity();
			}
		});
	}
	
	/** 
     * * 清除webview缓存、历史和表单数据 
     * * @param webView 
     */  
    private void clearWebViewCache(WebView webView) { 
    	WebView view = webView;
    	view.clearCache(true); 
        view.clearHistory(); 
        view.clearFormData(); 
    }
	
    
    /**页面销毁时清除webView缓存*/
	@Override
	public void onDestroy() {
		super.onDestroy();
		clearWebViewCache(webView);
		 try {  
	            // The deletes are wrapped so that a failure only prints the stack trace and
	            // destroy still completes.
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
	public void onBackPressed() {
		finishUrlFragmentActivity();
	}

	private void finishUrlFragmentActivity() {
		// 接收返回的from跳转来源
		String fromString = getIntent().getStringExtra("from");
		// 从推送进入时返回主页面
		if (!TextUtils.isEmpty(fromString)) {
			// Only "myPushReceive" starts MainActivity, without calling finish, so this activity
			// stays on the stack. A null, empty or any other value just finishes it.
			if (fromString.equals("myPushReceive")) {
				Intent intent = new Intent(UrlFragmentActivity.this, MainActivity.class);
				startActivity(intent);
			} else {
				finish();
			}
		} else {
			finish();
		}
	}

	// MyWebViewClient是自定义的
	private class MyWebViewClient extends WebViewClient {
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loading the link here and returning true keeps every navigation inside this WebView
			// rather than handing it to another app.
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// Clearing after each page means no cache or history is kept from one page to the
			// next.
			clearWebViewCache(view);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			clearWebViewCache(view);

		}

	}

};
