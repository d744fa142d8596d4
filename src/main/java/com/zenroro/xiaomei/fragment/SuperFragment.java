/*
 * Base class for the app's fragments. onCreate captures the fragment manager, the host activity
 * (stored as both context and activity) and an ACache for it, and resume and pause are reported to
 * the statistics service. Subclasses rely on these fields, so their onCreate must call super
 * first.
 */
package com.zenroro.xiaomei.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.baidu.mobstat.StatService;
import dy.util.ACache;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.LinkedHashMap;

/*
 * 整个应用的fragment 父类
 */
public class SuperFragment extends Fragment {
	protected Context context = null;
	protected Activity activity = null;
	protected LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
	protected FragmentManager frgm;
	protected View view;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	protected ACache mCache;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		frgm = getFragmentManager();
		context = getActivity();
		activity = getActivity();
		mCache = ACache.get(activity);

	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

}
