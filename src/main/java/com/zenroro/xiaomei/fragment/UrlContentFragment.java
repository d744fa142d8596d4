/*
 * Shows a titled page whose HTML body is fetched from the URL given in the "url_string" argument.
 * onCreate reads the arguments, onCreateView inflates the layout and sets the title and back
 * button, and onActivityCreated installs the WebViewClient and posts the request. The Handler then
 * loads the returned HTML or shows the error text. WebView cache, history and form data are wiped
 * after each page load, on load errors and on destroy.
 */
package com.zenroro.xiaomei.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenroro.xiaomei.R;
import dy.bean.WebHelpResp;
import dy.controller.CommonController;
import dy.util.MentionUtil;

/*
 * 内容详情fragment
 */
public class UrlContentFragment extends SuperFragment {
	/**
	 * Static, so all instances share it and it points at the most recently inflated WebView;
	 * contentWebView keeps this instance's own.
	 */
	public static WebView webView;
	private WebView contentWebView;
	private TextView tvTop;
	private ImageView ivBack;
	private String detail, titleString;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments must be non-null here; both values are read once and used later by init and
		// by the request.
		detail = getArguments().getString("url_string");
		titleString = getArguments().getString("title");
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		MyWebViewClient myWebView = new MyWebViewClient();
		webView.setWebViewClient(myWebView);
		// Posts the inherited map, which this class leaves empty, and expects the handler to
		// receive a WebHelpResp in msg.obj.
		CommonController.getInstance().post(detail, map, context, handler,
				WebHelpResp.class);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.url_fragment_old, container, false);
		init();
		return view;
	}

	public void init() {
		webView = (WebView) view.findViewById(R.id.webView);
		contentWebView = webView;
		tvTop = (TextView) view.findViewById(R.id.tvTop);
		tvTop.setText(titleString);
		ivBack = (ImageView) view.findViewById(R.id.ivBack);
		ivBack.setVisibility(View.VISIBLE);
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				frgm.popBackStack();
			}
		});
	}

	/*
	 * 显示webview的client ，避免通过其他浏览器来打开url
	 */
	private class MyWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// 加载url数据 .
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// 加载完成 .
			clearWebViewCache(view);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			// 加载错误 .
			super.onReceivedError(view, errorCode, description, failingUrl);
			clearWebViewCache(view);
		}
	}

	private void clearWebViewCache(WebView view) {
		view.clearCache(true);
		view.clearHistory();
		view.clearFormData();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		clearWebViewCache(webView);
		try {
			// Deletes the WebView database files by name; a failure only prints the stack trace.
			context.deleteDatabase("webview.db");
			context.deleteDatabase("webviewCache.db");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 处理异步事件
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			WebHelpResp result = (WebHelpResp) msg.obj;
			if (result.success == 1) {
				contentWebView.loadDataWithBaseURL("file://", result.list.content,
						"text/html", "utf-8", "about:blank");
			} else {
				MentionUtil.showToast(context, result.error);
			}
		}
	};
}
