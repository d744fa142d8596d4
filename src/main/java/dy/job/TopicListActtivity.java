/*
 * Shows the topics of one courseId as two swipeable pages, one built by TopicNewView2 and one by
 * TopicHotView2, under two tab labels and a sliding cursor image. init reads the title and
 * courseId extras and binds the header; onCreate then sets up the cursor, tab clicks and the
 * pager, whose adapter creates each page view. The second page fetches its data only the first
 * time it is selected. onActivityResult uses the result code and the from extra to refresh, remove
 * or reload topics on the matching page.
 */
package dy.job;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenroro.xiaomei.R;

import dy.bean.TopicDetailData;
import dy.dz.DzCheckCodeLoginActivity;
import dy.util.ScreenInfo;
import dy.util.SharedPreferenceUtil;
import dy.view.TopicHotView2;
import dy.view.TopicNewView2;

@SuppressWarnings("deprecation")
public class TopicListActtivity extends BaseActivity {


	private String courseId, title;
	private ViewPager pager;
	private TextView titleView;
	private ImageView backButton;
	private ImageView rightButton;
	private TopicPagerAdapter pagerAdapter;
	private TopicNewView2 newView;
	private TopicHotView2 hotView;
	/**
	 * Last selected page index, compared in onPageSelected to decide whether the cursor slides
	 * into the second tab.
	 */
	private int currentPage;
	private View newPage, hotPage;
	private ImageView tabCursor;// 动画图片
	private int cursorWidth;// 动画图片宽度
	private int cursorOffset;
	private TextView enterpriseTab;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initCursor();
		bindTabClicks();
		// With only two pages and an offscreen limit of 2, both page views are created once the
		// pager lays out, so newView and hotView both get set.
		pagerAdapter = new TopicPagerAdapter();
		// 注意，默认是预加载下一页的
		pager.setOffscreenPageLimit(2);
		// The first tab is highlighted up front because ViewPager does not call onPageSelected for
		// the initial page.
		updateTabColors(0);
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int index) {
				try {
					switch (index) {
					case 0:
						// 移动动画图片位置
						animateCursor(cursorOffset, 0);
						updateTabColors(0);
						break;
					case 1:
						// 移动动画图片位置
						if (currentPage < index) {
							animateCursor(cursorMargin, cursorOffset);
						} 
						updateTabColors(1);
						// 初始化
						if (!hotView.isInit()) {
							hotView.getData();
						}
						break;
					}
					// An exception in the switch skips this update and is swallowed.
					currentPage = index;
				} catch (Exception e) {
				}
			}

			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			public void onPageScrollStateChanged(int arg0) {
			}
		});
		pagerAdapter = new TopicPagerAdapter();
		pager.setAdapter(pagerAdapter);
	}

	/**
	 * Gives the current-item color to tvPosition for index 0 or tvEnterprise for index 1 and the
	 * normal color to the other; any other index changes nothing.
	 */
	private void updateTabColors(int index) {
		switch (index) {
		case 0:
			((TextView) findViewById(R.id.tvPosition)).setTextColor(getResources().getColor(R.color.scroll_menu_current_font_color));
			((TextView) findViewById(R.id.tvEnterprise)).setTextColor(getResources().getColor(R.color.scroll_menu_font_color));
			break;
		case 1:
			((TextView) findViewById(R.id.tvPosition)).setTextColor(getResources().getColor(R.color.scroll_menu_font_color));
			((TextView) findViewById(R.id.tvEnterprise)).setTextColor(getResources().getColor(R.color.scroll_menu_current_font_color));
			break;
		}
	}

	private void bindTabClicks() {
		// Tab clicks scroll the pager smoothly, which also fires onPageSelected, and recolor the
		// tabs at once.
		findViewById(R.id.tvPosition).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pager.setCurrentItem(0, true);
				updateTabColors(0);
			}
		});
		findViewById(R.id.tvEnterprise).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pager.setCurrentItem(1, true);
				updateTabColors(1);
			}
		});
	}

	private int cursorMargin;

	/*
	 * 初始化动画
	 */
	private void initCursor() {
		tabCursor = (ImageView) findViewById(R.id.projectChangeFlag);
		cursorWidth = BitmapFactory.decodeResource(getResources(), R.drawable.slide_bar).getWidth();// 获取图片宽度
		// Centres the cursor within the left half of the screen: for a 1080 px screen and a 100 px
		// bar, cursorMargin is (540 - 100) / 2 = 220 and cursorOffset is 220 * 2 + 100 = 540, one
		// half-screen, the distance between tab centres.
		cursorMargin = (ScreenInfo.getScreenInfo(this).widthPixels / 2 - cursorWidth) / 2;
		Matrix matrix = new Matrix();
		matrix.postTranslate(cursorMargin, 0);
		tabCursor.setImageMatrix(matrix);// 设置动画初始位置
		cursorOffset = cursorMargin * 2 + cursorWidth;
	}

	private void animateCursor(float from, int to) {
		TranslateAnimation anim = new TranslateAnimation(from, to, 0, 0);
		anim.setDuration(200);
		// setFillAfter keeps the cursor at the end position after the 200 ms slide, since
		// TranslateAnimation does not move the view itself.
		anim.setFillAfter(true);
		tabCursor.startAnimation(anim);
	}

	/**
	 * Each instantiateItem call builds a fresh page view and controller, overwriting
	 * newView/hotView and newPage/hotPage with the latest instances.
	 */
	class TopicPagerAdapter extends PagerAdapter {
		public void destroyItem(View view, int position, Object arg2) {
			((ViewPager) view).removeView((View) arg2);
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
			// POSITION_NONE makes notifyDataSetChanged destroy and recreate every page.
			return POSITION_NONE;
		}

		public Object instantiateItem(ViewGroup container, int position) {
			try {
				switch (position) {
				case 0:
					newView = new TopicNewView2();
					newPage = newView.getview(TopicListActtivity.this, courseId, imageLoader);
					container.addView(newPage);
					return newPage;
				case 1:
					hotView = new TopicHotView2();
					hotPage = hotView.getview(TopicListActtivity.this, courseId, imageLoader);
					container.addView(hotPage);
					return hotPage;
				}
			} catch (Exception e) {
				System.out.println("ex" + e);
			}
			// If building a page throws or the position is not 0 or 1, the container itself is
			// returned as the page object.
			return container;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Pages match by identity because instantiateItem returns the page view itself.
			return arg0 == arg1;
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



	@Override
	public void init() {
		title = getIntent().getStringExtra("title");
		courseId = getIntent().getStringExtra("courseId");
		enterpriseTab = (TextView) findViewById(R.id.tvEnterprise);
		// courseId must be present since equals is called on it directly; course 10000 relabels
		// the second tab.
		if (courseId.equals("10000")) {
			enterpriseTab.setText("排行");
		}
		backButton = (ImageView) findViewById(R.id.ivBack);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		titleView = (TextView) findViewById(R.id.tvTop);
		rightButton = (ImageView) findViewById(R.id.ivRight);
		titleView.setText(title);
		// The publish button is hidden, but its listener still opens PostTopicActivity with title
		// and courseId under request code 20 for logged-in users, and the login screen otherwise.
		rightButton.setVisibility(View.GONE);
		rightButton.setImageResource(R.drawable.release);
		pager = (ViewPager) findViewById(R.id.pagerDetail);
		rightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (SharedPreferenceUtil.isLogin(TopicListActtivity.this)) {
					Bundle bundle = new Bundle();
					bundle.putString("title", title);
					bundle.putString("courseId", courseId);
					openActivity(PostTopicActivity.class, bundle, 20);
				}else{
					openActivity(DzCheckCodeLoginActivity.class);
				}
			}
		});
	}



	@Override
	public void loadViewLayout() {
		setContentView(R.layout.topic_list_activity);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			// Result 21 carries an edited TopicDetailData: with from equal to topic_hot the second
			// page refreshes that topic and is shown, otherwise the first page does if it exists
			// and the bean is not null.
			if (resultCode == 21) {
				String strFrom=data.getStringExtra("from");
				   TopicDetailData bean = (TopicDetailData) data.getSerializableExtra(
					       "TopicDetailData");
				   if (!TextUtils.isEmpty(strFrom)&&strFrom.equals("topic_hot")) {
					   // 刷新此条评论
					   hotView.refeshView(bean);
					   pager.setCurrentItem(1);
				   } else if (newView != null&&bean!=null) {
					   // 刷新此条评论
					   newView.refeshView(bean);
					   pager.setCurrentItem(0);
				   }
				
			} else if (resultCode == 22) {
				// Result 22 removes the topic at currentPosition (default 0) from the page named
				// by from, then shows that page.
				String strFrom=data.getStringExtra("from");
				int currentPosition = data.getIntExtra("currentPosition", 0);
				if (!TextUtils.isEmpty(strFrom)&&strFrom.equals("topic_hot")) {
				   hotView.removeTopic(currentPosition);
				   pager.setCurrentItem(1);
				  } else {
					   newView.removeTopic(currentPosition);
					   pager.setCurrentItem(0);
				  }
			} else if (resultCode == 23) {
				// Result 23 reloads the whole first page and switches to it.
				newView.refeshView();
				pager.setCurrentItem(0);
			}
			
		} catch (Exception e) {
			// A null data intent or a page view not yet created raises an exception here that is
			// only printed.
			e.printStackTrace();
		}
		
	}

}
