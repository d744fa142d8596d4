/*
 * Shows two swipeable pages for a course, built by TopicHotView2 and TopicNewView2 from the
 * courseId and title in the launching intent. A tab bar of two labels and a sliding cursor image
 * follow the pager. Tab clicks move the pager, and page changes recolor the labels through
 * switchTab and slide the cursor with animateCursor. initCursor computes the cursor offsets from
 * the screen width before any animation runs.
 */
package dy.job;

import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenroro.xiaomei.R;

import dy.util.ScreenInfo;
import dy.view.TopicHotView2;
import dy.view.TopicNewView2;

public class CourseListActtivity extends BaseActivity {
	
	private TextView titleText;
	private ViewPager pager;
	private CoursePagerAdapter pagerAdapter;
	private ImageView backButton;
	
	private String title;
	private String courseId;
	
	private ImageView cursorImage;
	private int cursorWidth;
	private int cursorOffset;
	private int secondOffset;
	/**
	 * Last selected page; the cursor animates to page 1 only when moving forward from a lower
	 * page.
	 */
	private int currentPage;
	
	private TopicHotView2 hotView;
	private TopicNewView2 newView;
	
	private View hotPageView;
	private View newPageView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// pager is assigned only in init, so init must have run by this point. initCursor sets the
		// offsets that later animations use.
		initCursor();
		bindTabClicks();

		pagerAdapter = new CoursePagerAdapter();
		// Keeps both pages attached while off screen instead of rebuilding them.
		pager.setOffscreenPageLimit(2);
		switchTab(0);
		
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				try {
					switch (position) {
					case 0:
						// Returning to page 0 slides the cursor from the second-tab translation
						// back to zero.
						animateCursor(secondOffset, 0);
						switchTab(0);
						break;
					case 1:
						if (currentPage < position) {
							animateCursor(cursorOffset, secondOffset);
						}
						switchTab(1);
						break;		
					}
					currentPage = position;
				} catch (Exception e) {
					
				}
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
		});
		
		pagerAdapter = new CoursePagerAdapter();
		pager.setAdapter(pagerAdapter);
	}
	
	@Override
	public void loadViewLayout() {
		setContentView(R.layout.course_list_activity);
	}

	@Override
	public void init() {
		title = getIntent().getStringExtra("title");
		courseId = getIntent().getStringExtra("courseId");
		
		backButton = (ImageView)findViewById(R.id.ivBack);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CourseListActtivity.this.finish();
			}
		});
				
		titleText = (TextView)findViewById(R.id.tvTop);
		titleText.setText(title);
		
		pager = (ViewPager)findViewById(R.id.pagerDetail);
	}
	
	/**
	 * Each instantiateItem builds a fresh topic view and returns that view as the page key, which
	 * isViewFromObject compares by identity.
	 */
	class CoursePagerAdapter extends PagerAdapter {
		private CoursePagerAdapter() {
		}
		
		@Override
		public int getCount() {
			return 2;
		}
		
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// If building a page throws, the exception is printed and the container itself is
			// returned as the key.
			switch (position) {
			case 0:
				try {
					hotView = new TopicHotView2();
					hotPageView = hotView.getview(CourseListActtivity.this, courseId, imageLoader);
					container.addView(hotPageView);
					return hotPageView;
				} catch (Exception ex) {
					System.out.println("ex" + ex);
					break;
				}
			case 1:
				try {
					newView = new TopicNewView2();
					newPageView = newView.getview(CourseListActtivity.this, courseId, imageLoader);
					container.addView(newPageView);
					return newPageView;
				} catch (Exception ex) {
					System.out.println("ex" + ex);
				}
			}		
			return container;
		}
		
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager)container).removeView((View)object);
		}
		
		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes ViewPager treat every page as removed on notifyDataSetChanged
			// and rebuild it.
			return POSITION_NONE;
		}
		
		@Override
		public void finishUpdate(View arg0) {
			
		}
		
		@Override
		public Parcelable saveState() {
			return null;
		}
		
		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
			
		}
		
		@Override
		public void startUpdate(View view) {
			
		}
	}
	
	/**
	 * 切换Tab页
	 */
	private void switchTab(int currentTab) {		
		// Highlights the label for the given tab and dims the other; any value besides 0 and 1
		// changes nothing.
		switch (currentTab) {
		case 0:	// 职位
			((TextView)findViewById(R.id.tvPosition)).setTextColor(getResources().getColor(R.color.scroll_menu_current_font_color));
			((TextView)findViewById(R.id.tvEnterprise)).setTextColor(getResources().getColor(R.color.scroll_menu_font_color));
			break;
		case 1: // 创业
			((TextView)findViewById(R.id.tvPosition)).setTextColor(getResources().getColor(R.color.scroll_menu_font_color));
			((TextView)findViewById(R.id.tvEnterprise)).setTextColor(getResources().getColor(R.color.scroll_menu_current_font_color));
			break;
		}
	}
	
	/**
	 * 绑定Tab点击事件
	 */
	private void bindTabClicks() {
		findViewById(R.id.tvPosition).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Moving the pager also fires onPageSelected, which recolors the labels again and
				// slides the cursor.
				pager.setCurrentItem(0, true);
				switchTab(0);
			}
		});
		findViewById(R.id.tvEnterprise).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				pager.setCurrentItem(1, true);
				switchTab(1);
			}
		});
	}
	
	/**
	 * 动画项
	 * @param fromX
	 * @param toX
	 */
	private void animateCursor(float fromX, int toX) {
		// Offsets are relative to the view's laid-out position; setFillAfter keeps the cursor
		// where the animation ends.
		TranslateAnimation anim = new TranslateAnimation(fromX, toX, 0, 0);
		anim.setDuration(200);
		anim.setFillAfter(true);
		cursorImage.startAnimation(anim);
	}
	
	/**
	 * 初始化底部游标
	 */
	private void initCursor() {
		cursorImage = (ImageView)findViewById(R.id.projectChangeFlag);
		cursorWidth = BitmapFactory.decodeResource(getResources(), R.drawable.slide_bar).getWidth();
		
		// Centers the cursor in the left half. Example: screen width 1080 and cursor width 100
		// give (540-100)/2 = 220, applied through the image matrix.
		cursorOffset = (ScreenInfo.getScreenInfo(this).widthPixels/2 - cursorWidth)/2;
		Matrix matrix = new Matrix();
		matrix.postTranslate(cursorOffset, 0);
		cursorImage.setImageMatrix(matrix);
		
		// Translation that moves the cursor to the same spot in the right half. Example: 2*220+100
		// = 540, which is half the width, so the cursor lands at 760.
		secondOffset = cursorOffset*2 + cursorWidth;
	}
}
