/*
 * A full-screen, swipeable viewer for local image files whose paths come in the Intent. init
 * builds one page view per path up front and starts each image loading into its PhotoView with
 * Universal Image Loader. It hands the finished list to an inner PagerAdapter that only attaches
 * and detaches those same views. A loading listener on each page swaps the default image and ring
 * progress for the loaded bitmap. A tap on a photo, or Back, stores false under
 * "is_refresh_topic_list" before closing with a fade.
 */
package dy.job;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.litesuits.http.log.HttpLog;
import com.zenroro.xiaomei.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import dy.photoview.PhotoView;
import dy.photoview.PhotoViewAttacher;
import dy.util.SharedPreferenceUtil;
import dy.view.bigphoto.DonutProgress;

import java.util.ArrayList;
import java.util.List;

public class ShowImages extends BaseActivity {
	private ViewPager bigPhotoPager;
    /**
     * Shared by every page: the default avatar shows while loading, for an empty URI and on
     * failure, and images are cached in memory and on disk. The view is reset before each load, so
     * a PhotoView never keeps an older image.
     */
    private DisplayImageOptions displayOptions;
    private List<View> pageViews; // 滑动的图片集合
	private List<String> photoUrls;
	/**
	 * True when the caller passes a non-empty "from" extra; the ring progress then stays hidden
	 * while an image loads.
	 */
	private boolean isFromSource = false;
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public void init() {
		bigPhotoPager = (ViewPager) findViewById(R.id.vp_topic_detailbig);
		displayOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.user_logo_default_big)
		.showImageForEmptyUri(R.drawable.user_logo_default_big)
		.showImageOnFail(R.drawable.user_logo_default_big)
		.cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
		.resetViewBeforeLoading(true)
		.displayer(new SimpleBitmapDisplayer()).build();
		if (pageViews == null) {
			pageViews = new ArrayList<View>();
		}
		if (photoUrls == null) {
			photoUrls = new ArrayList<String>();
		}
		pageViews.clear();
		photoUrls.clear();
		// The list from the "topiclist_photos" extra replaces the one created and cleared above;
		// its entries are file paths, not URLs.
		photoUrls = getIntent().getStringArrayListExtra("topiclist_photos");
        String strfromloc = getIntent().getStringExtra("from");
        if(!TextUtils.isEmpty(strfromloc)){
            isFromSource = true;
        }
        Log.i("aab","fromLoc = "+isFromSource);
		// Index of the page to open on, 0 when the extra is absent.
		int position = getIntent().getIntExtra("topiclist_photo_position", 0);
		for (int i = 0; i < photoUrls.size(); i++) {
			View view = getLayoutInflater().inflate(R.layout.topiclist_bigimage, null);
			PhotoView iv = (PhotoView) view.findViewById(R.id.iv_topiclist_bigimage);
            final ImageView defaultImage = (ImageView)view.findViewById(R.id.iv_default);
            final ProgressBar pb = (ProgressBar) view.findViewById(R.id.pb_topiclist_bigimage_loading);
            final DonutProgress donutProgress = (DonutProgress)view.findViewById(R.id.dp);
			HttpLog.e("aab"  ,"photos.get(i) = file://"+photoUrls.get(i));
            // The ProgressBar is hidden for every page; loading feedback comes from the default
            // image and the DonutProgress instead.
            pb.setVisibility(View.GONE);
            String imgurl = "file://"+photoUrls.get(i);
            imageLoader.displayImage(imgurl, iv, displayOptions, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    if(!isFromSource) {
                        donutProgress.setVisibility(View.VISIBLE);
                    }else{
                        donutProgress.setVisibility(View.GONE);
                    }
                    defaultImage.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    // On failure only the ring is hidden, so the default image stays visible on
                    // that page.
                    donutProgress.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    pb.setVisibility(View.GONE);
                    donutProgress.setVisibility(View.GONE);
                    defaultImage.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                }
            });
			// Tapping the photo, or the area around it, closes the viewer the same way Back does.
			iv.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
				@Override
				public void onPhotoTap(View arg0, float arg1, float arg2) {
                    SharedPreferenceUtil.putInfoBoolean(ShowImages.this, "is_refresh_topic_list", false);
					finish();
					overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
				}
			});
			iv.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
				@Override
				public void onViewTap(View view, float x, float y) {
                    SharedPreferenceUtil.putInfoBoolean(ShowImages.this, "is_refresh_topic_list", false);
                    finish();
					overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
				}
			});
			// Page i holds photoUrls.get(i), so the page order matches the path list.
			pageViews.add(view);
		}
		bigPhotoPager.setAdapter(new ImagePagerAdapter());
		// Set after setAdapter because the pager ignores the current item while it has no adapter.
		bigPhotoPager.setCurrentItem(position);
	}
	
	@Override
	public void loadViewLayout() {
		setContentView(R.layout.head_topic_detail_big_activity);
	}
	@Override
	public void onBackPressed() {
        SharedPreferenceUtil.putInfoBoolean(ShowImages.this, "is_refresh_topic_list", false);
        finish();
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	}
	// 填充ViewPager的数据适配器
	class ImagePagerAdapter extends PagerAdapter {
		@Override
		public void startUpdate(View arg0) {
		}
		@Override
		public int getCount() {
			return pageViews.size();
		}
		/**
		 * Nothing is inflated here: the prebuilt view for the position is attached to the pager
		 * and returned as its own key, which isViewFromObject matches by identity.
		 */
		@Override
		public Object instantiateItem(View arg0, int arg1) {
			((ViewPager) arg0).addView(pageViews.get(arg1));
			return pageViews.get(arg1);
		}
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == (arg1);
		}
		/**
		 * Detaching leaves the view in pageViews, so a page swiped back into range is re-added
		 * with its image already loaded.
		 */
		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager) arg0).removeView((View) arg2);
		}
		@Override
		public void finishUpdate(View arg0) {
		}
		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}
		@Override
		public Parcelable saveState() {
			return null;
		}
	}
}
