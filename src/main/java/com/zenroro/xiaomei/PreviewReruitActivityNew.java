/*
 * Shows a read-only preview of a job posting before it is published. onCreate posts a request for
 * the job details, keyed by the job id kept in shared preferences, and the reply reaches
 * handlerRecuitDetail, which calls showData to fill the text views, build numbered responsibility
 * rows and collect up to three logo URLs. When at least one logo exists, initData builds an image
 * ViewPager with dot indicators and a timer Handler that advances it every two seconds, pausing
 * while a finger rests on an image. The confirm button posts the same request map with status "0"
 * and, on success, sets result code 21 and finishes.
 */
package com.zenroro.xiaomei;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import dy.bean.AdimageListItem;
import dy.bean.BaseBean;
import dy.bean.SimpleRecuitDetailResp;
import dy.controller.CommonController;
import dy.util.Common;
import dy.util.MentionUtil;
import dy.util.ScreenInfo;
import dy.util.ScreenManager;
import dy.util.SharedPreferenceUtil;
import dy.util.Utility;
import dy.view.MyScroller;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import dy.job.BaseActivity;

public class PreviewReruitActivityNew extends BaseActivity
{

	// 招聘内容
	private TextView tvTop, tvAword, tvPositionName, tvWelfareBenefit,
			tvRequire;
	private LinearLayout llResponsibility;// 职责
	private LinearLayout llPreviewRoot;// 预览根层

	// 详情数据
	private SimpleRecuitDetailResp simpleRecuitDetail;// 招聘详情资料

	// 返回按钮
	private ImageView ivBack;// 返回按钮

	// 轮播
	private ViewPager vPagerImage;
	private DisplayImageOptions options;// 图片初始化
	/**
	 * Set true on ACTION_DOWN or ACTION_MOVE over any banner image and false on ACTION_UP or
	 * ACTION_CANCEL; while it is true the timer stops rescheduling itself.
	 */
	private boolean isOnTouch;// 用户是否在操作
	/**
	 * Set by the timer when it fires during a touch, so startGallery knows the message chain has
	 * ended and must send a new one; without it a release would either leave the carousel frozen
	 * or start a second chain.
	 */
	private boolean isNeedRestartRecycle;// 是否需要重开图片自动切换

	/**
	 * Filled by showData from logo1 to logo3, so it holds zero to three entries; imageViews is
	 * built from it index for index.
	 */
	private List<AdimageListItem> adimageListItems = new ArrayList<AdimageListItem>();
	private List<ImageView> imageViews = new ArrayList<ImageView>();
	/**
	 * Page index the timer advances from; with three images it goes 0, 1, 2, then (2 + 1) % 3 = 0.
	 */
	private int currentItem = 0;// 轮播图当前索引
	/**
	 * Stays null until the first showCurrentFlag call, and that null check decides whether dots
	 * are built or only recolored.
	 */
	private LinearLayout flagLinearLayout;// 指示器

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		ScreenManager.getScreenManager().pushActivity(PreviewReruitActivityNew.this);
		// The same inherited map is reused by the confirm button, so the update request also
		// carries this job_id.
		String jobId = SharedPreferenceUtil.getInfoString(
				PreviewReruitActivityNew.this, "jobID");
		map.put("job_id", jobId);
		// 获取招聘详情
		CommonController.getInstance().post(
				"http://api.jobs.example/company/getJobInfo", map,
				PreviewReruitActivityNew.this, handlerRecuitDetail,
				SimpleRecuitDetailResp.class);

		// 初始化options
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_600_400)
				.showImageForEmptyUri(R.drawable.default_600_400)
				.showImageOnFail(R.drawable.default_600_400).cacheInMemory(true)
				.cacheOnDisc(true).build();
	}

	/**
	 * Serves the prebuilt imageViews; instantiateItem adds the view and returns it as its own key,
	 * which is why isViewFromObject compares identity.
	 */
	private class MyPageAdapter extends PagerAdapter
	{

		@Override
		public int getCount() {
			return imageViews.size();
		}

		/**
		 * Determines whether a page View is associated with a specific key
		 * object as returned by instantiateItem(ViewGroup, int). This method
		 * is required for a PagerAdapter to function properly.
		 * 断是否由对象生成界面
		 */
		@Override
		public boolean isViewFromObject(View view, Object object)
		{
			return view == object;
		}

		/**
		 * Nothing is saved or restored; pages come from imageViews again.
		 */
		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}

		@Override
		public void finishUpdate(View container) {
		}

		/**
		 * Called to remove the page at the specified position.
		 * 
		 * @param container
		 * @param position
		 * @param object
		 */
		@Override
		public void destroyItem(View container, int position, Object object)
		{
			((ViewPager) container).removeView((View) object);
		}

		/**
		 * Adds the prebuilt view for this position to the pager; destroyItem above removes it
		 * again when it scrolls away.
		 */
		@Override
		public Object instantiateItem(View container, int position)
		{
			((ViewPager) container).addView(imageViews.get(position));
			return imageViews.get(position);
		}

	}

	/**
	 * Each message moves one page and queues the next after two seconds, forming a self-repeating
	 * chain; initData starts it after three seconds and startGallery restarts it after one. If a
	 * touch is active when it fires, the chain ends and only the restart flag is set.
	 */
	private Handler timerHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			try
			{
				if (!isOnTouch)
				{
					// Wraps to the first image after the last.
					currentItem = (currentItem + 1) % adimageListItems.size();
					vPagerImage.setCurrentItem(currentItem);
					timerHandler.sendEmptyMessageDelayed(0, 2 * 1000);
				} else if (isOnTouch)
				{
					isNeedRestartRecycle = true;
				}
			} catch (Exception e)
			{

			}
		};
	};

	/**
	 * 停止图片
	 */
	private void stopGallery()
	{
		isOnTouch = true;
	}

	/**
	 * 开始图片
	 */
	private void startGallery()
	{
		isOnTouch = false;
		// Restarts only when the timer chain actually ended; otherwise a message is still queued
		// and sending another would double the speed.
		if (isNeedRestartRecycle)
		{
			isNeedRestartRecycle = false;
			timerHandler.sendEmptyMessageDelayed(0, 1 * 1000);
		}
	}

	/**
	 * 初始化图集数据
	 */
	private void initData()
	{
		// One full-size ImageView per collected URL, loaded asynchronously with the shared
		// options.
		for (int i = 0; i < adimageListItems.size(); i++)
		{
			ImageView bannerItemView = new ImageView(this);
			bannerItemView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageLoader.displayImage(adimageListItems.get(i).ad_image,
					bannerItemView, options);
			bannerItemView.setOnTouchListener(new View.OnTouchListener()
			{

				@Override
				public boolean onTouch(View v, MotionEvent event)
				{
					switch (event.getAction())
					{
					case MotionEvent.ACTION_DOWN:
					case MotionEvent.ACTION_MOVE:
						stopGallery();
						break;
					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_CANCEL:
						startGallery();
						break;
					}
					// Returning false leaves the events to the ViewPager, so swiping still works
					// while the timer is paused.
					return false;
				}
			});
			imageViews.add(bannerItemView);
		}
		// Runs while flagLinearLayout is still null, so this call builds the dot row with the
		// first dot highlighted.
		showCurrentFlag(currentItem);
		timerHandler.sendEmptyMessageDelayed(0, 3 * 1000);

		MyPageAdapter myPageAdapter = new MyPageAdapter();
		vPagerImage.setAdapter(myPageAdapter);
		vPagerImage.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{

			@Override
			public void onPageSelected(int position)
			{
				// The modulo keeps the index within the dot count.
				showCurrentFlag(position % adimageListItems.size());
				// Lets the timer continue from the page the user swiped to, not from its own last
				// position.
				PreviewReruitActivityNew.this.currentItem = position;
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
		vPagerImage.setCurrentItem(currentItem);
		// isNeedRestartRecycle is still false here, so this only clears isOnTouch; the chain sent
		// above keeps running.
		startGallery();
	}

	/**
	 * On the first call it finds the indicator layout and adds one dot per image with 2dp side
	 * margins; later calls only recolor child i, relying on the child count matching the image
	 * count.
	 */
	private void showCurrentFlag(int currentItem)
	{
		if (flagLinearLayout == null)
		{
			flagLinearLayout = (LinearLayout) findViewById(R.id.bannerIndexLayout);
			for (int i = 0; i < adimageListItems.size(); i++)
			{
				ImageView imageView = new ImageView(this);
				if (i == currentItem)
				{
					imageView
							.setImageResource(R.drawable.focus_slider_current);
				} else
				{
					imageView
							.setImageResource(R.drawable.focus_slider_white_default);
				}
				LinearLayout.LayoutParams sp_params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				sp_params.leftMargin = Common.dip2px(this, 2);
				sp_params.rightMargin = Common.dip2px(this, 2);
				imageView.setLayoutParams(sp_params);
				flagLinearLayout.addView(imageView);
			}
		} else
		{
			for (int i = 0; i < adimageListItems.size(); i++)
			{
				if (i == currentItem)
				{
					((ImageView) flagLinearLayout.getChildAt(i))
							.setImageResource(R.drawable.focus_slider_current);
				} else
				{
					((ImageView) flagLinearLayout.getChildAt(i))
							.setImageResource(R.drawable.focus_slider_white_default);
				}
			}
		}
	}

	/**
	 * 发表招聘职位的回调
	 */
	private Handler handler = new Handler()
	{
		public void handleMessage(android.os.Message msg)
		{
			super.handleMessage(msg);
			// The reply is read as a BaseBean, where success == 1 means the posting was published;
			// otherwise its error text is shown.
			BaseBean result = (BaseBean) msg.obj;
			if (result.success == 1)
			{
				MentionUtil.showToast(PreviewReruitActivityNew.this, "发布成功");
				// Result code 21 tells the calling screen the job was published.
				PreviewReruitActivityNew.this.setResult(21);
				PreviewReruitActivityNew.this.finish();
			} else
			{
				MentionUtil.showToast(PreviewReruitActivityNew.this,
						result.error);
			}
		};
	};

	/**
	 * 获取招聘详情资料的回调
	 */
	private Handler handlerRecuitDetail = new Handler()
	{
		public void handleMessage(android.os.Message msg)
		{
			// A null reply leaves the page unfilled.
			simpleRecuitDetail = (SimpleRecuitDetailResp) msg.obj;
			if (simpleRecuitDetail != null)
			{
				showData();
			}
		};
	};

	@Override
	public void init()
	{
		// 初始化控件
		tvTop = (TextView) findViewById(R.id.tvTop);
		tvAword = (TextView) findViewById(R.id.tvAword);
		tvPositionName = (TextView) findViewById(R.id.tvPositionName);
		tvWelfareBenefit = (TextView) findViewById(R.id.tvWelfareBenefit);
		tvRequire = (TextView) findViewById(R.id.tvRequire);
		llResponsibility = (LinearLayout) findViewById(R.id.llResponsibility);
		llPreviewRoot = (LinearLayout) findViewById(R.id.llPreviewRoot);

		// 初始化控件-返回按钮
		ivBack = (ImageView) findViewById(R.id.ivBack);
		ivBack.setVisibility(View.VISIBLE);

		// 点击事件
		ivBack.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				PreviewReruitActivityNew.this.finish();
			}
		});
		// 返回修改
		findViewById(R.id.btnBackChange).setOnClickListener(
				new View.OnClickListener()
				{

					@Override
					public void onClick(View v)
					{
						PreviewReruitActivityNew.this.finish();
					}
				});
		// 确定发布
		findViewById(R.id.btnConfirm).setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Adds status "0" to the map that already holds job_id from onCreate, then posts
				// the update; the result goes to handler.
				map.put("status", "0");
				CommonController.getInstance().post(
						"http://api.jobs.example/company/updateJobInfo",
						map, PreviewReruitActivityNew.this, handler,
						BaseBean.class);
			}
		});
		// 切换预览状态
		tvTop.setText("预览");

		// 初始化轮播图view
		vPagerImage = (ViewPager) findViewById(R.id.vPagerImage);
		// 设置viewpager滑动速度
		try
		{
			// Reflection swaps the pager's private mScroller for MyScroller with an accelerate
			// interpolator to change page-switch speed; on any failure the stack trace is printed
			// and the default scroller stays.
			Field mField = ViewPager.class.getDeclaredField("mScroller");
			mField.setAccessible(true);
			MyScroller mScroller = new MyScroller(this,
					new AccelerateInterpolator());
			mField.set(vPagerImage, mScroller);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		// Banner height is two thirds of the screen width, e.g. 1080 px wide gives 720 px, a 3:2
		// frame.
		int height = (int) (2.0 * ScreenInfo.getScreenInfo(this).widthPixels / 3.0);
		RelativeLayout.LayoutParams paramss = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, height);
		vPagerImage.setLayoutParams(paramss);
	}

	/**
	 * 显示信息内容
	 */
	private void showData()
	{
		// Each non-empty logo becomes one carousel entry, in logo1, logo2, logo3 order.
		if (!TextUtils.isEmpty(simpleRecuitDetail.list.logo1))
		{
			AdimageListItem adimageListItem = new AdimageListItem();
			adimageListItem.ad_image = simpleRecuitDetail.list.logo1;
			adimageListItems.add(adimageListItem);
		}
		if (!TextUtils.isEmpty(simpleRecuitDetail.list.logo2))
		{
			AdimageListItem adimageListItem = new AdimageListItem();
			adimageListItem.ad_image = simpleRecuitDetail.list.logo2;
			adimageListItems.add(adimageListItem);
		}
		if (!TextUtils.isEmpty(simpleRecuitDetail.list.logo3))
		{
			AdimageListItem adimageListItem = new AdimageListItem();
			adimageListItem.ad_image = simpleRecuitDetail.list.logo3;
			adimageListItems.add(adimageListItem);
		}
		// 显示轮播图
		if (adimageListItems.size() > 0)
		{
			// With no logos the carousel is never built, so the timer never starts, and the header
			// and its divider line are hidden.
			initData();
		} else
		{
			// 无图片，隐藏头部显示
			findViewById(R.id.rltop).setVisibility(View.GONE);
			findViewById(R.id.viewLine).setVisibility(View.GONE);
		}
		// 显示文本内容
		tvAword.setText(simpleRecuitDetail.list.aword);
		tvPositionName.setText(simpleRecuitDetail.list.title);
		tvWelfareBenefit.setText(simpleRecuitDetail.list.welfareBenefit);
		tvRequire.setText(simpleRecuitDetail.list.require);
		// 职位职责
		if (!TextUtils.isEmpty(simpleRecuitDetail.list.responsibility_text))
		{
			llResponsibility.setVisibility(View.VISIBLE);
			// Splits on "/" and numbers each piece, e.g. "A/B" becomes rows "1、A" and "2、B".
			String[] responsiblityStrings = simpleRecuitDetail.list.responsibility_text
					.split("/");
			// 显示职位描述
			int padding = Utility.dip2px(this, 10);
			int padding15 = Utility.dip2px(this, 15);
			int padding18 = Utility.dip2px(this, 18);
			for (int i = 0; i < responsiblityStrings.length; i++)
			{
				LinearLayout linearLayout = new LinearLayout(this);
				linearLayout.setOrientation(LinearLayout.VERTICAL);
				LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				linearLayout.setLayoutParams(layoutParams2);
				TextView textView = new TextView(this);
				textView.setText((i + 1) + "、" + responsiblityStrings[i]);
				// 设置textview 的padding
				if (i == 0)
				{
					// First row gets 15dp top padding, middle rows 10dp, the last row 10dp top and
					// 18dp bottom; a single row takes only the first branch, so it gets no 18dp
					// bottom.
					textView.setPadding(padding, padding15, padding, 0);
				} else if (i != responsiblityStrings.length - 1)
				{
					textView.setPadding(padding, padding, padding, 0);
				} else
				{
					textView.setPadding(padding, padding, padding, padding18);
				}
				textView.setTextColor(getResources().getColor(R.color.default_content_font_color));
				textView.setTextSize(16);
				linearLayout.addView(textView);
				// Each row is appended to llPreviewRoot, after its existing children.
				llPreviewRoot.addView(linearLayout);
			}
		} else
		{
			// 隐藏职责内容
			llResponsibility.setVisibility(View.GONE);
			findViewById(R.id.tvResponsibility).setVisibility(View.GONE);
		}
		// 更多职责
		if (TextUtils.isEmpty(simpleRecuitDetail.list.responsibility))
		{
			// With no extra responsibility text the "more" block and its label are hidden;
			// otherwise the text fills tvMoreResponsibility.
			findViewById(R.id.llMoreResponsibility).setVisibility(View.GONE);
			findViewById(R.id.tvTempResponsibility).setVisibility(View.GONE);
		} else
		{
			((TextView) findViewById(R.id.tvMoreResponsibility))
					.setText(simpleRecuitDetail.list.responsibility);
		}
	}

	@Override
	public void loadViewLayout()
	{
		setContentView(R.layout.preview_recuit_activity_new);
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		// Pops this activity from the ScreenManager stack it was pushed onto in onCreate.
		ScreenManager.getScreenManager().popActivity(this);
	}

	@Override
	public void onDestroy()
	{
		// Drops queued timer messages so the chain cannot move the pager after the activity is
		// destroyed.
		timerHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

}
