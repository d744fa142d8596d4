/*
 * Settings screen that shows the size of the image cache, the app version and an about link, and
 * clears cached data on request. Clearing runs on a worker thread, which empties the image
 * loader's disk and memory caches and removes three keys from mCache. It then sends message 0 to
 * handlerClearCache, which posts a toast and updates the size label on the thread that created the
 * handler.
 */
package com.zenroro.xiaomei;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.litesuits.http.network.Network;
import dy.util.Common;
import dy.util.MentionUtil;
import com.nostra13.universalimageloader.utils.StorageUtils;
import dy.job.AboutUsActivity;
import dy.job.BaseActivity;

public class SettingFragmentActivity extends BaseActivity {

	private TextView tvTop;
	private ImageView ivBack;
	private boolean isLogin = false;

	private TextView tvCacheSize, tvVersion, tvLogout;
	/**
	 * Only message 0, sent after the clear finishes, updates the UI; other codes are ignored.
	 */
	Handler handlerClearCache = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				MentionUtil.showToast(SettingFragmentActivity.this, "清空成功!");
				tvCacheSize.setText("已清空缓存");
				break;

			default:
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String cacheString = Common.getPathSize(StorageUtils.getCacheDirectory(this));
		// A size string that starts with ".00" is treated as an empty cache.
		if (cacheString.startsWith(".00")) {
			tvCacheSize.setText("已清空缓存");
		} else {
			System.out.println("cache===" + cacheString);
			// Drops the last four characters of the size string and parses what is left as an
			// integer; a string that does not parse this way throws NumberFormatException.
			String cacheStringSub = cacheString.substring(0, cacheString.length() - 4);
			System.out.println("cache===" + cacheStringSub);
			int cache = Integer.parseInt(cacheStringSub);
			// Sizes whose text contains "B" or "K", or whose number is below 10, are shown as
			// "less than 10M"; anything else is shown with its full size string.
			if (cacheString.contains("B") || cacheString.contains("K") || cache < 10) {
				tvCacheSize.setText("少于10M");
			} else {
				tvCacheSize.setText("已缓存:" + cacheString);
			}
		}
	}

	@Override
	public void init() {
		tvTop = (TextView) findViewById(R.id.tvTop);
		tvCacheSize = (TextView) findViewById(R.id.tvCacheSize);
		tvVersion = (TextView) findViewById(R.id.tvVersion);
		String versionString = Common.getVersionName(SettingFragmentActivity.this);
		tvVersion.setText("V" + versionString);
		tvTop.setText("设置");
		ivBack = (ImageView) findViewById(R.id.ivBack);
		ivBack.setVisibility(View.VISIBLE);
		ivBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		findViewById(R.id.rlCheckVersion).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// No version request is made: with Wi-Fi it shows the "already latest" toast, and
				// otherwise a network-error toast.
				if (Network.isWifiAvailable(SettingFragmentActivity.this)) {
					Toast.makeText(SettingFragmentActivity.this, "当前版本已是最新版。", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(SettingFragmentActivity.this, "网络连接异常，请检查网络设置", Toast.LENGTH_SHORT).show();
				}
			}
		});
		findViewById(R.id.rlClearCache).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clearing the disk cache may be slow, so it runs off the main thread, and the
				// label is updated only through the handler.
				new Thread() {
					public void run() {
						imageLoader.clearDiscCache();
						imageLoader.clearMemoryCache();
						mCache.remove("recruitPositionResp");
						mCache.remove("map_condition");
						mCache.remove("recuit_detail");
						handlerClearCache.sendEmptyMessage(0);
					};
				}.start();

			}
		});

		findViewById(R.id.rlAboutUs).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SettingFragmentActivity.this, AboutUsActivity.class);
				startActivity(intent);
			}
		});
	}

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.more_fragment);
	}

}
