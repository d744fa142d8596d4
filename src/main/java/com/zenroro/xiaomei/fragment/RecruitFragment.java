/*
 * Hosts the recruitment tab: a two-page ViewPager of posted positions and history, a sliding
 * indicator under two tab labels, and a "nearby" shortcut in the title bar. MyViewPagerAdapter
 * builds the pages on demand and keeps them in view1 and view2. Tab clicks and page swipes both
 * end in changeTabTextColor, and swipes also move the indicator. Other screens request refreshes
 * through the shared preference key refresh_resume, which onResume reads once, clears, and turns
 * into page refreshes and a page switch.
 */
package com.zenroro.xiaomei.fragment;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenroro.xiaomei.NearJobListNewActivity;
import com.zenroro.xiaomei.R;
import dy.util.Common;
import com.zenroro.xiaomei.util.CurrentBottomState;
import dy.util.ScreenInfo;
import dy.util.SharedPreferenceUtil;
import com.zenroro.xiaomei.view.HistoryPositionView;
import com.zenroro.xiaomei.view.PostPositionView;

public class RecruitFragment extends SuperFragment {
	private TextView tvTop;
	private TextView tvRight;
	/**
	 * Indicator x position at the second tab, computed in initImageView.
	 */
	private int two;
	/**
	 * Left inset that centres the indicator under the first tab.
	 */
	private int offset;
	private int bmpW;
	/**
	 * Last selected page; it limits the forward animation to arrivals from page 0.
	 */
	private int currentPosition;
	private ViewPager mViewPager;
	private ImageView ivFlag;
	private PostPositionView view1;// 发布的职位
	private HistoryPositionView view2;
	private MyViewPagerAdapter myPageAdapter;
	private View postView;
	private View historyView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Updates the bottom bar state with index 2 for this screen.
		CurrentBottomState.changeBottomButtonsState(activity, 2);
		// Queues a refresh of both pages with page 0 selected, which the first onResume consumes.
		SharedPreferenceUtil.putInfoString(context, "refresh_resume", "both_set_current_0");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.recruit_fragment_old, container, false);
		initView();
		return view;
	}

	private void initView() {
		tvTop = (TextView) view.findViewById(R.id.tvTop);
		tvRight = (TextView) view.findViewById(R.id.tvRight);
		tvRight.setVisibility(View.VISIBLE);
		tvRight.setText("附近");
		tvRight.setCompoundDrawablesWithIntrinsicBounds(getResources()
				.getDrawable(R.drawable.near_location), null, null, null);
		tvRight.setCompoundDrawablePadding(Common.dip2px(context, 6));
		tvRight.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		tvRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						NearJobListNewActivity.class);
				// Started through the activity, so the result of request 20 goes to the activity's
				// onActivityResult, not this fragment's.
				RecruitFragment.this.activity.startActivityForResult(intent, 20);
			}
		});
		tvTop.setText("招聘");
		mViewPager = (ViewPager) view.findViewById(R.id.pagerDetail);
	}

	@Override
	public void onResume() {
		super.onResume();
		String refreshResume = SharedPreferenceUtil.getInfoString(context, "refresh_resume");
		System.out.println("onResume refreshResume"+refreshResume);
		Log.i("aab", "onResume refreshResume"+refreshResume);
		// The flag is cleared before acting, so each request is served once; unknown values are
		// cleared and otherwise ignored.
		if(!TextUtils.isEmpty(refreshResume)){
			SharedPreferenceUtil.putInfoString(context, "refresh_resume", "");
			if(refreshResume.equals("refresh_publish")){
				// The null checks skip pages the adapter has not built yet.
				if (null != view1) {
					view1.refreshView();
					mViewPager.setCurrentItem(0);
				}
			}else if(refreshResume.equals("history")){
				if (null != view2) {
					mViewPager.setCurrentItem(1);
					view2.refreshView();
				}
			}else if(refreshResume.equals("both_set_current_0")){
				if (null != view1) {
					view1.refreshView();
					mViewPager.setCurrentItem(0);
				}
				if (null != view2) {
					view2.refreshView();
				}
			}else if(refreshResume.equals("both_set_current_1")){
				if (null != view1) {
					view1.refreshView();
				}
				if (null != view2) {
					view2.refreshView();
					mViewPager.setCurrentItem(1);
				}
				
			}
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The indicator geometry must exist before any page change can animate it.
		initImageView();// 指示块初始化
		dealEvents();
		// A limit of 2 keeps both pages alive, so view1 and view2 stay attached while the user
		// switches pages.
		mViewPager.setOffscreenPageLimit(2);
		changeTabTextColor(0);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int arg0) {
				try {
					switch (arg0) {
					case 0:
						startAnimation(two, 0);
						changeTabTextColor(0);
						break;
					case 1:
						// Animates only when arriving from page 0.
						if (currentPosition < arg0) {
							startAnimation(offset, two);
						}
						changeTabTextColor(1);
						break;
					}
					currentPosition = arg0;
				} catch (Exception e) {
				}
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		myPageAdapter = new MyViewPagerAdapter();
		mViewPager.setAdapter(myPageAdapter);
	}

	private void changeTabTextColor(int position) {
		switch (position) {
		case 0:
			((TextView) view.findViewById(R.id.tvProjectSmallAdvice))
					.setTextColor(getResources().getColor(
							R.color.select_value_highlight_font_color));
			((TextView) view.findViewById(R.id.tvProjectGuideView))
					.setTextColor(getResources().getColor(
							R.color.scroll_menu_font_color));
			break;
		case 1:
			((TextView) view.findViewById(R.id.tvProjectSmallAdvice))
					.setTextColor(getResources().getColor(
							R.color.scroll_menu_font_color));
			((TextView) view.findViewById(R.id.tvProjectGuideView))
					.setTextColor(getResources().getColor(
							R.color.select_value_highlight_font_color));
			break;
		}
	}

	private void dealEvents() {
		view.findViewById(R.id.tvProjectSmallAdvice).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mViewPager.setCurrentItem(0, true);
						changeTabTextColor(0);
					}
				});
		view.findViewById(R.id.tvProjectGuideView).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mViewPager.setCurrentItem(1, true);
						changeTabTextColor(1);
					}
				});
	}

	private void initImageView() {
		ivFlag = (ImageView) view.findViewById(R.id.projectChangeFlag);
		bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.slide_bar).getWidth();
		DisplayMetrics dm = ScreenInfo.getScreenInfo(activity);
		int screenW = dm.widthPixels;
		// Example: a 1080-px screen and a 200-px bar give offset = (540 − 200) / 2 = 170 and two =
		// 2·170 + 200 = 540, the start of the second half.
		offset = (screenW / 2 - bmpW) / 2;
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		ivFlag.setImageMatrix(matrix);
		two = offset * 2 + bmpW;
	}

	// offset 需要滑动的位置,two 一个滚动条宽度的距离
	private void startAnimation(float offset, int two) {
		// Moves the indicator horizontally from x delta offset to two over 200 ms; fill-after
		// holds it at the end point.
		TranslateAnimation animation = new TranslateAnimation(offset, two, 0, 0);
		animation.setDuration(200);
		animation.setFillAfter(true);
		ivFlag.startAnimation(animation);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Shows the bottom bar on any hide change, the reverse of MyPicFragment, which hides it.
		activity.findViewById(R.id.bottomList).setVisibility(View.VISIBLE);
	}

	private class MyViewPagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return 2;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public Parcelable saveState() {
			// Returning null means the pager saves no adapter state.
			return null;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Each creation replaces view1 or view2, so those fields point at the page built most
			// recently.
			try {
				switch (position) {
				case 0://发布职位
					view1 = new PostPositionView(
							RecruitFragment.this.activity);
					postView = view1.getview();
					container.addView(postView);
					return postView;
				case 1:
					view2 = new HistoryPositionView(
							RecruitFragment.this.activity);
					historyView = view2.getview();
					container.addView(historyView);
					return historyView;
				}
			} catch (Exception ex) {
				System.out.println("ex" + ex);
			}
			// Reached only for a position outside 0–1, or when building a page throws.
			return null;
		}

		@Override
		public void finishUpdate(View container) {

		}

		@Override
		public void startUpdate(View container) {

		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {

		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes every notifyDataSetChanged rebuild both pages.
			return POSITION_NONE;
		}
	}
}
