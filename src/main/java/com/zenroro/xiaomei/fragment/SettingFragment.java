/*
 * Shows the settings screen: a version label, the cache size, and rows for account, feedback and
 * help, an about screen, a version check and cache clearing. Sub-screens are added over the
 * fragment tagged "four" through the back stack. Cache clearing runs on a worker thread and
 * reports back through a Handler, which updates the cache label.
 */
package com.zenroro.xiaomei.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.litesuits.http.network.Network;
import dy.job.AboutUsActivity;
import com.zenroro.xiaomei.R;
import dy.util.Common;
import com.zenroro.xiaomei.util.CurrentBottomState;
import dy.util.MentionUtil;
import com.nostra13.universalimageloader.utils.StorageUtils;

/*
 * 设置fragment
 */
public class SettingFragment extends SuperFragment {
	private TextView tvTop, tvCacheSize, tvVersion, tvLogout;
	private boolean isLogin = false;

	//改变底部状态
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CurrentBottomState.changeBottomButtonsState(activity, 4);
	}
	
	//显示底部
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		activity.findViewById(R.id.bottomList).setVisibility(View.VISIBLE);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.more_fragment, container, false);
		initView();
		return view;
	}

	private void initView() {
		tvTop = (TextView) view.findViewById(R.id.tvTop);
		tvCacheSize = (TextView) view.findViewById(R.id.tvCacheSize);
		tvVersion = (TextView) view.findViewById(R.id.tvVersion);

		String versionString = Common.getVersionName(context);
		tvVersion.setText("V" + versionString);

		tvTop.setText("设置");
		//点击进入账户管理
		view.findViewById(R.id.rlUser).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Hides the fragment tagged "four" and adds the account fragment in the
						// same container. The back stack entry lets a back press undo both steps
						// and show "four" again; the feedback and help rows work the same way.
						FragmentTransaction ft = frgm.beginTransaction();
						ft.hide(frgm
								.findFragmentByTag("four"));
						AcountFragment sf = new AcountFragment();
						ft.add(R.id.fragmentRoot, sf, "acountfragment");
						ft.addToBackStack("acountfragment");
						ft.commit();
					}
				});
		//检查版本更新 
		view.findViewById(R.id.rlCheckVersion).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View view) {
						// The message depends only on whether Wi-Fi is available; no version data
						// is fetched here.
						if (Network.isWifiAvailable(getActivity())) {
							Toast.makeText(getActivity(), "当前版本已是最新版。",
									Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(getActivity(), "网络连接异常，请检查网络设置",
									Toast.LENGTH_SHORT).show();
						}
					}
				});
		//清理缓存按钮
		view.findViewById(R.id.rlClearCache).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Disk cache clearing is file I/O, so it runs off the main thread, and
						// views are touched only once the handler message is delivered.
						new Thread() {
							public void run() {
								imageLoader.clearDiscCache();
								imageLoader.clearMemoryCache();
								// Along with the image caches, three keys are removed from the
								// inherited ACache.
								mCache.remove("recruitPositionResp");
								mCache.remove("map_condition");
								mCache.remove("recuit_detail");
								handlerClearCache.sendEmptyMessage(0);
							}
						}.start();
					}
				});
		//反馈
		view.findViewById(R.id.rlSeggestionFeedback).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						FragmentTransaction ft = frgm.beginTransaction();
						ft.hide(frgm
								.findFragmentByTag("four"));
						FeedBackFragment sf = new FeedBackFragment();
						ft.add(R.id.fragmentRoot, sf, "FeedBackFragment");
						ft.addToBackStack("FeedBackFragment");
						ft.commit();
					}
				});
		//帮助
		view.findViewById(R.id.rlHelp).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						FragmentTransaction ft = frgm.beginTransaction();
						ft.hide(frgm.findFragmentByTag("four"));
						HelpFragment sf = new HelpFragment();
						ft.add(R.id.fragmentRoot, sf, "HelpFragment");
						ft.addToBackStack("HelpFragment");
						ft.commit();
					}
				});
		//关于我们
		view.findViewById(R.id.rlAboutUs).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity,AboutUsActivity.class);
				startActivity(intent);
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	//获取缓存大小
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		String cacheString = Common.getPathSize(StorageUtils.getCacheDirectory(context));
		
		// A size text beginning with ".00" is shown as an empty cache.
		if (cacheString.startsWith(".00")) {
			tvCacheSize.setText("已清空缓存");
		} else {
			System.out.println("cache===" + cacheString);
			// Drops the last four characters and parses the rest. That remainder must be a plain
			// integer, otherwise parseInt throws NumberFormatException, which is not caught here.
			String cacheStringSub = cacheString.substring(0,cacheString.length() - 4);
			System.out.println("cache===" + cacheStringSub);
			int cache = Integer.parseInt(cacheStringSub);
			// Text containing "B" or "K", or a parsed number under 10, is shown as less than 10M;
			// otherwise the raw size text is shown.
			if (cacheString.contains("B")
					|| cacheString.contains("K") || cache < 10) {
				tvCacheSize.setText("少于10M");
			} else {
				tvCacheSize.setText("已缓存:" + cacheString);
			}
		}
	}

	//清理缓存
	Handler handlerClearCache = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				MentionUtil.showToast(getActivity(), "清空成功!");
				tvCacheSize.setText("已清空缓存");
				break;
			}
		}
	};
}
