/*
 * Base fragment that shares context, activity, fragment manager, cache, image loader and a
 * reusable request-parameter map with its subclasses. The first three and the cache are filled in
 * onCreate, so subclasses must call super.onCreate before using them.
 */
package dy.dz.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;

import dy.util.ACache;

import java.util.LinkedHashMap;

public class SuperFragment extends Fragment{
	protected Context context;
	protected Activity activity;
	protected FragmentManager frgm;
	protected View view;
    protected ACache mCache;
    protected ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * One map per fragment, reused across requests; put replaces the value for an existing key,
	 * and insertion order is kept.
	 */
	protected LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();

    public SuperFragment(){
		super();
		context = null;
		activity = null;
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		frgm = getFragmentManager();
		context = getActivity();
		activity = getActivity();
        mCache = ACache.get(activity);
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}
	
}
