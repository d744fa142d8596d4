/*
 * Shows a full-screen, swipeable set of images whose URLs and starting index come from the intent.
 * init builds one page view per URL up front, starts loading each image with a progress bar that
 * hides on completion or failure, and hands the prebuilt pages to ImagePagerAdapter. Tapping any
 * page or pressing back stores false under "is_refresh_topic_list" in shared preferences, then
 * closes with a fade.
 */
package dy.job;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.zenroro.xiaomei.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import dy.util.SharedPreferenceUtil;

import java.util.ArrayList;
import java.util.List;

public class EvaluateDetailBig extends BaseActivity  {
	private ViewPager viewPager;
	private List<View> pageViews;
	private DisplayImageOptions displayOptions;
	
	private List<String> imageUrls;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void init() {
		viewPager = (ViewPager) findViewById(R.id.vp_topic_detailbig);
		
		// The default large avatar stands in while an image loads, when its URI is empty and when
		// loading fails; images are cached in memory and on disk and rotated according to EXIF
		// data.
		displayOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.user_logo_default_big)
		.showImageForEmptyUri(R.drawable.user_logo_default_big)
		.showImageOnFail(R.drawable.user_logo_default_big)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.considerExifParams(true)
		.resetViewBeforeLoading(true)
		.build();
		
		if(pageViews==null){
			pageViews = new ArrayList<View>();
		}
		if(imageUrls==null){
			imageUrls = new ArrayList<String>();
		}
		
		pageViews.clear();
		imageUrls.clear();
		
		// The lists cleared above are then replaced by the intent's list, so the clear only
		// empties the lists left from an earlier init.
		imageUrls = getIntent().getStringArrayListExtra("topiclist_photos");
		// With no index in the intent, the pager opens on the first image.
		int position = getIntent().getIntExtra("topiclist_photo_position", 0);
		
		for(int i=0;i<imageUrls.size();i++) {
			View view = getLayoutInflater().inflate(R.layout.topiclist_bigimage, null);
			final ImageView imageView = (ImageView)view.findViewById(R.id.iv_topiclist_bigimage);
			final ProgressBar progressBar = (ProgressBar)view.findViewById(R.id.pb_topiclist_bigimage_loading);
			// The progress bar captured for each page is shown when loading starts and hidden on
			// failure or completion; a cancelled load leaves it as it is.
			imageLoader.displayImage(imageUrls.get(i), imageView, displayOptions, new ImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {
					progressBar.setVisibility(View.VISIBLE);
				}
				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					progressBar.setVisibility(View.GONE);
				}
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					progressBar.setVisibility(View.GONE);
				}
				@Override
				public void onLoadingCancelled(String imageUri, View view) {
				}
			});
			view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Same exit as onBackPressed, so both tapping an image and pressing back leave
					// the preference false.
					SharedPreferenceUtil.putInfoBoolean(EvaluateDetailBig.this,"is_refresh_topic_list",false);
					finish();
					overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
				}
			});
			pageViews.add(view);
		}
		viewPager.setAdapter(new ImagePagerAdapter());
		viewPager.setCurrentItem(position);
	}

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.head_topic_detail_big_activity);
	}

	/**
	 * Serves the pages prebuilt in init: instantiateItem attaches the stored view and returns it
	 * as its own key, which is why isViewFromObject can compare by identity. destroyItem only
	 * detaches the view, so it can be attached again later. saveState returns null, so the pager
	 * keeps no state of its own.
	 */
	class ImagePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return pageViews.size();
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public boolean isViewFromObject(View container, Object object) {
			return container == object;
		}

		@SuppressWarnings("deprecation")
		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(pageViews.get(position));
			return pageViews.get(position);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}

	}

	@Override
	public void onBackPressed() {
		SharedPreferenceUtil.putInfoBoolean(EvaluateDetailBig.this,"is_refresh_topic_list",false);
		finish();
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	}
}
