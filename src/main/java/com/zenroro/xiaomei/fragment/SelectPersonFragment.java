/*
 * Hosts a two-page swipe view for the selection tab, with a circle list on page 0 and a resume
 * list on page 1, each built by the pager adapter when needed. Tapping either tab label or swiping
 * changes the page, recolours the two labels and slides an indicator image between two x positions
 * worked out from the screen width. FirstEvent messages from the event bus are sent by their
 * link_type to the matching list so that list can refresh. Events arrive only between the register
 * call in onCreate and the unregister call in onDestroy.
 */
package com.zenroro.xiaomei.fragment;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenroro.xiaomei.R;
import dy.job.UrlFragmentActivity;
import dy.bean.EventBean;
import dy.event.FirstEvent;
import com.zenroro.xiaomei.util.CurrentBottomState;
import dy.util.ScreenInfo;
import com.zenroro.xiaomei.view.CircleListView;
import com.zenroro.xiaomei.view.ResumeStoreView;

import de.greenrobot.event.EventBus;

/*
 * 选人fragment
 */
public class SelectPersonFragment extends SuperFragment {
	private ViewPager mViewPager;
	private MyViewPagerAdapter myPageAdapter;
	/**
	 * Index of the page last selected; onPageSelected reads it to tell whether the pager moved
	 * forward to page 1.
	 */
	private int currentPosition;
	private View circleContentView,resumeContentView;
	private ImageView ivFlag;
	private int offset;// 动画图片偏移量
	private int bmpW;// 动画图片宽度
	/**
	 * X position the indicator slides to for the second tab, set in initImageView to offset * 2 +
	 * bmpW.
	 */
	private int secondTabX;
	private TextView tvTop, tvRight;
	/**
	 * Both list fields are reassigned by the adapter each time a page is instantiated, and the
	 * event handler refreshes whichever instances are current.
	 */
	private CircleListView circleView;
	private ResumeStoreView resumeView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//改变底部状态
		CurrentBottomState.changeBottomButtonsState(activity, 4);
		//注册事件
		EventBus.getDefault().register(this);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.select_person_fragment, container,
				false);
		initView();
		return view;
	}

	private void initView() {
		tvTop = (TextView) view.findViewById(R.id.tvTop);
		tvTop.setText("选人");
		
		//选人规则按钮，现在已经不显示
		tvRight = (TextView) view.findViewById(R.id.tvRight);
		tvRight.setText("规则");
		tvRight.setVisibility(View.GONE);
		tvRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context,UrlFragmentActivity.class);
				intent.putExtra("title", "邀约规则");
				intent.putExtra("url_string", "http://www.recruit-app.example/Index/InterviewRules.html");
				startActivity(intent);
			}
		});
		mViewPager = (ViewPager) view.findViewById(R.id.pagerDetail);
	}

	/*
	 * 接收事件，刷新对应的列表
	 */
	public void onEventMainThread(FirstEvent event) {
		// The lists are created lazily by the adapter, so this handler assumes the matching list
		// already exists when an event arrives. link_type must be non-null because equals is
		// called on it, and any other value is ignored.
		EventBean eventBean = event.getMsg();
		if (eventBean.link_type.equals("circle")) {
			circleView.refreshView(eventBean);
		}
		else if(eventBean.link_type.equals("resume")){
			resumeView.refreshView(eventBean);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initImageView();//初始化动画图片
		dealEvents();//按钮事件
		// A limit of 2 keeps both pages alive off screen, so a list is not destroyed and rebuilt
		// when the user swipes away from it.
		mViewPager.setOffscreenPageLimit(2);
		changeTabTextColor(0);//默认选中第一个标签

		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageSelected(int arg0) {
				try {
					switch (arg0) {
					/*
					 * 第一个页面
					 */
					case 0:
						// The matrix set in initImageView already shifts the image by offset, so
						// these from and to values are deltas on top of it: going from secondTabX
						// to 0 returns the bar to the first tab.
						startAnimation(secondTabX, 0);
						changeTabTextColor(0);
						break;
					/*
					 * 第二个页面
					 */
					case 1:
						// The slide starts only when moving forward; currentPosition is updated
						// after the switch, so here it still holds the previous page.
						if (currentPosition < arg0) {
							startAnimation(offset, secondTabX);
						}
						changeTabTextColor(1);
						break;
					}
					currentPosition = arg0;
				} catch (Exception e) {
				}
			}

		});
		//初始化，使用pagerview，传入两个布局文件
		myPageAdapter = new MyViewPagerAdapter();
		mViewPager.setAdapter(myPageAdapter);
	}
	
	/*
	 * 根据传入参数，设置换选中标签的文字颜色
	 */
	private void changeTabTextColor(int index) {
		// Only indexes 0 and 1 are handled, and any other index leaves the colours as they are.
		// The selected label gets the highlight colour and the other label the normal item colour.
		switch (index) {
		case 0:
			((TextView) view.findViewById(R.id.tvProjectSmallAdvice))
					.setTextColor(getResources().getColor(
							R.color.select_value_highlight_font_color));
			((TextView) view.findViewById(R.id.tvProjectGuideView))
					.setTextColor(getResources().getColor(
							R.color.scroll_menu_font_color_item));
			break;
		case 1:
			((TextView) view.findViewById(R.id.tvProjectSmallAdvice))
					.setTextColor(getResources().getColor(
							R.color.scroll_menu_font_color_item));
			((TextView) view.findViewById(R.id.tvProjectGuideView))
					.setTextColor(getResources().getColor(
							R.color.select_value_highlight_font_color));
			break;
		}

	}

	/*
	 * 两个选项按钮的点击事件，触发会改变标签的文字颜色
	 */
	private void dealEvents() {
		view.findViewById(R.id.tvProjectSmallAdvice).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// setCurrentItem fires onPageSelected only when the page actually changes,
						// so this direct recolour also covers a tap on the tab already shown.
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

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the register call in onCreate so the bus stops holding and delivering events
		// to this destroyed fragment.
		EventBus.getDefault().unregister(this);
	}

	/**
	 * 初始化滚动图片的宽度，位置等
	 */
	private void initImageView() {
		ivFlag = (ImageView) view.findViewById(R.id.projectChangeFlag);
		// The bitmap is decoded only to read its pixel width.
		bmpW = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.slide_bar).getWidth();
		DisplayMetrics dm = ScreenInfo.getScreenInfo(activity);
		int screenW = dm.widthPixels;
		// For example, a 1080-pixel screen with a 100-pixel bar gives offset = (540 - 100) / 2 =
		// 220, which centres the bar in the left half. secondTabX is then 220 * 2 + 100 = 540, so
		// the bar moves half the screen.
		offset = ((screenW / 2) - bmpW) / 2;
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		ivFlag.setImageMatrix(matrix);
		secondTabX = offset * 2 + bmpW;
	}

	/**
	 * 启用动画
	 * @param from 开始位置
	 * @param to 结束位置
	 */
	private void startAnimation(float from, int to) {

		TranslateAnimation animation = new TranslateAnimation(from, to, 0, 0);
		animation.setDuration(200);
		// setFillAfter keeps the image at the end position after the 200 ms slide; without it the
		// image would jump back to where it started.
		animation.setFillAfter(true);
		ivFlag.startAnimation(animation);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Runs on both hide and show, so the activity's bottom bar is made visible whenever this
		// fragment's hidden state changes.
		activity.findViewById(R.id.bottomList).setVisibility(View.VISIBLE);
	}

	/**
	 * @ClassName: MyViewPagerAdapter
	 * @Description: 用于管理滚动視圖的布局文件
	 */
	private class MyViewPagerAdapter extends PagerAdapter {

		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager) arg0).removeView((View) arg2);
		}

		@Override
		public void finishUpdate(View arg0) {
		}

		@Override
		public int getCount() {
			return 2;
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager treat both pages as changed on notifyDataSetChanged,
			// so they would be destroyed and built again with new list objects.
			return POSITION_NONE;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// The page view itself is the key object returned by instantiateItem, so a match is by
			// identity.
			return (arg0 == arg1);
		}

		@Override
		public Object instantiateItem(ViewGroup arg0, int arg1) {
			try {
				// Each call builds a new list object and overwrites the field, so events go to the
				// most recently created page. Positions other than 0 and 1 return null, but
				// getCount limits positions to those two.
				switch (arg1) {
				case 0:// publiCircleList
					circleView = new CircleListView(activity);
					circleContentView =  circleView.getview();
					arg0.addView(circleContentView);
					return circleContentView;
				case 1:
					resumeView = new ResumeStoreView(activity);
					resumeContentView = resumeView.getview();
					arg0.addView(resumeContentView);
					return resumeContentView;
				}
			} catch (Exception e) {
				System.out.println("ex" + e);
			}
			return null;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
		}

	}

}
