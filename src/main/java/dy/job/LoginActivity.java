/*
 * Runs the entry screen: two buttons open the login and registration screens, and a three-page
 * ViewPager banner turns by itself. initPages builds the pages, the adapter and the dot indicator,
 * then starts a handler chain in which each message moves the pager one page and posts the next.
 * Touching a page sets the shared paused flag. A message that arrives while paused ends the chain
 * and sets resumePending, and resume() restarts the chain when the touch ends.
 */
package dy.job;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenroro.xiaomei.R;

import dy.dz.DzCheckCodeLoginActivity;
import dy.util.Common;
import dy.util.ScreenManager;
import dy.view.MyScroller;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 登录页面
 *
 */
public class LoginActivity extends BaseActivity {

	/**
	 * Backing list for the adapter and the indicator; its size sets the page count and the point
	 * where auto-scroll wraps.
	 */
	private List<View> pages = new ArrayList<View>();

	private View page1View;

	private View page2View;

	private View page3View;

	private ViewPager viewPager;

	private LinearLayout indexLayout;

	/**
	 * Page index for auto-scroll. Only the handler advances it, so a manual swipe does not change
	 * where the next automatic step goes.
	 */
	private int currentPage = 0;

	/**
	 * Set when a handler message found the banner paused and the chain stopped; it tells resume()
	 * to post a new message.
	 */
	private boolean resumePending;
	
	private boolean paused;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ScreenManager.getScreenManager().pushActivity(this);
		initPages();
	}

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.login_activity);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		ScreenManager.getScreenManager().popActivity(this);
	}

	@Override
	public void onDestroy() {
		// A null token removes every pending auto-scroll message, so no step runs against views
		// after destruction.
		autoScrollHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public void init() {

		findViewById(R.id.btnLogin).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openActivity(DzCheckCodeLoginActivity.class);
			}
		});
		findViewById(R.id.btnRegister).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openActivity(VerifyActivity.class);
			}
		});
		
	}


	private void initPages() {
		page1View = LayoutInflater.from(this).inflate(R.layout.guide_activity_page1, null);
		page2View = LayoutInflater.from(this).inflate(R.layout.guide_activity_page2, null);
		page3View = LayoutInflater.from(this).inflate(R.layout.guide_activity_page3, null);
		viewPager = (ViewPager) findViewById(R.id.guide_activity_viewpager);
		pages.add(page1View);
		pages.add(page2View);
		pages.add(page3View);

		viewPager.setAdapter(new GuidePagerAdapter());
		// Swap in a custom scroller to control the page transition animation
		try {
			// Uses reflection on ViewPager's private field. If this fails, the stack trace is
			// printed, the default scroller stays and the banner still turns.
			Field mField = ViewPager.class.getDeclaredField("mScroller");
			mField.setAccessible(true);
			MyScroller mScroller = new MyScroller(LoginActivity.this, new AccelerateInterpolator());
			mField.set(viewPager, mScroller);
		} catch (Exception e) {
			e.printStackTrace();
		}
		updateIndicator(currentPage);
		// The first step comes after 3 seconds; after that the handler posts each later step 2
		// seconds apart.
		autoScrollHandler.sendEmptyMessageDelayed(0, 3000);
		viewPager.setCurrentItem(currentPage);
		// resumePending is still false here, so this only clears paused and posts no second
		// message.
		resume();
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int currentItem) {
				updateIndicator(currentItem % pages.size());
			}
		});
		for (int i = 0; i < pages.size(); i++) {
			pages.get(i).setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					int action = event.getAction();
					if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
						pause();
					} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
						resume();
					}
					// Returning false leaves the event to the pager, so swiping still works while
					// auto-scroll is paused.
					return false;
				}
			});
		}

	}

	/* 初始化页面 */
	class GuidePagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return pages.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(pages.get(position));
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(pages.get(position));
			return pages.get(position);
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

		@Override
		public void startUpdate(View arg0) {

		}

	}

	private void updateIndicator(int currentpos) {
		// The first call builds the dots; later calls only swap images, which assumes child i of
		// bannerIndexLayout is the dot for page i.
		if (null == indexLayout) {
			indexLayout = (LinearLayout) findViewById(R.id.bannerIndexLayout);
			for (int i = 0; i < pages.size(); i++) {
				ImageView iv = new ImageView(this);
				if (i == currentpos) {
					iv.setImageResource(R.drawable.focus_slider_white_current);
				} else {
					iv.setImageResource(R.drawable.focus_slider_white_default);
				}

				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

				lp.leftMargin = Common.dip2px(this, 2);
				lp.rightMargin = Common.dip2px(this, 2);
				iv.setLayoutParams(lp);

				indexLayout.addView(iv);
			}
		} else {
			for (int i = 0; i < pages.size(); i++) {
				if (i == currentpos) {
					((ImageView) indexLayout.getChildAt(i)).setImageResource(R.drawable.focus_slider_white_current);
				} else {
					((ImageView) indexLayout.getChildAt(i)).setImageResource(R.drawable.focus_slider_white_default);
				}
			}
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler autoScrollHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			try {
				if (!paused) {
					// With three pages, page 2 becomes (2 + 1) % 3 = 0, which wraps to the first
					// page.
					currentPage = (currentPage + 1) % pages.size();
					viewPager.setCurrentItem(currentPage);
					autoScrollHandler.sendEmptyMessageDelayed(0, 2000);
				} else if (paused) {
					// Nothing is posted here, so the chain stays stopped until resume() sees this
					// flag.
					resumePending = true;
				}
			} catch (Exception e) {
			}
		}
	};



	/*
	 * 轮播暂停
	 */
	private void pause() {
		paused = true;
	}

	/*
	 * 轮播恢复
	 */
	private void resume() {
		paused = false;
		if (resumePending) {
			resumePending = false;
			autoScrollHandler.sendEmptyMessageDelayed(0, 3000);
		}
	}



}
