/*
 * Base fragment holding state that subclasses share. The context, activity, fragmentManager and
 * cache are filled in onCreate, so a subclass must call super.onCreate before using them. Each
 * instance has one request map that is reused across requests, so every request overwrites its
 * keys. The ImageLoader is the library singleton.
 */
package dy.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;

import dy.util.ACache;

import java.util.LinkedHashMap;

/**
 * Fragment基类
 */
public class SuperFragment extends Fragment {

	/** 上下文对象 */
	public Context context = null;
	/** activity对象 */
	protected Activity activity = null;
	/** 图片加载对象 */
	public ImageLoader imageLoader = ImageLoader.getInstance();
	/** 请求参数 */
	public LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();

	/** 当前fragment的View **/
	protected View view;
	/** FragmengtManager */
	protected FragmentManager fragmentManager;

	/**
	 * Null until onCreate runs.
	 */
	protected ACache mCache;

	/**
	 * 在Fragment执行onCreate时执行
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fragmentManager = getFragmentManager();
		context = getActivity();
		activity = getActivity();

		mCache = ACache.get(activity);
	}
}
