/*
 * Shows two swipeable pages in a ViewPager (a list built by PostPositionView and a page built by
 * PositionEnoughView), with two tab labels and a sliding indicator image kept in step with the
 * selected page. Tab clicks and swipes both end in updateTabColors, and swipes also animate the
 * indicator between offsets that initIndicator computes from the screen width. onCreate depends on
 * init having already looked up the pager. The activity registers with EventBus in onCreate and
 * unregisters in onDestroy, and a "del_publish" event tells the first page to refresh.
 */
package dy.dz;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.easeui.model.MessageEvent;
import com.zenroro.xiaomei.R;

import dy.job.BaseActivity;
import dy.util.Common;
import dy.util.ScreenInfo;
import dy.util.SharedPreferenceUtil;
import dy.view.PositionEnoughView;
import dy.view.PostPositionView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 发布的职位列表页面
 */
public class RecruitPositionListActivity extends BaseActivity {

	/**
	 * This count drives both getCount and the offscreen limit. Raising it would also need new
	 * cases in instantiateItem, onPageSelected and updateTabColors, which only handle positions 0
	 * and 1.
	 */
	private int pageCount = 2;
	private ViewPager pager;
	private PositionPagerAdapter pagerAdapter;
	private View postView;
	private View enoughPageView;
	// 移动条
	private ImageView indicatorImage;
	// 动画图片偏移量
	private int firstTabOffset;
	/**
	 * The indicator's X position for the second tab, derived from firstTabOffset and the bitmap
	 * width in initIndicator.
	 */
	private int secondTabOffset;
	// 移动条图片宽度
	private int indicatorWidth;
	private PostPositionView postPositionView;
	private TextView nearButton;
	private PositionEnoughView enoughView;
	private TextView titleView;
	// 上一次选中的页面
	private int lastPage;
	private ImageView backButton;

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.recruit_fragment);
	}

	@Override
	public void init() {
		titleView = (TextView) findViewById(R.id.tvTop);
		nearButton = (TextView) findViewById(R.id.tvRight);
		backButton = (ImageView) findViewById(R.id.ivBack);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		nearButton.setVisibility(View.GONE);
		nearButton.setText("附近");
		nearButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.near_location), null, null, null);
		nearButton.setCompoundDrawablePadding(Common.dip2px(RecruitPositionListActivity.this, 6));
		nearButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		nearButton.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				Intent nearIntent = new Intent(RecruitPositionListActivity.this, NearJobListNewActivity.class);
				startActivityForResult(nearIntent, 20);
			}
		});
		titleView.setText("发布的职位");
		pager = (ViewPager) findViewById(R.id.pagerDetail);
	}


	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The preference is written before EventBus registration and before the views are set up.
		SharedPreferenceUtil.putInfoString(this, "refresh_resume", "both_set_current_0");
		EventBus.getDefault().register(RecruitPositionListActivity.this);
		initIndicator();
		bindTabClicks();
		// With a limit of 2 on a two-page pager, neither page is destroyed while swiping, so
		// postPositionView stays attached and can be refreshed.
		pager.setOffscreenPageLimit(pageCount);
		updateTabColors(0);
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				try {
					switch (position) {
					case 0:
						// Going back to page 0 animates from the second offset back to 0,
						// returning the indicator to its matrix position.
						animateIndicator(secondTabOffset, 0);
						updateTabColors(0);
						break;
					case 1:
						// lastPage is only ever 0 or 1, so the indicator slides only when page 1
						// is entered from page 0.
						if (lastPage < position) {
							animateIndicator(firstTabOffset, secondTabOffset);
						}
						updateTabColors(1);
						break;
					}
					lastPage = position;
				} catch (Exception e) {
				}
			}
		});
		pagerAdapter = new PositionPagerAdapter();
		pager.setAdapter(pagerAdapter);

	}

	// 收到删除发布的事件时刷新列表
	@Subscribe
	public void onEventMainThread(MessageEvent event) {
		// Any other resultStatus is ignored.
		if ("del_publish".equals(event.resultStatus)) {
			postPositionView.refreshView();
		}
	}

	class PositionPagerAdapter extends PagerAdapter {

		private PositionPagerAdapter() {
		}

		@Override
		public int getCount() {
			return pageCount;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public void finishUpdate(View container) {

		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Each call builds a new view object. Because getItemPosition returns POSITION_NONE, a
			// data-set change rebuilds the pages and replaces postPositionView and enoughView. If
			// building either page throws, nothing is added and null is returned.
			switch (position) {
			case 0:
				try {
					postPositionView = new PostPositionView(RecruitPositionListActivity.this);
					postView = postPositionView.getview();
					container.addView(postView);
					return postView;
				} catch (Exception e) {
					System.out.println("ex" + e);
				}
				break;
			case 1:
				try {
					enoughView = new PositionEnoughView(RecruitPositionListActivity.this);
					enoughPageView = enoughView.getview();
					container.addView(enoughPageView);
					return enoughPageView;
				} catch (Exception e) {
					System.out.println("ex" + e);
				}
			default:
				return null;
			}
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public int getItemPosition(Object object) {
			// 返回POSITION_NONE，数据变化时重新创建页面
			return POSITION_NONE;
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregistering here matches the registration in onCreate, so no events reach a destroyed
		// activity.
		EventBus.getDefault().unregister(RecruitPositionListActivity.this);
	}

	// 根据当前页面位置更新tab颜色
	private void updateTabColors(int selectedPosition) {
		// One label gets the highlight colour and the other gets the menu colour. Any position
		// other than 0 or 1 leaves both colours unchanged.
		switch (selectedPosition) {
		case 0:
			((TextView) findViewById(R.id.tvProjectSmallAdvice)).setTextColor(getResources().getColor(R.color.select_value_highlight_font_color));
			((TextView) findViewById(R.id.tvEnoughRecruit)).setTextColor(getResources().getColor(R.color.scroll_menu_font_color));
			break;
		case 1:
			((TextView) findViewById(R.id.tvProjectSmallAdvice)).setTextColor(getResources().getColor(R.color.scroll_menu_font_color));
			((TextView) findViewById(R.id.tvEnoughRecruit)).setTextColor(getResources().getColor(R.color.select_value_highlight_font_color));
			break;
		}
	}

	private void bindTabClicks() {
		// 招聘小广告
		findViewById(R.id.tvProjectSmallAdvice).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The colour is also set here, not only in onPageSelected, so a click on the tab
				// that is already current still applies its colour.
				pager.setCurrentItem(0, true);
				updateTabColors(0);
			}
		});
		findViewById(R.id.tvEnoughRecruit).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pager.setCurrentItem(1, true);
				updateTabColors(1);
			}
		});
	}

	// 初始化移动条位置
	private void initIndicator() {
		indicatorImage = (ImageView) findViewById(R.id.projectChangeFlag);
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.slide_bar);
		indicatorWidth = bitmap.getWidth();
		int screenX = ScreenInfo.getScreenInfo(this).widthPixels;
		// Centres the indicator inside the left half of the screen. For a 1080px screen and a
		// 100px bar: (540 − 100) / 2 = 220.
		firstTabOffset = ((screenX / 2) - indicatorWidth) / 2;
		Matrix matrix1 = new Matrix();
		matrix1.postTranslate(firstTabOffset, 0);
		indicatorImage.setImageMatrix(matrix1);
		// Continuing that example: 220 × 2 + 100 = 540. Added to the 220 matrix shift, this puts
		// the bar at 760, centred in the right half.
		secondTabOffset = firstTabOffset * 2 + indicatorWidth;

	}

	/**
	 * @param fromX
	 *            起始X坐标
	 * @param toX
	 *            结束X坐标
	 */
	private void animateIndicator(float fromX, int toX) {
		TranslateAnimation animation0 = new TranslateAnimation(fromX, toX, 0, 0);
		animation0.setDuration(200);
		// Fill-after keeps the indicator at its end position once the 200 ms animation finishes,
		// instead of snapping back.
		animation0.setFillAfter(true);
		indicatorImage.startAnimation(animation0);
	}
}
