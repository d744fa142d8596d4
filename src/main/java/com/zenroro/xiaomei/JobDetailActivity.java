/*
 * Shows the details of one job. onCreate posts the job and merchant ids, and the reply comes back
 * as a message to handler. handler then fills the page through initJobData, shows the taken-down
 * placeholder, or toasts the server error. Up to three logo URLs from the reply become a banner
 * carousel: initData builds one ImageView per URL, MyPageAdapter serves those views to the
 * ViewPager, and timerHandler moves to the next page through a chain of delayed messages that
 * reposts itself. The touch listeners, stopGallery and startGallery share isOnTouch and
 * isNeedRestartRecycle with timerHandler, so the chain pauses while a finger is on the banner and
 * resumes once it lifts.
 */
package com.zenroro.xiaomei;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.beardedhen.androidbootstrap.BootstrapButton;
import dy.bean.AdimageListItem;
import dy.bean.CategoryItemBean;
import dy.bean.JobDetailResp;
import dy.controller.CommonController;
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

/**
 * 招聘详情
 */
public class JobDetailActivity extends BaseActivity {

	private RelativeLayout rlDefault;
	private RelativeLayout rlDefaultJob;
	private TextView tvDefaultMention;
	private BootstrapButton btnDefaultMention;
	private TextView tvTop,tvPositionName,tvWelfareBenefit,tvRequire,tvAword,tvAddress,tvMerchantTitle;
	private ImageView ivBack;
	private LinearLayout llResponsibility,llPreviewRoot;
	private String jobId,merchantId;
	private int oldPosition = 0;
	private JobDetailResp jobDetailResp;
	private ArrayList<CategoryItemBean> resumeArrayList = new ArrayList<CategoryItemBean>();
	private Dialog dialog;
	private String companyId,linkId,resumeId;
	private boolean isOnTouch;
	private int defaultHeight = 400;
	private ViewPager vPagerImage;
	private LinearLayout flagLinearLayout;
	private int currentItem = 0;
	private List<AdimageListItem> adimageListItems = new ArrayList<AdimageListItem>();
	private List<ImageView> imageViews = new ArrayList<ImageView>();
	private boolean isNeedRestartRecycle;
	private int screenWith;
	private ScrollView sv;
	private DisplayImageOptions options;
	private String merchantTitle;

	private String Success,Failure;

	/**
	 * Drives the carousel: each message moves to the next page and posts the next message 2000 ms
	 * later, so the carousel runs as one chain of delayed messages.
	 */
	private Handler timerHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			// Any exception is swallowed, and this also ends the chain, because no next message
			// gets posted.
			try {
				if (!isOnTouch) {
					// Wraps past the last banner: with 3 images, index 2 becomes (2 + 1) % 3 = 0.
					currentItem = (currentItem + 1) % adimageListItems.size();
					vPagerImage.setCurrentItem(currentItem);
					timerHandler.sendEmptyMessageDelayed(0, 2000);
				} else if(isOnTouch){
					isNeedRestartRecycle = true;
				}
			} catch (Exception ex) {
			}
		};
	};





	/**
	 * Receives the JobDetailResp posted back for the request made in onCreate and switches on its
	 * success code: 1 shows the job, 3 means the job is no longer listed, and any other code shows
	 * the server's error text.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			jobDetailResp = (JobDetailResp) msg.obj;
			if(jobDetailResp.success==1){
				companyId = jobDetailResp.list.company_id;
				sv.setVisibility(View.VISIBLE);
				initJobData();

			}else if(jobDetailResp.success==3){
				sv.setVisibility(View.GONE);
				rlDefaultJob.setVisibility(View.VISIBLE);
			}else{
				MentionUtil.showToast(JobDetailActivity.this, jobDetailResp.error);
			}
		};
	};
	/**
	 * Sets up the banner image options, then requests the job. handler reads msg.obj as a
	 * JobDetailResp. jobId and merchantId are read from the intent in init, so init must already
	 * have run for the request to carry them.
	 */
	@Override


	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ScreenManager.getScreenManager().pushActivity(this);
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.default_600_400) 			//预加载图片
		.showImageForEmptyUri(R.drawable.default_600_400) 		//url为空图片
		.showImageOnFail(R.drawable.default_600_400) 				//加载失败图片
		.cacheInMemory(true)  			//内存加载
		.cacheOnDisc(true)  				//硬盘加载
		.build();
		screenWith = ScreenInfo.getScreenInfo(JobDetailActivity.this).widthPixels;
		defaultHeight = (int) ((screenWith - Common.dip2px(this,20))*2.0/3.0);
		map.put("job_id",jobId);
		map.put("merchant_id",merchantId);
		CommonController.getInstance().post("http://api.recruit.example/company/getExampleJobInfo", map,
				JobDetailActivity.this, handler, JobDetailResp.class);
	}

	/**
	 * Fills the page from jobDetailResp and must only run after handler has stored a successful
	 * reply. Banner entries are appended from logo1, logo2 and logo3 in that order, and empty ones
	 * are skipped, so there are zero to three images.
	 */
	protected void initJobData() {
		if(!TextUtils.isEmpty(jobDetailResp.list.logo1)){
			AdimageListItem adimageListItem = new AdimageListItem();
			adimageListItem.ad_image = jobDetailResp.list.logo1;
			adimageListItems.add(adimageListItem);
		}

		if(!TextUtils.isEmpty(jobDetailResp.list.logo2)){
			AdimageListItem adimageListItem = new AdimageListItem();
			adimageListItem.ad_image = jobDetailResp.list.logo2;
			adimageListItems.add(adimageListItem);
		}
		if(!TextUtils.isEmpty(jobDetailResp.list.logo3)){
			AdimageListItem adimageListItem = new AdimageListItem();
			adimageListItem.ad_image = jobDetailResp.list.logo3;
			adimageListItems.add(adimageListItem);
		}
		// With no logos, the banner block and its divider are hidden and initData is never called.
		// The timer then never starts, and the modulo in timerHandler never sees a size of zero.
		if(adimageListItems.size()>0){
			initData();
		}else{
			findViewById(R.id.rltop).setVisibility(View.GONE);
			findViewById(R.id.viewLine).setVisibility(View.GONE);
		}
		merchantTitle = jobDetailResp.list.merchant_title;
		tvTop.setText(jobDetailResp.list.company_title);
		tvPositionName.setText(jobDetailResp.list.job_title);
		tvWelfareBenefit.setText(jobDetailResp.list.welfareBenefit);
		tvRequire.setText(jobDetailResp.list.require);
		tvAword.setText(jobDetailResp.list.aword);
		tvMerchantTitle.setText(jobDetailResp.list.title);
		tvAddress.setText(jobDetailResp.list.address);
		int pading10 = dy.util.Utility.dip2px(this, 10);
		// Each slash-separated part of responsibility_text becomes its own padded row in
		// llPreviewRoot.
		if(!TextUtils.isEmpty(jobDetailResp.list.responsibility_text)){
			llResponsibility.setVisibility(View.VISIBLE);
			// String.split drops trailing empty parts: "Clean/Serve/" gives two rows, while
			// "Clean//Serve" gives three, with an empty middle row.
			String[] responsiblityStrings = jobDetailResp.list.responsibility_text.split("/");
			for(int i=0;i<responsiblityStrings.length;i++){

				LinearLayout linearLayout = new LinearLayout(this);
				linearLayout.setOrientation(LinearLayout.VERTICAL);
				linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				TextView textView = new TextView(this);
				textView.setText(responsiblityStrings[i]);
				textView.setPadding(pading10,pading10,pading10,pading10);
				textView.setTextColor(this.getResources().getColor(R.color.default_content_font_color));
				textView.setTextSize(16);
				linearLayout.addView(textView);
				// A 1-pixel divider follows every row except the last, so two parts give two rows
				// and one divider.
				if(i!=responsiblityStrings.length-1){
					View view = new View(this);
					view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
					view.setBackgroundColor(this.getResources().getColor(R.color.table_inner_border_color));
					linearLayout.addView(view);
				}
				llPreviewRoot.addView(linearLayout);
			}
		}else{
			llResponsibility.setVisibility(View.GONE);
			findViewById(R.id.tvResponsibility).setVisibility(View.GONE);
		}

		// The longer responsibility text is separate from the rows above. When it is empty, both
		// its container and its label are hidden.
		if(TextUtils.isEmpty(jobDetailResp.list.responsibility)){
			findViewById(R.id.llMoreResponsibility).setVisibility(View.GONE);
			findViewById(R.id.tvTempResponsibility).setVisibility(View.GONE);
		}else{
			((TextView)findViewById(R.id.tvMoreResponsibility)).setText(jobDetailResp.list.responsibility);
		}

	}

	/**
	 * Binds the views and reads the ids from the intent extras "jobID" and "merchant_id", which
	 * are the keys JobListActivity puts when it opens this screen.
	 */
	@Override
	public void init() {
		jobId = getIntent().getStringExtra("jobID");
		merchantId = getIntent().getStringExtra("merchant_id");
		tvTop = (TextView) findViewById(R.id.tvTop);
		sv = (ScrollView) findViewById(R.id.sv);
		tvPositionName = (TextView) findViewById(R.id.tvPositionName);
		tvWelfareBenefit = (TextView) findViewById(R.id.tvWelfareBenefit);
		tvRequire = (TextView) findViewById(R.id.tvRequire);
		tvAword = (TextView) findViewById(R.id.tvAword);
		tvAddress = (TextView) findViewById(R.id.tvAddress);
		tvMerchantTitle = (TextView) findViewById(R.id.tvMerchantTitle);
		llResponsibility = (LinearLayout) findViewById(R.id.llResponsibility);
		llPreviewRoot = (LinearLayout) findViewById(R.id.llPreviewRoot);
		ivBack = (ImageView) findViewById(R.id.ivBack);
		ivBack.setVisibility(View.VISIBLE);

		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		/**
		 * 轮播图控件设置
		 */
		vPagerImage = (ViewPager)findViewById(R.id.vPagerImage);
		// Replaces ViewPager's private mScroller field, by reflection, with a MyScroller built on
		// an AccelerateInterpolator. If the field cannot be found or set, the error is only logged
		// and the pager keeps its own scroller.
		try {
			Field mField;
			mField = ViewPager.class.getDeclaredField("mScroller");
			mField.setAccessible(true);
			MyScroller mScroller = new MyScroller(JobDetailActivity.this,new AccelerateInterpolator());
			mField.set(vPagerImage, mScroller);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The pager is two-thirds as tall as the screen is wide, so a 1080-pixel-wide screen gives
		// a 720-pixel banner.
		int height = (int)(ScreenInfo.getScreenInfo(this).widthPixels*2.0/3.0);
		vPagerImage.setLayoutParams(new android.widget.RelativeLayout.LayoutParams(android.widget.RelativeLayout.LayoutParams.MATCH_PARENT,height));


		// The placeholder shown for success code 3 carries a fixed taken-down message and no
		// button.
		rlDefaultJob = (RelativeLayout) findViewById(R.id.rlDefault);
		tvDefaultMention = (TextView) findViewById(R.id.tvDefaultMention);
		btnDefaultMention = (BootstrapButton) findViewById(R.id.btnDefaultMention);
		tvDefaultMention.setText("招聘已下架");
		btnDefaultMention.setVisibility(View.GONE);

	}

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.job_detail_activity_old);
	}




	/**
	 * Removes this activity from ScreenManager's stack after the normal back handling has finished
	 * it.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		ScreenManager.getScreenManager().popActivity(this);
	}

	@Override
	public void onDestroy() {
		// Drops any pending carousel message, so the chain stops and no page change is posted to a
		// destroyed activity.
		timerHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}


	/**
	 * Builds the carousel. Each banner URL gets one ImageView stretched to fit, loaded through
	 * imageLoader with the default placeholder. Its touch listener pauses the timer on press or
	 * drag and resumes it on release or cancel.
	 */
	private void initData(){
		for (int i = 0; i < adimageListItems.size(); i++) {
			ImageView bannerItemView = new ImageView(this);
			bannerItemView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageLoader.displayImage(adimageListItems.get(i).ad_image, bannerItemView,options);
			bannerItemView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					int eventAction = event.getAction();
					switch (eventAction) {
					case MotionEvent.ACTION_DOWN:
						stopGallery();
						break;
					case MotionEvent.ACTION_CANCEL:
					case MotionEvent.ACTION_UP:
						startGallery();
						break;
					case MotionEvent.ACTION_MOVE:
						stopGallery();
						break;
					default:
						break;
					}
					// Returning false leaves the event unconsumed, so the ViewPager still receives
					// it and swiping keeps working.
					return false;
				}
			});

			imageViews.add(bannerItemView);
		}

		// The first tick comes after 3000 ms; later ticks come every 2000 ms.
		showCurrentFlag(currentItem);
		timerHandler.sendEmptyMessageDelayed(0, 3000);
		vPagerImage.setAdapter(new MyPageAdapter());
		vPagerImage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Keeps the dots and currentItem in step with manual swipes too, so the next timer
				// tick continues from the page the user left. Because getCount equals the number
				// of images, the modulo leaves position unchanged.
				showCurrentFlag(position % adimageListItems.size());
				currentItem = position;
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
		vPagerImage.setCurrentItem(currentItem);
		// isNeedRestartRecycle is still false here, so this only clears isOnTouch and does not
		// post a second message.
		startGallery();
	}


	/**
	 * On the first call, finds bannerIndexLayout and creates one dot per image with 2 dp margins
	 * on each side, highlighting the dot at index. Later calls only swap each existing dot's
	 * drawable, which relies on the image count staying the same between calls.
	 */
	private void showCurrentFlag(int index) {
		if (flagLinearLayout == null) {
			flagLinearLayout = (LinearLayout) findViewById(R.id.bannerIndexLayout);
			for (int i = 0; i < adimageListItems.size(); i++) {
				ImageView image=new ImageView(this);
				if (i == index) {
					image.setImageResource(R.drawable.focus_slider_current);
				} else {
					image.setImageResource(R.drawable.focus_slider_white_default);
				}
				LinearLayout.LayoutParams sp_params = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT
						);
				sp_params.leftMargin=Common.dip2px(JobDetailActivity.this, 2);
				sp_params.rightMargin=Common.dip2px(JobDetailActivity.this, 2);
				image.setLayoutParams(sp_params);
				flagLinearLayout.addView(image);
			}
		} else {
			for (int i = 0; i < adimageListItems.size(); i++) {
				if (i == index) {
					((ImageView) flagLinearLayout.getChildAt(i)).setImageResource(R.drawable.focus_slider_current);
				} else {
					((ImageView) flagLinearLayout.getChildAt(i)).setImageResource(R.drawable.focus_slider_white_default);
				}
			}
		}
	}

	/**
	 * Only raises the flag; timerHandler checks it on its next tick and stops reposting.
	 */
	private void stopGallery() {
		isOnTouch = true;
	}

	/**
	 * Resumes after a touch. It reposts with a 1000 ms delay only when timerHandler actually
	 * stopped during the touch. Reposting every time would start a second chain alongside the
	 * running one and speed up the carousel.
	 */
	private void startGallery() {
		isOnTouch = false;
		if (isNeedRestartRecycle) {
			isNeedRestartRecycle = false;
			timerHandler.sendEmptyMessageDelayed(0, 1000);
		}
	}



	/**
	 * Serves the prebuilt imageViews as pages. Each view is its own page key, so isViewFromObject
	 * compares by identity and destroyItem removes the same view that instantiateItem added.
	 */
	private class MyPageAdapter extends PagerAdapter{
		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager)arg0).removeView((View) arg2);
		}
		@Override
		public void finishUpdate(View arg0) {

		}
		@Override
		public int getCount() {
			return imageViews.size();
		}
		@Override
		public Object instantiateItem(View arg0, int arg1) {
			((ViewPager)arg0).addView(imageViews.get(arg1));
			return imageViews.get(arg1);
		}
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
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

}
