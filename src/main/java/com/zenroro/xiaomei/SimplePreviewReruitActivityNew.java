/*
 * Shows a read-only preview of a recruitment posting passed in the intent extra
 * "simpleRecuitDetail". Up to three logo images become pages of an auto-advancing ViewPager
 * banner, and a row of dot indicators marks the current page. Below the banner, the title,
 * welfare, requirement and award text are shown, followed by a numbered responsibility list. init
 * looks up the views, and onCreate fills them from the posting. The banner advances through
 * delayed messages on timerHandler, and touches on a page pause it through the isOnTouch and
 * isNeedRestartRecycle flags.
 */
package com.zenroro.xiaomei;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import dy.bean.AdimageListItem;
import dy.bean.BaseBean;
import dy.bean.SimpleRecuitDetailResp;
import dy.util.Common;
import dy.util.MentionUtil;
import dy.util.ScreenInfo;
import dy.util.ScreenManager;
import dy.util.Utility;
import dy.view.MyScroller;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import dy.job.BaseActivity;

public class SimplePreviewReruitActivityNew extends BaseActivity {
	private TextView tvTop, tvPositionName, tvWelfareBenefit, tvRequire, tvAword;
	private LinearLayout llResponsibility, llPreviewRoot, flagLinearLayout;
	private RelativeLayout rltop;
	private ImageView ivBack;
	private int currentItem = 0; // 当前图片的索引号
	private DisplayImageOptions options;
	private ViewPager vPagerImage;
	private List<AdimageListItem> adimageListItems = new ArrayList<AdimageListItem>();
	private List<ImageView> imageViews = new ArrayList<ImageView>(); // 滑动的图片集合
	private SimpleRecuitDetailResp simpleRecuitDetail;
	/**
	 * isOnTouch is true while a finger is on a banner page. isNeedRestartRecycle records that a
	 * timer tick arrived during a touch and was dropped, so the timer must be restarted on
	 * release.
	 */
	private boolean isOnTouch, isNeedRestartRecycle;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ScreenManager.getScreenManager().pushActivity(this);
		// The view fields used below are assigned in init, so they must already be set when this
		// runs.
		simpleRecuitDetail = (SimpleRecuitDetailResp) getIntent().getSerializableExtra("simpleRecuitDetail");
		// Only non-empty logos become banner pages, so the page count is 0 to 3 and follows the
		// order logo1, logo2, logo3.
		if (!TextUtils.isEmpty(simpleRecuitDetail.list.logo1)) {
			AdimageListItem adimageListItem = new AdimageListItem();
			adimageListItem.ad_image = simpleRecuitDetail.list.logo1;
			adimageListItems.add(adimageListItem);
		}
		if (!TextUtils.isEmpty(simpleRecuitDetail.list.logo2)) {
			AdimageListItem adimageListItem = new AdimageListItem();
			adimageListItem.ad_image = simpleRecuitDetail.list.logo2;
			adimageListItems.add(adimageListItem);
		}
		if (!TextUtils.isEmpty(simpleRecuitDetail.list.logo3)) {
			AdimageListItem adimageListItem = new AdimageListItem();
			adimageListItem.ad_image = simpleRecuitDetail.list.logo3;
			adimageListItems.add(adimageListItem);
		}

		// With no logos, the whole banner area and its divider are hidden, and no timer is ever
		// started.
		if (adimageListItems.size() > 0) {
			initData();
		} else {
			rltop.setVisibility(View.GONE);
			findViewById(R.id.viewLine).setVisibility(View.GONE);
		}
		tvPositionName.setText(simpleRecuitDetail.list.title);
		tvWelfareBenefit.setText(simpleRecuitDetail.list.welfareBenefit);
		tvRequire.setText(simpleRecuitDetail.list.require);
		tvAword.setText(simpleRecuitDetail.list.aword);
		if (!TextUtils.isEmpty(simpleRecuitDetail.list.responsibility_text)) {
			llResponsibility.setVisibility(View.VISIBLE);
			// Each "/"-separated part becomes a numbered row. For example, "a/b/c" gives "1、a",
			// "2、b" and "3、c".
			String[] responsiblityStrings = simpleRecuitDetail.list.responsibility_text.split("/");
			int padding = Utility.dip2px(this, 10);
			int padding15 = Utility.dip2px(this, 15);
			int padding18 = Utility.dip2px(this, 18);
			for (int i = 0; i < responsiblityStrings.length; i++) {
				LinearLayout linearLayout = new LinearLayout(this);
				linearLayout.setOrientation(LinearLayout.VERTICAL);
				LinearLayout.LayoutParams linearLayoutParams;
				linearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				linearLayout.setLayoutParams(linearLayoutParams);

				TextView textView = new TextView(this);
				textView.setText((i + 1) + "、" + responsiblityStrings[i]);
				// The first row gets 15dp of top padding, and the last row gets 18dp of bottom
				// padding. A single-item list takes only the first branch, so it gets no 18dp
				// bottom padding.
				if (i == 0) {
					textView.setPadding(padding, padding15, padding, 0);
				} else if (i != responsiblityStrings.length - 1) {
					textView.setPadding(padding, padding, padding, 0);
				} else {
					textView.setPadding(padding, padding, padding, padding18);
				}
				textView.setTextColor(getResources().getColor(R.color.default_content_font_color));
				textView.setTextSize(16);
				linearLayout.addView(textView);
				llPreviewRoot.addView(linearLayout);
			}
		} else {
			llResponsibility.setVisibility(View.GONE);
			findViewById(R.id.tvResponsibility).setVisibility(View.GONE);
		}
		// The free-text responsibility block is handled separately from the split list above. It
		// is hidden when empty.
		if (TextUtils.isEmpty(simpleRecuitDetail.list.responsibility)) {
			findViewById(R.id.llMoreResponsibility).setVisibility(View.GONE);
			findViewById(R.id.tvTempResponsibility).setVisibility(View.GONE);
		} else {
			((TextView) findViewById(R.id.tvMoreResponsibility)).setText(simpleRecuitDetail.list.responsibility);
		}
	}

	/**
	 * Builds one ImageView per logo, draws the dots, sets up the adapter and schedules the first
	 * auto-advance tick 3 seconds later.
	 */
	private void initData() {
		for (int i = 0; i < adimageListItems.size(); i++) {
			ImageView bannerItemView = new ImageView(this);
			bannerItemView.setScaleType(ScaleType.FIT_XY);
			imageLoader.displayImage(adimageListItems.get(i).ad_image, bannerItemView, options);
			bannerItemView.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
					case MotionEvent.ACTION_MOVE:
						stopGallery();
						break;
					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_CANCEL:
						startGallery();
						break;
					}
					return false;
				}
			});
			imageViews.add(bannerItemView);
		}
		showCurrentFlag(currentItem);
		timerHandler.sendEmptyMessageDelayed(0, 3000);
		vPagerImage.setAdapter(new MyPageAdapter());
		vPagerImage.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				// The page count equals the logo count, so the modulo keeps the dot index within
				// range.
				showCurrentFlag(arg0 % adimageListItems.size());
				currentItem = arg0;
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		vPagerImage.setCurrentItem(currentItem);
		startGallery();
	}

	/**
	 * The first call builds the dots and highlights index. Later calls only swap drawables, so the
	 * layout must hold exactly one dot per logo.
	 */
	private void showCurrentFlag(int index) {
		if (flagLinearLayout == null) {
			flagLinearLayout = (LinearLayout) findViewById(R.id.bannerIndexLayout);
			for (int i = 0; i < adimageListItems.size(); i++) {
				ImageView imageView = new ImageView(this);
				if (i == index) {
					imageView.setImageResource(R.drawable.focus_slider_current);
				} else {
					imageView.setImageResource(R.drawable.focus_slider_white_default);
				}
				LinearLayout.LayoutParams sp_params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				sp_params.leftMargin = Common.dip2px(this, 2);
				sp_params.rightMargin = Common.dip2px(this, 2);
				imageView.setLayoutParams(sp_params);
				flagLinearLayout.addView(imageView);
			}
			return;
		}
		for (int i = 0; i < adimageListItems.size(); i++) {
			if (i == index) {
				((ImageView) flagLinearLayout.getChildAt(i)).setImageResource(R.drawable.focus_slider_current);
			} else {
				((ImageView) flagLinearLayout.getChildAt(i)).setImageResource(R.drawable.focus_slider_white_default);
			}
		}
	}

	/**
	 * Each tick moves to the next page with wraparound and reschedules itself 2 seconds later.
	 * With 3 logos and currentItem 2, (2+1)%3 gives 0, the first page. A tick that arrives during
	 * a touch is not rescheduled; it only sets isNeedRestartRecycle.
	 */
	private Handler timerHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				if (isOnTouch == false) {
					currentItem = (currentItem + 1) % adimageListItems.size();
					vPagerImage.setCurrentItem(currentItem);
					// Any exception in the tick is swallowed, and no further tick is then
					// scheduled.
					timerHandler.sendEmptyMessageDelayed(0, 2000);
				} else if (isOnTouch == true) {
					isNeedRestartRecycle = true;
				}
			} catch (Exception e) {
			}
		};
	};

	private void stopGallery() {
		isOnTouch = true;
	}

	/**
	 * Posts a new tick 1 second after release only if one was dropped during the touch. This keeps
	 * a single chain of ticks running instead of adding a second one.
	 */
	private void startGallery() {
		isOnTouch = false;
		if (isNeedRestartRecycle) {
			isNeedRestartRecycle = false;
			timerHandler.sendEmptyMessageDelayed(0, 1000);
		}
	}

	/**
	 * 相当于一个Adapter
	 */
	private class MyPageAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return imageViews.size();
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {

		}

		@Override
		public Parcelable saveState() {
			// No adapter state is saved or restored.
			return null;
		}

		@Override
		public void startUpdate(View arg0) {

		}

		@Override
		public Object instantiateItem(View arg0, int arg1) {
			((ViewPager) arg0).addView(imageViews.get(arg1));
			return imageViews.get(arg1);

		}

		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager) arg0).removeView((View) arg2);
		}

		@Override
		public void finishUpdate(View arg0) {
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

	}

	@Override
	public void init() {
		tvTop = (TextView) findViewById(R.id.tvTop);
		tvPositionName = (TextView) findViewById(R.id.tvPositionName);
		tvWelfareBenefit = (TextView) findViewById(R.id.tvWelfareBenefit);
		tvRequire = (TextView) findViewById(R.id.tvRequire);
		tvAword = (TextView) findViewById(R.id.tvAword);
		llResponsibility = (LinearLayout) findViewById(R.id.llResponsibility);
		llPreviewRoot = (LinearLayout) findViewById(R.id.llPreviewRoot);
		rltop = (RelativeLayout) findViewById(R.id.rltop);
		ivBack = (ImageView) findViewById(R.id.ivBack);
		ivBack.setVisibility(View.VISIBLE);
		ivBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.btnFinish).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tvTop.setText("预览");
		vPagerImage = (ViewPager) findViewById(R.id.vPagerImage);
		// Replaces ViewPager's private mScroller field by reflection with a MyScroller using an
		// accelerating interpolator. If this fails, the trace is printed and the pager keeps its
		// default scroller.
		try {
			Field mField;
			mField = ViewPager.class.getDeclaredField("mScroller");
			mField.setAccessible(true);
			MyScroller mScroller = new MyScroller(this, new AccelerateInterpolator());
			mField.set(vPagerImage, mScroller);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The banner is two thirds as tall as the screen is wide. For example, a 1080px-wide
		// screen gives a 720px-high pager.
		int height = (int) (ScreenInfo.getScreenInfo(this).widthPixels * 2. / 3);
		vPagerImage.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height));

	}

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.simple_preview_recuit_activity_new);
	}

	@Override
	public void onBackPressed() {
		// Removes this activity from ScreenManager, pairing with the push in onCreate.
		super.onBackPressed();
		ScreenManager.getScreenManager().popActivity(this);
	}

	@Override
	public void onDestroy() {
		// Drops pending ticks so the timer does not keep changing pages after the activity is
		// destroyed.
		timerHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Expects msg.obj to hold a BaseBean. A success of 1 shows the published toast and
			// closes the page; any other value shows the bean's error text.
			BaseBean result = (BaseBean) msg.obj;
			if (result.success == 1) {
				MentionUtil.showToast(SimplePreviewReruitActivityNew.this, "发布成功");
				finish();
			} else {
				MentionUtil.showToast(SimplePreviewReruitActivityNew.this, result.error);
			}
		}
	};
}
