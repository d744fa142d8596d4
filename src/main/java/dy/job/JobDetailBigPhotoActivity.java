/*
 * Shows a full-screen pager of images passed in the intent, opening at a given position, with a
 * page counter. init builds one PhotoBigView and one page view per image and hands the views to
 * PhotoPagerAdapter. It loads the full image only for the starting page and then for each page as
 * it is selected; a tap on a loaded photo or its view closes the screen. Back also closes it,
 * after writing false under is_refresh_topic_list in preferences and playing a fade.
 */
package dy.job;

import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zenroro.xiaomei.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import dy.bean.AdimageListItem;
import dy.photoview.ViewPagerFixed;
import dy.util.SharedPreferenceUtil;
import dy.view.bigphoto.PhotoBigView;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoViewAttacher;

public class JobDetailBigPhotoActivity extends BaseActivity {

	private ViewPagerFixed photoPager;
	private List<View> pageViews;
	private List<PhotoBigView> photoViews;
	private TextView pageIndicator;

	private DisplayImageOptions displayOptions;

	private List<AdimageListItem> adImages;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void init() {
		photoPager = (ViewPagerFixed) findViewById(R.id.vp_topic_detailbig);

		pageIndicator = (TextView) findViewById(R.id.tvPage);
		// 图片设置
		displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(null)
				.showImageForEmptyUri(R.drawable.user_logo_default_big).showImageOnFail(R.drawable.user_logo_default_big)// 加载失败的图片
				.cacheInMemory(true).cacheOnDisc(true).considerExifParams(true).resetViewBeforeLoading(true)
				.displayer(new SimpleBitmapDisplayer()).build();

		// The lists are created once and then cleared, so running init again starts from empty
		// lists instead of adding to old pages.
		if (pageViews == null) {
			pageViews = new ArrayList<View>();
		}

		if (adImages == null) {
			adImages = new ArrayList<AdimageListItem>();
		}

		if (photoViews == null) {
			photoViews = new ArrayList<PhotoBigView>();
		}

		pageViews.clear();
		adImages.clear();
		photoViews.clear();

		// The intent must carry the image list under topiclist_photos; this replaces the cleared
		// list above.
		adImages = (List<AdimageListItem>) getIntent().getSerializableExtra("topiclist_photos");

		Log.i("aad", "图片有没有啊" + adImages.size());

		// Defaults to 0, the first image, and is used directly as an index below, so it has to lie
		// within the list.
		int currentIndex = getIntent().getIntExtra("topiclist_photo_position", 0);

		// Each view is given a zero-based label i/size, so the first of three images gets "0/3",
		// while the counter below is one-based.
		for (int i = 0; i < adImages.size(); i++) {
			PhotoBigView pbv = new PhotoBigView();
			View view = pbv.getView(getLayoutInflater(), JobDetailBigPhotoActivity.this, imageLoader, adImages.get(i).ad_image, i + "/"
					+ adImages.size());
			pageViews.add(view);
			photoViews.add(pbv);
		}

		// One-based counter: a starting index of 2 among 5 images shows "3/5".
		pageIndicator.setText((currentIndex + 1) + "/" + adImages.size());
		photoPager.setAdapter(new PhotoPagerAdapter());
		photoPager.setCurrentItem(currentIndex);
		// The page-change listener is only registered after setCurrentItem, so onPageSelected
		// cannot fire for the starting page and it must be loaded here.
		photoViews.get(currentIndex).loadImage(adImages.get(currentIndex).ad_image, adImages.get(currentIndex).ad_image, displayOptions,
				new dy.photoview.PhotoViewAttacher.OnPhotoTapListener() {

					@Override
					public void onPhotoTap(View arg0, float arg1, float arg2) {
						JobDetailBigPhotoActivity.this.finish();
					}
				}, new dy.photoview.PhotoViewAttacher.OnViewTapListener() {

					@Override
					public void onViewTap(View arg0, float x, float y) {
						JobDetailBigPhotoActivity.this.finish();
					}
				});

		photoPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {

				// loadImage runs on every selection, including pages already visited, with the
				// same address passed for both image arguments.
				photoViews.get(position).loadImage(adImages.get(position).ad_image, adImages.get(position).ad_image, displayOptions, new dy.photoview.PhotoViewAttacher.OnPhotoTapListener() {

					@Override
					public void onPhotoTap(View arg0, float arg1, float arg2) {
						JobDetailBigPhotoActivity.this.finish();
					}
				}, new dy.photoview.PhotoViewAttacher.OnViewTapListener() {

					@Override
					public void onViewTap(View arg0, float x, float y) {
						JobDetailBigPhotoActivity.this.finish();
					}
				});
				JobDetailBigPhotoActivity.this.pageIndicator.setText((position + 1) + "/" + adImages.size());
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
				Log.e("aab", "onPageScrollStateChanged  arg0 = " + arg0);
			}
		});
		// With the limit equal to the image count, the pager keeps every created page attached
		// instead of destroying and rebuilding pages while swiping.
		photoPager.setOffscreenPageLimit(adImages.size());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.head_topic_detail_big_activity);
	}

	PhotoViewAttacher.OnPhotoTapListener photoTapListener = new PhotoViewAttacher.OnPhotoTapListener() {

		@Override
		public void onPhotoTap(View view, float x, float y) {

			SharedPreferenceUtil.putInfoBoolean(JobDetailBigPhotoActivity.this, "is_refresh_topic_list", false);
			finish();
			overridePendingTransition(R.anim.fade_in, R.anim.fade_out_item);
		}

	};

	PhotoViewAttacher.OnViewTapListener viewTapListener = new PhotoViewAttacher.OnViewTapListener() {

		@Override
		public void onViewTap(View arg0, float arg1, float arg2) {

			SharedPreferenceUtil.putInfoBoolean(JobDetailBigPhotoActivity.this, "is_refresh_topic_list", false);
			finish();
			overridePendingTransition(R.anim.fade_in, R.anim.fade_out_item);
		}
	};

	/**
	 * Pages are the prebuilt views in pageViews. instantiateItem adds the view at a position to
	 * the pager and returns that view as its key, which is why isViewFromObject compares by
	 * identity and destroyItem removes the key itself.
	 */
	class PhotoPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return pageViews.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(pageViews.get(position));
			return pageViews.get(position);
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void finishUpdate(View arg0) {
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		/**
		 * Returning null stores no adapter state for the pager to restore later.
		 */
		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
		}

	}

	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			
			SharedPreferenceUtil.putInfoBoolean(JobDetailBigPhotoActivity.this, "is_refresh_topic_list", false);
			finish();
			overridePendingTransition(R.anim.fade_in, R.anim.fade_out_item);
		};
	};

	private Handler saveHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			Toast.makeText(JobDetailBigPhotoActivity.this, "图片已保存于 → diandian", Toast.LENGTH_SHORT).show();
		};
	};

	/**
	 * overridePendingTransition is called right after finish so that the fade replaces the default
	 * exit animation of this screen.
	 */
	@Override
	public void onBackPressed() {
		SharedPreferenceUtil.putInfoBoolean(JobDetailBigPhotoActivity.this, "is_refresh_topic_list", false);
		finish();
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out_item);
	}
}
