/*
 * Shows a study-index page: a looping banner pager above a list of courses, both filled from one
 * SchoolIndexResp. onActivityCreated shows a cached response if there is one; otherwise it posts a
 * request whose reply reaches schoolHandler, which caches and shows it. showSchoolIndex restores
 * the saved pager position, builds the banner pages, indicator dots and auto-scroll, and fills the
 * course list. Auto-scroll is a self-reposting autoScrollHandler message that the touch listeners
 * pause through the touching and resumePending flags. onDestroy stops the loop and saves the
 * position that is read back the next time the page is shown.
 */
package dy.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenroro.xiaomei.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import dy.bean.AdimageListItem;
import dy.bean.CourseListItem;
import dy.bean.SchoolIndexResp;
import dy.controller.CommonController;
import dy.job.JobDetailActivityNewFrist;
import dy.job.MerchantActivityNew;
import dy.job.TopicDetailActivity;
import dy.job.TopicListActtivity;
import dy.job.UrlFragmentActivity;
import dy.util.Common;
import dy.util.CurrentBottomState_DY;
import dy.util.MentionUtil;
import dy.util.ScreenInfo;
import dy.util.SharedPreferenceUtil;
import dy.util.Utility;
import dy.util.ViewHolder;
import dy.view.MyScroller;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class AcademyFragment extends SuperFragment
{
	private TextView titleView;
	private ViewPager bannerPager;
	/**
	 * Index of the shown banner; it is restored from preferences in showSchoolIndex, moved by
	 * auto-scroll and page selection, and saved in onDestroy.
	 */
	private int currentIndex = 0;
	/**
	 * True from a finger down or move on the banner until the next up or cancel; while it is set,
	 * auto-scroll ticks do not advance the page.
	 */
	private boolean touching;
	/**
	 * Set when an auto-scroll tick arrived during a touch and so did not repost itself;
	 * resumeAutoScroll uses it to restart the chain exactly once.
	 */
	private boolean resumePending;

	/**
	 * initBanner builds one page per banner; the pager adapter hands out these same instances
	 * rather than creating new views.
	 */
	private List<ImageView> bannerViews = new ArrayList<ImageView>();
	private List<AdimageListItem> banners;
	private LinearLayout indicatorLayout;

	private DisplayImageOptions bannerOptions, roundedOptions;
	private ListView courseList;

	/**
	 * Receives the network reply posted from onActivityCreated or onHiddenChanged; any exception,
	 * such as a wrong msg.obj type or a missing list, is only printed.
	 */
	private Handler schoolHandler = new Handler()
	{

		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			try
			{
				SchoolIndexResp schoolIndexResp = (SchoolIndexResp) msg.obj;

				// Status 1 caches and shows the response, 8 clears stored user data through
				// Utility, and any other value shows the response's error text as a toast.
				if (schoolIndexResp.success == 1)
				{
					// Stored under the key that onActivityCreated reads, so a later creation of
					// the fragment can show the page without a request.
					mCache.put("schoolIndexResp", schoolIndexResp, 3600);
					showSchoolIndex(schoolIndexResp);

				} else if (schoolIndexResp.success == 8)
				{
					Utility.cleanUserData(context, imageLoader, mCache);

				} else
				{
					MentionUtil.showToast(activity, schoolIndexResp.error);
				}
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	};

	private void showSchoolIndex(SchoolIndexResp schoolIndexResp)
	{
		// 读取sharePerference里面当前viewpage的位置
		String currtPos = SharedPreferenceUtil.getInfoString(context, "currentItem");
		// An absent preference starts at the first banner; a non-numeric value makes parseInt
		// throw, and both callers catch and print that exception.
		if (TextUtils.isEmpty(currtPos))
		{
			currentIndex = 0;
		} else
		{
			currentIndex = Integer.parseInt(currtPos);
		}

		banners = schoolIndexResp.list.adimageList;
		// Banners and courses are handled separately: a null banner list leaves the pager empty,
		// but the courses are still shown.
		if (banners != null)
		{
			initBanner();
		}
		courseList.setFocusable(false);
		if (schoolIndexResp.list.courseList != null)
		{
			CourseListAdapter adapter = new CourseListAdapter(activity, R.layout.academy_list_item,
					schoolIndexResp.list.courseList);
			courseList.setAdapter(adapter);
			// Called after setAdapter, so the list's children come from this adapter.
			Utility.setListViewHeightBasedOnChildren(courseList);
		}
	}

	/**
	 * Each message advances one page and reposts itself two seconds later, which forms the
	 * auto-scroll loop. A tick during a touch sets resumePending instead of reposting, so the loop
	 * pauses until the finger lifts.
	 */
	private Handler autoScrollHandler = new Handler()
	{

		@Override
		public void handleMessage(Message msg)
		{
			try
			{
				if (!touching)
				{
					// Wraps to the start: with 4 banners and currentIndex 3, (3 + 1) % 4 gives 0.
					// An empty banner list makes the modulo throw; the empty catch swallows it,
					// which stops the loop.
					currentIndex = (currentIndex + 1) % banners.size();
					bannerPager.setCurrentItem(currentIndex);
					sendEmptyMessageDelayed(0, 2000);
				} else if (touching) {
					resumePending = true;
				}
			} catch (Exception e)
			{
			}
		}
	};

	/**
	 * Builds one full-size image page per banner, draws the indicator dots, schedules the first
	 * tick after three seconds and attaches the adapter and listeners; banners must be non-null,
	 * which showSchoolIndex checks.
	 */
	private void initBanner()
	{
		for (int i = 0; i < banners.size(); i++)
		{
			ImageView image = new ImageView(activity);
			image.setScaleType(ImageView.ScaleType.FIT_XY);
			imageLoader.displayImage(banners.get(i).ad_image, image, bannerOptions);
			// A touch on a page pauses auto-scroll on down or move and resumes it on up or cancel;
			// returning false leaves the event to the pager and the click listener.
			image.setOnTouchListener(new View.OnTouchListener()
			{
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
						case MotionEvent.ACTION_UP:
						case MotionEvent.ACTION_CANCEL:
							resumeAutoScroll();
							break;
						case MotionEvent.ACTION_DOWN:
						case MotionEvent.ACTION_MOVE:
							pauseAutoScroll();
							break;
					}
					return false;
				}
			});

			bannerViews.add(image);
		}

		// Highlights the restored index; on the first call this also creates the dots.
		updateIndicator(currentIndex);
		autoScrollHandler.sendEmptyMessageDelayed(0, 3000);

		bannerPager.setAdapter(new BannerPagerAdapter());
		bannerPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0)
			{
				// The modulo keeps the dot index in range; because the adapter's count equals the
				// banner count, it returns arg0 unchanged for any valid page.
				updateIndicator(arg0 % banners.size());
				currentIndex = arg0;
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2)
			{
			}

			@Override
			public void onPageScrollStateChanged(int arg0)
			{
			}
		});
		bannerPager.setCurrentItem(currentIndex);
		// The pager gets the same pause and resume handling as each page, so drags across pages
		// also hold auto-scroll.
		bannerPager.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_CANCEL:
						resumeAutoScroll();
						break;
					case MotionEvent.ACTION_MOVE:
					case MotionEvent.ACTION_DOWN:
						pauseAutoScroll();
						break;
				}
				return false;
			}
		});
		// Clears touching in case a touch was recorded earlier; resumePending is false unless a
		// tick was skipped, so normally no extra tick is sent here.
		resumeAutoScroll();
	}

	/**
	 * The pages are the prebuilt bannerViews; each page object is its own view, which
	 * isViewFromObject compares by identity.
	 */
	class BannerPagerAdapter extends PagerAdapter
	{

		@Override
		public int getCount()
		{
			return bannerViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object)
		{
			return view == object;
		}

		@Override
		public Object instantiateItem(View container, final int position)
		{
			((ViewPager) container).addView(bannerViews.get(position));
			// The click listener is set again each time the page is instantiated; position maps
			// straight to the banner, link_type chooses the screen, and any other type does
			// nothing.
			bannerViews.get(position).setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v) {
					String feedType = banners.get(position).link_type;
					AdimageListItem item = banners.get(position);
					// url opens a web page with the banner's title and link_url; topic, job and
					// company pass link_id, and job also passes other_id as the merchant.
					if (feedType.equals("url")) {
						Intent i = new Intent(activity, UrlFragmentActivity.class);
						i.putExtra("title", item.title);
						i.putExtra("url_string", item.link_url);
						startActivity(i);
					} else if (feedType.equals("topic")) {
						Intent intent = new Intent(context, TopicDetailActivity.class);
						intent.putExtra("topicId", item.link_id);
						intent.putExtra("currentPosition", 0);
						startActivity(intent);
					} else if (feedType.equals("job")) {
						Intent intent = new Intent(context,
								JobDetailActivityNewFrist.class);
						intent.putExtra("jobId", item.link_id);
						intent.putExtra("merchant_id", item.other_id);
						startActivity(intent);
					} else if (feedType.equals("company")) {
						Intent intent = new Intent(activity, MerchantActivityNew.class);
						intent.putExtra("brandId", item.link_id);
						startActivity(intent);
					}

				}
			});
			return bannerViews.get(position);
		}

		/**
		 * Only detaches the view; it stays in bannerViews for reuse when the page is instantiated
		 * again.
		 */
		@Override
		public void destroyItem(View container, int position, Object object)
		{
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public void finishUpdate(View arg0)
		{
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1)
		{
		}

		/**
		 * No adapter state is saved, so after a restore the pages come from bannerViews as built.
		 */
		@Override
		public Parcelable saveState()
		{
			return null;
		}

		@Override
		public void startUpdate(View arg0)
		{
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		setUserVisibleHint(true);
		outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		CurrentBottomState_DY.changeBottomButtonsState_DY(activity, 3);
		// Banner images use one placeholder for loading, empty and failed URLs and are cached in
		// memory and on disk; course logos use a second placeholder and corners rounded by 5 dp
		// converted to pixels.
		bannerOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.default_bg_400) // resource or drawable
		.showImageForEmptyUri(R.drawable.default_bg_400) // resource or drawable
		.showImageOnFail(R.drawable.default_bg_400) // resource or drawable
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.build();

		roundedOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.user_logo_default_big) // resource or drawable
		.showImageForEmptyUri(R.drawable.user_logo_default_big) // resource or drawable
		.showImageOnFail(R.drawable.user_logo_default_big) // resource or drawable
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.displayer(new RoundedBitmapDisplayer(Common.dip2px(context, 5.0f)))
		.build();
	}

	@Override
	public void onHiddenChanged(boolean hidden)
	{
		super.onHiddenChanged(hidden);

		// Requests again only when the network is up and no banners are held, so showing or hiding
		// the fragment after a successful load does not refetch.
		if ((Common.isNetAvailable(activity)) && (banners == null || banners.size() == 0))
		{
			CommonController.getInstance().post("http://api.service.example/User/getSchoolIndex", map, context,
					schoolHandler, SchoolIndexResp.class);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		view = inflater.inflate(R.layout.academy_fragment, container, false);
		initViews();
		return view;
	}

	private void initViews() {
		titleView = (TextView) view.findViewById(R.id.tvTop);
		titleView.setText("乐学课堂");
		bannerPager = (ViewPager) view.findViewById(R.id.vPagerImage);
		// If reflection fails, the exception is only printed and the pager keeps its own scroller.
		try {
			Field mScroller;
			// 通过反射机制修改ViewPager的滚动速度
			mScroller = ViewPager.class.getDeclaredField("mScroller");
			// 将mScroller属性设置为可访问
			mScroller.setAccessible(true);
			MyScroller scroller = new MyScroller(activity, new AccelerateInterpolator());
			// 将scroller赋值给ViewPager的mScroller属性
			mScroller.set(bannerPager, scroller);
		} catch (Exception e) {
			e.printStackTrace();
		}
		courseList = (ListView) view.findViewById(R.id.lvAcademyContent);
		courseList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The item is taken from the adapter, so it matches the row that was tapped.
				CourseListItem item = (CourseListItem) parent.getAdapter().getItem(position);
				Intent intent = new Intent(activity, TopicListActtivity.class);
				intent.putExtra("courseId", item.course_id);
				intent.putExtra("title", item.title);
				startActivity(intent);
			}
		});

		DisplayMetrics dm = ScreenInfo.getScreenInfo(activity);
		// The banner height is half the screen width, a 2:1 frame; for example, a screen 1080
		// pixels wide gives a height of 540.
		int height = (int) (dm.widthPixels * 1.0 / 2.0);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,height);
		bannerPager.setLayoutParams(layoutParams);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		// If reading the cache or showing the page fails, the error is printed and no request is
		// made.
		try
		{
			// 有缓存则直接显示，否则请求数据
			SchoolIndexResp schoolIndex = (SchoolIndexResp) mCache.getAsObject("schoolIndexResp");

			if (null != schoolIndex)
			{
				showSchoolIndex(schoolIndex);

			} else {
				CommonController.getInstance().post("http://api.service.example/User/getSchoolIndex", map, context,
						schoolHandler, SchoolIndexResp.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Rows reuse convertView when one is given; ViewHolder.get finds the three views inside the
	 * row, and the logo loads with the rounded options.
	 */
	class CourseListAdapter extends ArrayAdapter<CourseListItem>
	{
		int layoutRes;
		LayoutInflater inflater;

		public CourseListAdapter(Context context, int layoutRes, List<CourseListItem> objects) {
			super(context, layoutRes, objects);
			this.layoutRes = layoutRes;
			// Takes the inflater from the fragment's activity, not from the context argument.
			inflater = activity.getLayoutInflater();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			CourseListItem item = getItem(position);
			if (convertView == null) {
				convertView = inflater.inflate(layoutRes, parent, false);
			}
			TextView tvTitle = ViewHolder.get(convertView, R.id.tvAcademyTitle);
			TextView tvDescription = ViewHolder.get(convertView, R.id.tvAcademyDes);
			ImageView imageView = ViewHolder.get(convertView, R.id.ivAcademyContentIcon);
			tvTitle.setText(item.title);
			tvDescription.setText(item.description);
			imageLoader.displayImage(item.logo, imageView, roundedOptions);
			return convertView;
		}
	}

	/**
	 * The first call creates one dot per banner with 2 dp side margins; later calls only swap
	 * images and assume the dot count still matches banners. With 3 banners and current 1, dots 0
	 * and 2 get the default image and dot 1 gets the current one.
	 */
	private void updateIndicator(int current)
	{
		if (indicatorLayout == null)
		{
			indicatorLayout = (LinearLayout) view.findViewById(R.id.bannerIndexLayout);
			for (int i = 0; i < banners.size(); i++)
			{
				ImageView file = new ImageView(activity);
				if (i == current)
				{
					file.setImageResource(R.drawable.focus_slider_current);
				}
				else
					file.setImageResource(R.drawable.focus_slider_white_default);

				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

				layoutParams.leftMargin = Common.dip2px(activity, 2);
				layoutParams.rightMargin = Common.dip2px(activity, 2);

				file.setLayoutParams(layoutParams);
				indicatorLayout.addView(file);
			}
		} else {
			for (int i = 0; i < banners.size(); i++)
			{
				if (i == current)
				{
					((ImageView) indicatorLayout.getChildAt(i)).setImageResource(R.drawable.focus_slider_current);
				} else {
					((ImageView) indicatorLayout.getChildAt(i)).setImageResource(R.drawable.focus_slider_white_default);
				}
			}
		}

	}
	
	/**
	 * 轮播图Touch时停止循环
	 */
	private void pauseAutoScroll(){
		touching = true;
	}

	/**
	 * 轮播图TouUp时重新发送Handler
	 */
	private void resumeAutoScroll(){
		// Reposts the tick, after one second, only if a tick was skipped during the touch;
		// otherwise the existing chain is still pending, and a second post would run two chains
		// and double the scroll speed.
		touching = false;
		if(resumePending){
			resumePending = false;
			autoScrollHandler.sendEmptyMessageDelayed(0,1000);
		}
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Removes the pending tick so the loop does not touch the pager after the fragment is
		// destroyed.
		autoScrollHandler.removeCallbacksAndMessages(null);
		resumePending = false;
		// 保存当前ViewPage的位置到sharePerference
		SharedPreferenceUtil.putInfoString(context, "currentItem", currentIndex + "");
	}
}
