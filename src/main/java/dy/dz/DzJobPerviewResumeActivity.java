/*
 * Shows a read-only preview of another user's resume. onCreate posts the user id from the
 * launching intent to the resume-preview endpoint, and resumeHandler receives the parsed response
 * on the main thread and passes it to showResume. showResume fills the header text and loads the
 * avatar, plus a blurred copy of it for the background on a worker thread. It then builds the
 * photo grid, education list, work-tag rows and work history by inflating item layouts into
 * container views, hiding a section's group of views when it has no data. init wires the views and
 * a touch listener that fades the top bar in as the content scrolls, polling after the finger
 * lifts so fling scrolling is followed too.
 */
package dy.dz;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenroro.xiaomei.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import dy.bean.AdimageListItem;
import dy.bean.MyResumePreviewInfoResp;
import dy.bean.PreviewResumeInfo;
import dy.bean.WorkList;
import dy.controller.CommonController;
import dy.job.BaseActivity;
import dy.job.JobDetailBigPhotoActivity;
import dy.util.Common;
import dy.util.FastBlurUtil;
import dy.util.MentionUtil;
import dy.util.SharedPreferenceUtil;
import dy.util.Utility;
import dy.view.CircleImageView;
import dy.view.LabelViewJob;

import java.util.ArrayList;
import java.util.List;

public class DzJobPerviewResumeActivity extends BaseActivity{
    /**
     * Last response received by resumeHandler. showResume reads the photo section from this field
     * rather than from its argument, so the handler assigns it before calling showResume.
     */
    private MyResumePreviewInfoResp previewResp;
    private CircleImageView photo;
    private ImageView bgImage;
    private ImageView scrollBackButton;
    private ImageView backButton;
    private TextView nameView;
    private TextView ageView;
    private TextView salaryView;
    private TextView locationView;
    private TextView intentView;
    private TextView positionView;
    private TextView otherView;
    private TextView experienceView;
    private TextView baseInfoView;
    private TextView educationHintView;
    private TextView workHintView;
    private DisplayImageOptions avatarOptions;
    private Bitmap blurBitmap; // 存放经模糊处理的图片
    private ScrollView scrollView;
    private RelativeLayout rootTop;
    private RelativeLayout topBelow;
    private TextView topTitle;
    /**
     * Reapplied to topTitle on every touch event and scroll poll, not only in init.
     */
    private String titleText = "简历详情";
    private View workFillView;
    /**
     * Screen width in pixels, set in onCreate before the request is sent. The photo cell size and
     * the tag-row limit are both derived from it.
     */
    private int screenWidth;
    private LinearLayout photoRoot;

    private TextView selectLifePicView;
    private LinearLayout educationRoot;
    private LinearLayout workExperienceRoot;
    private LinearLayout labelRoot;
    private DisplayImageOptions bgOptions;
    private TextView selfIntroduceTitle;
    private TextView selfIntroduceText;

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_dz_job_perviewresume);
    }

    @Override
    public void init() {
        photo = (CircleImageView) findViewById(R.id.ivPhoto);
        bgImage = (ImageView) findViewById(R.id.ivBg);
        scrollBackButton = (ImageView) findViewById(R.id.ivBackSv);
        nameView = (TextView) findViewById(R.id.tvName);
        topTitle = (TextView) findViewById(R.id.tvTop);
        ageView = (TextView) findViewById(R.id.tvAge);
        baseInfoView = (TextView) findViewById(R.id.tvInfo);
        intentView = (TextView) findViewById(R.id.tvIntent);
        positionView = (TextView) findViewById(R.id.tvPosition);
        otherView = (TextView) findViewById(R.id.tvOther);
        salaryView = (TextView) findViewById(R.id.tvSalary);
        locationView = (TextView) findViewById(R.id.tvLocation);
        experienceView = (TextView) findViewById(R.id.tvExperience);
        selfIntroduceTitle = (TextView)findViewById(R.id.tv_selfIntroduce);
        selfIntroduceText = (TextView)findViewById(R.id.tv_selfIntroduce_text);
        educationHintView = (TextView) findViewById(R.id.tvEducationHint);
        workHintView = (TextView) findViewById(R.id.tvWorkHint);
        rootTop = (RelativeLayout) findViewById(R.id.rlRootTop);
        topBelow = (RelativeLayout) findViewById(R.id.rl_top_below);
        // setAlpha exists from API level 11. On newer platforms both top bars start fully
        // transparent so they can fade in as the content scrolls.
        if (android.os.Build.VERSION.SDK_INT > 11) {
            rootTop.setAlpha(0);
            topBelow.setAlpha(0);
        }

        topTitle.setText(titleText);

        workFillView = findViewById(R.id.view_fill_work);

        scrollView = (ScrollView) findViewById(R.id.sv);
        backButton = (ImageView) findViewById(R.id.ivBack);
        backButton.setVisibility(View.VISIBLE);
        // Closes this screen. scrollBackButton below does the same from inside the scrolling
        // content.
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                DzJobPerviewResumeActivity.this.finish();
            }

        });
        // Returns false from onTouch so the ScrollView still receives every event and scrolls
        // itself. The listener only copies the scroll offset into the top bar's alpha.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            // Scroll offset seen at the previous poll. Comparing it with the current offset tells
            // whether the view has come to rest at the top.
            private int lastScrollY = 0;
            // what code used for every polling message. It is never changed, so all messages
            // posted here match the check in handleMessage.
            private int scrollMessage = 0;
            // Counts reposts since the last ACTION_UP and caps how long polling runs.
            private int retryCount = 0;

            // Scroll distance, 142dp in pixels, over which the bar's alpha rises from 0 to 1. For
            // example, with maxDistance at 426 px, a scrollY of 213 gives alpha 0.5, and offsets
            // past 426 give ratios above 1.
            private int maxDistance = Common.dip2px(DzJobPerviewResumeActivity.this, 142);

            // 手指抬起后继续跟踪惯性滚动，更新标题栏透明度
            Handler scrollHandler = new Handler() {
                @TargetApi(Build.VERSION_CODES.HONEYCOMB)
				public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    View scrollView = (View) msg.obj;
                    // When the offset matches the previous poll and is 0, the bar is updated once
                    // more and no new message is posted, so polling stops. In every other case the
                    // alpha is updated, the same message is posted again 5 ms later and the offset
                    // is recorded.
                    if (msg.what == scrollMessage) {
                        if (lastScrollY == scrollView.getScrollY() && lastScrollY == 0) {
                            rootTop.setBackgroundColor(getResources().getColor(R.color.top_bg));
                            topTitle.setText(titleText);
                            float mAlpha = (float) scrollView.getScrollY() / maxDistance;
                            if (android.os.Build.VERSION.SDK_INT > 11) {
                                rootTop.setAlpha(mAlpha);
                                topBelow.setAlpha(mAlpha);
                                topTitle.setAlpha(mAlpha);
                            }
                        } else {
                            rootTop.setBackgroundColor(getResources().getColor(R.color.top_bg));
                            topTitle.setText(titleText);
                            float mAlpha = (float) scrollView.getScrollY() / maxDistance;
                            if (Build.VERSION.SDK_INT > 11) {
                                rootTop.setAlpha(mAlpha);
                                topBelow.setAlpha(mAlpha);
                                topTitle.setAlpha(mAlpha);
                            }
                            // retryCount++ < 100 allows 100 reposts after each reset (values 0 to
                            // 99). Polling therefore ends after about 100 cycles of 5 ms when the
                            // view never rests at offset 0.
                            if (retryCount++ < 100) {
                                scrollHandler.sendMessageDelayed(scrollHandler.obtainMessage(scrollMessage, scrollView), 5);
                            }
                            lastScrollY = scrollView.getScrollY();
                        }
                    }
                };
            };

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // ACTION_MOVE follows the drag directly. ACTION_UP does the same and then starts
                // polling, because a fling keeps scrolling after the finger lifts and no further
                // touch events arrive.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        rootTop.setBackgroundColor(getResources().getColor(R.color.top_bg));
                        topTitle.setText(titleText);
                        if (Build.VERSION.SDK_INT > 11) {
                            float alpha = (float) v.getScrollY() / maxDistance;
                            if (android.os.Build.VERSION.SDK_INT > 11) {
                                rootTop.setAlpha(alpha);
                                topBelow.setAlpha(alpha);
                                topTitle.setAlpha(alpha);
                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        rootTop.setBackgroundColor(getResources().getColor(R.color.top_bg));
                        float alpha = (float) v.getScrollY() / maxDistance;
                        topTitle.setText(titleText);
                        if (Build.VERSION.SDK_INT > 11) {
                            rootTop.setAlpha(alpha);
                            topBelow.setAlpha(alpha);
                            topTitle.setAlpha(alpha);
                        }
                        // Reset so that each lift gets the full run of polls, even if an earlier
                        // run was cut off by the cap.
                        retryCount = 0;
                        scrollHandler.sendMessageDelayed(scrollHandler.obtainMessage(scrollMessage, v), 5);
                        break;
                }
                return false;
            };
        });

        // The same view id is looked up again here and made visible, giving a second close control
        // inside the scroll content.
        scrollBackButton = (ImageView) findViewById(R.id.ivBackSv);
        scrollBackButton.setVisibility(View.VISIBLE);
        scrollBackButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                DzJobPerviewResumeActivity.this.finish();
            }
        });

        // Containers that showResume, showWorkTags and showPhotos clear and refill.
        educationRoot = (LinearLayout) findViewById(R.id.llEducationRoot);
        workExperienceRoot = (LinearLayout) findViewById(R.id.llWorkExperienceRoot);
        labelRoot = (LinearLayout) findViewById(R.id.ll_label);
        photoRoot = (LinearLayout) findViewById(R.id.llRoot);
        selectLifePicView = (TextView) findViewById(R.id.tvSelectLifePic);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Computed before the request is sent, so it is already set when the response builds the
        // photo and tag layouts.
        screenWidth = Utility.getScreenWidth(this);
        // Sets this shared preference flag to true each time the screen is created.
        SharedPreferenceUtil.putInfoBoolean(this, "is_job_my_need_refresh", true);

        // Shows the default resume logo while loading, for an empty URI and on failure. The result
        // is cached in memory and on disc.
        avatarOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_resume_logo)
                .showImageForEmptyUri(R.drawable.default_resume_logo)
                .showImageOnFail(R.drawable.default_resume_logo)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();
        // Options for the life photos in showPhotos, with a default background image for the
        // loading, empty and failure cases.
        bgOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_bg_400)
                .showImageForEmptyUri(R.drawable.default_bg_400)
                .showImageOnFail(R.drawable.default_bg_400)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();
        // The id arrives as an intent extra and is sent as "user_id" in the request map inherited
        // from the base class. The response is parsed into MyResumePreviewInfoResp and delivered
        // to resumeHandler.
        String userId= getIntent().getStringExtra("userId");

        map.put("user_id", userId);
        CommonController.getInstance().post("http://api.resume.example/User/getResumePreviewInfoV3", map, DzJobPerviewResumeActivity.this, resumeHandler,
                MyResumePreviewInfoResp.class);
    }

    /**
     * Created as a field initializer of the activity, so it handles messages on the main thread
     * where views may be touched.
     */
    private Handler resumeHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            previewResp = (MyResumePreviewInfoResp) msg.obj;
            // Renders only when success equals 1 and list is present. Any other response shows a
            // retry-later toast and leaves the layout unfilled.
            if (previewResp.success == 1 && null != previewResp.list) {
                // An exception thrown partway through showResume is printed and swallowed. Views
                // filled before the failing step keep their values.
                try {
                    showResume(previewResp);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                MentionUtil.showToast(DzJobPerviewResumeActivity.this, "网络错误，请稍后重试");
            }
        }
    };

    /**
     * Receives the signal from the worker thread in showResume and applies the blurred bitmap,
     * center-cropped, on the main thread.
     */
    private Handler bgHandler = new Handler() {
        public void handleMessage(Message msg) {
            bgImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            bgImage.setImageBitmap(blurBitmap);
        };
    };

	/**
	 * 预览简历
	 */
    private void showResume(final MyResumePreviewInfoResp resp) {
    	// 生活照
        if (previewResp.list.resumeInfo != null && previewResp.list.resumeInfo.photoList != null) {
            // The section is shown whenever photoList is non-null. An empty list still shows it,
            // with no rows added.
            photoRoot.setVisibility(View.VISIBLE);
            showPhotos(previewResp.list.resumeInfo);
            selectLifePicView.setVisibility(View.GONE);
        } else {
        	// Each section is built from five views (head, title row, divider, info, foot). All
        	// five are hidden together when there is no data; the education, self-introduction and
        	// work sections follow the same pattern.
        	findViewById(R.id.viewLifePicHead).setVisibility(View.GONE);
        	findViewById(R.id.llLifePic).setVisibility(View.GONE);
        	findViewById(R.id.viewLifePicMid).setVisibility(View.GONE);
        	findViewById(R.id.rlLifePicInfo).setVisibility(View.GONE);
        	findViewById(R.id.viewLifePicFoot).setVisibility(View.GONE);
        }


		// The avatar URL is loaded into the round view and also fetched separately on the worker
		// thread to produce the blurred background.
		imageLoader.displayImage(resp.list.resumeInfo.logo_1,
				photo, avatarOptions);
		// The fetch and blur run off the main thread. blurBitmap is written here and read by
		// bgHandler only after the message is sent, so the bitmap is in place before it is
		// applied.
		new Thread(new Runnable() {

			@Override
			public void run() {
				blurBitmap = FastBlurUtil.GetUrlBitmap(
						resp.list.resumeInfo.logo_1, 2);
				bgHandler.sendEmptyMessage(0);
			}
		}).start();

		nameView.setText(resp.list.resumeInfo.full_name);
		// An age of 25, for example, is shown as "25岁".
		ageView.setText(resp.list.resumeInfo.age + "岁");
		locationView.setText(resp.list.resumeInfo.present_city);

		experienceView.setText(resp.list.resumeInfo.work_experience_max + "年工作经验");

		// 自我介绍
		selfIntroduceTitle.setText(resp.list.resumeInfo.profile);
		// The profile text goes into the title view unchanged and into the body view wrapped in
		// curly quotes. The section is hidden when the text is null or empty.
		if (!TextUtils.isEmpty(resp.list.resumeInfo.profile)) {
			selfIntroduceText.setText("“" + resp.list.resumeInfo.profile + "”");
		}else{
			findViewById(R.id.viewSelfIntrHead).setVisibility(View.GONE);
			findViewById(R.id.rl_self_introduce).setVisibility(View.GONE);
			findViewById(R.id.viewSelfIntrMid).setVisibility(View.GONE);
			findViewById(R.id.rlSelfIntrInfo).setVisibility(View.GONE);
			findViewById(R.id.viewSelfIntrFoot).setVisibility(View.GONE);
		}

		baseInfoView.setText(resp.list.resumeInfo.baseInfo);
		intentView.setText(resp.list.resumeInfo.expected_job_address);
		positionView.setText(resp.list.resumeInfo.expected_job_position);
		otherView.setText(resp.list.resumeInfo.expected_job_welfare_tags);
		// Example: a minimum of 3000 and a maximum of 5000 display as "￥3000~5000".
		salaryView.setText("￥" + resp.list.resumeInfo.expected_treatment_min
				+ "~" + resp.list.resumeInfo.expected_treatment_max);

		// Existing rows are cleared first so a repeated call does not duplicate entries.
		educationRoot.removeAllViews();
		if (resp.list.educationList != null && resp.list.educationList.size() > 0) {
			educationRoot.setVisibility(View.VISIBLE);
			educationHintView.setVisibility(View.GONE);
			// Each entry inflates one item. The title reads "school(title)" and the subtitle
			// "start~end"; the detail line is always hidden for education.
			for (int i = 0; i < resp.list.educationList.size(); i++) {
				RelativeLayout item = (RelativeLayout) DzJobPerviewResumeActivity.this
						.getLayoutInflater().inflate(R.layout.perview_resume_item,null);

				TextView titleView = (TextView) item.findViewById(R.id.tvTitle);
				TextView subTitleView = (TextView) item.findViewById(R.id.tvSubTitle);
				TextView detailView = (TextView) item.findViewById(R.id.tvDetail);

				titleView.setText(resp.list.educationList.get(i).school_name
						+ "("
						+ resp.list.educationList.get(i).title + ")");

				subTitleView.setText(resp.list.educationList.get(i).start_time
						+ "~" + resp.list.educationList.get(i).end_time);

				detailView.setVisibility(View.GONE);

				educationRoot.addView(item);
			}
		}else{
			findViewById(R.id.viewEducationHead).setVisibility(View.GONE);
			findViewById(R.id.llEducation).setVisibility(View.GONE);
			findViewById(R.id.viewEducationMid).setVisibility(View.GONE);
			findViewById(R.id.rlEducationInfo).setVisibility(View.GONE);
			findViewById(R.id.viewEducationFoot).setVisibility(View.GONE);
		}

		// Tags are drawn before the work list. Whether tags exist also decides the middle case of
		// the branch below.
		showWorkTags(resp.list.work_experience_tags);

		workExperienceRoot.removeAllViews();
		// Three cases: work entries are listed as rows; with no entries but at least one tag, only
		// the filler view is shown; with neither, the whole section is hidden.
		if (resp.list.workList != null && resp.list.workList.size() > 0) {
			workExperienceRoot.setVisibility(View.VISIBLE);
			workHintView.setVisibility(View.GONE);
			workFillView.setVisibility(View.GONE);
			for (int i = 0; i < resp.list.workList.size(); i++) {
				RelativeLayout item = (RelativeLayout) DzJobPerviewResumeActivity.this
						.getLayoutInflater().inflate(R.layout.perview_resume_item,
						null);

				TextView titleView = (TextView) item
						.findViewById(R.id.tvTitle);
				TextView subTitleView = (TextView) item
						.findViewById(R.id.tvSubTitle);
				TextView detailView = (TextView) item
						.findViewById(R.id.tvDetail);

				titleView.setText(resp.list.workList.get(i).company_name);
				// Example: a start time "2019" and in_company_date "2 years" give "2019(2 years)".
				subTitleView.setText(
						resp.list.workList.get(i).start_time
						+ "("
						+ resp.list.workList.get(i).in_company_date
						+ ")");

				// The detail line appears only for entries with non-empty content, so items
				// without a description stay compact.
				if (!TextUtils
						.isEmpty(resp.list.workList.get(i).content)) {
					detailView.setText(resp.list.workList.get(i).content);
					detailView.setVisibility(View.VISIBLE);
				} else {
					detailView.setVisibility(View.GONE);
				}

				workExperienceRoot.addView(item);
			}
		} else if(resp.list.work_experience_tags != null
				&& resp.list.work_experience_tags.size() > 0){
			workExperienceRoot.setVisibility(View.GONE);
			workHintView.setVisibility(View.GONE);
			workFillView.setVisibility(View.VISIBLE);
		}else{
			findViewById(R.id.viewWorkExperienceHead).setVisibility(View.GONE);
			findViewById(R.id.llWorkExperience).setVisibility(View.GONE);
			findViewById(R.id.viewWorkExperienceMid).setVisibility(View.GONE);
			findViewById(R.id.rlWorkExperienceInfo).setVisibility(View.GONE);
			findViewById(R.id.viewWorkExperienceFoot).setVisibility(View.GONE);
		}
	}

    /**
     * Lays the tag labels out in rows that wrap to the screen width. A null list returns early and
     * leaves labelRoot as it was; an empty list replaces its content with an empty container.
     */
    private void showWorkTags(List<WorkList> list) {
        if (list == null) {
            return;
        }
        // 先把全局的LinearLayout 创建出来
        LinearLayout ll = (LinearLayout) DzJobPerviewResumeActivity.this.getLayoutInflater().inflate(R.layout.jobd_content_layout, null);
        LinearLayout.LayoutParams paramsLL = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        ll.setLayoutParams(paramsLL);

        for (int i = 0; i < list.size(); i++) {
            final LinearLayout llHorizontal = new LinearLayout(this);
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
            param.rightMargin = Common.dip2px(DzJobPerviewResumeActivity.this, 1);
            param.leftMargin = Common.dip2px(DzJobPerviewResumeActivity.this, 1);
            param.topMargin = Common.dip2px(DzJobPerviewResumeActivity.this, 0);
            llHorizontal.setLayoutParams(param);
            // Each row's running width starts at 2dp, covering the row's 1dp left and right
            // margins.
            int width = Common.dip2px(DzJobPerviewResumeActivity.this, 2);
            // Worked example: screenWidth 1080 px at density 3 gives a limit of 1008 px and a
            // start width of 6. Tags of 300 px each bring the width to 306, 606 and 906, and all
            // three are added. The fourth brings it to 1206, so it overflows and begins the next
            // row.
            while (width < screenWidth - Common.dip2px(this, 24) && i < list.size()) {
                LinearLayout item = (LinearLayout) DzJobPerviewResumeActivity.this.getLayoutInflater().inflate(R.layout.jobdirection_text, null);
                LabelViewJob tv = (LabelViewJob) item.findViewById(R.id.ItemText);
                tv.setLeftText(list.get(i).title);

                item.setTag(i);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                        android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
                item.setLayoutParams(params);
                item.requestLayout();
                // Measured with UNSPECIFIED specs to get the label's natural width before it is
                // attached to any parent.
                item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                width += item.getMeasuredWidth();
                // The tag that would overflow is measured but not added; i-- cancels the outer
                // loop's i++ so the same tag starts the next row. A tag wider than a whole row is
                // added alone to its empty row, and the outer i++ moves on to the next tag.
                if (width + Common.dip2px(DzJobPerviewResumeActivity.this, 1) > screenWidth - Common.dip2px(this, 24)) {
                    // 一行内显示不下这么多，就跳出循环
                    if (llHorizontal.getChildCount() > 0) {
                        i--;
                    } else {
                        llHorizontal.addView(item);
                    }
                    break;
                }
                i++;
                llHorizontal.addView(item);
            }
            ll.addView(llHorizontal);
        }
        // Clears the previous tag layout without requesting a layout pass, then adds the new
        // container in its place.
        labelRoot.removeAllViewsInLayout();
        labelRoot.addView(ll);
    }

    /**
     * Arranges the life photos in rows of three square cells, each opening the full-screen viewer
     * at its position when tapped.
     */
    private void showPhotos(final PreviewResumeInfo info) {
        // Clears earlier rows so the grid is rebuilt from photoList alone.
        photoRoot.removeAllViews();
        for(int i = 0; i < info.photoList.size(); i++) {
            if(i % 3 == 0) {    // 每三张图片为一行
                // New rows start at indexes 0, 3, 6 and so on. Each image is then added to the
                // last row in photoRoot.
                LinearLayout item = new LinearLayout(DzJobPerviewResumeActivity.this);
                item.setOrientation(LinearLayout.HORIZONTAL);
                LinearLayout.LayoutParams itemLayaoutParms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                item.setLayoutParams(itemLayaoutParms);
                photoRoot.addView(item);
            }
            ImageView imageView = new ImageView(DzJobPerviewResumeActivity.this);
            // Cell side length: screen width minus 62dp, divided by 3. For example, 1080 px at
            // density 3 gives (1080 - 186) / 3 = 298 px.
            int width = (screenWidth - Utility.dip2px(DzJobPerviewResumeActivity.this, 62)) / 3 ;

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
            params.rightMargin = Utility.dip2px(DzJobPerviewResumeActivity.this, 5);
            params.leftMargin = Utility.dip2px(DzJobPerviewResumeActivity.this, 5);
            params.topMargin = Utility.dip2px(DzJobPerviewResumeActivity.this, 10);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            imageView.setLayoutParams(params);
            imageLoader.displayImage(info.photoList.get(i).content, imageView, bgOptions);
            // Copied into a final local so the click listener opens the viewer at the tapped
            // photo.
            final int position = i;
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The full URL list is rebuilt on each tap and passed along with the tapped
                    // index.
                    final ArrayList<AdimageListItem> list = new ArrayList<AdimageListItem>();
                    Intent intent = new Intent(DzJobPerviewResumeActivity.this, JobDetailBigPhotoActivity.class);

                    for(int i = 0; i < info.photoList.size(); i++) {
                        AdimageListItem tmp = new AdimageListItem();
                        tmp.ad_image = info.photoList.get(i).content;
                        list.add(tmp);
                    }
                    intent.putExtra("topiclist_photos", list);
                    intent.putExtra("topiclist_photo_position", position);
                    startActivity(intent);
                    // Replaces the default activity transition with fades.
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out_for_circle);
                }
            });
            ((LinearLayout) photoRoot.getChildAt(photoRoot.getChildCount() - 1)).addView(imageView);

            // After the last photo, a short final row is padded with invisible placeholders so its
            // cells keep the same size and spacing as full rows.
            if(info.photoList.size() == i + 1) {
                // Example: 4 photos give j = 1 and two placeholders; 5 give j = 2 and one; a
                // multiple of 3 gives j = 0 and none. The placeholders reuse the last image's
                // params, so they occupy the same space.
                int j = (info.photoList.size()) % 3;
                if(j == 1) {
                    // 后边添加2个透明view
                    TextView tv = new TextView(DzJobPerviewResumeActivity.this);
                    tv.setLayoutParams(params);
                    tv.setTag("more");
                    tv.setVisibility(View.INVISIBLE);

                    TextView tv1 = new TextView(DzJobPerviewResumeActivity.this);
                    tv1.setLayoutParams(params);
                    tv1.setTag("more");
                    tv1.setVisibility(View.INVISIBLE);

                    ((LinearLayout) photoRoot.getChildAt(photoRoot.getChildCount() - 1)).addView(tv);
                    ((LinearLayout) photoRoot.getChildAt(photoRoot.getChildCount() - 1)).addView(tv1);
                }
                if(j == 2) {
                    // 后边添加1个透明view
                    TextView tv = new TextView(DzJobPerviewResumeActivity.this);
                    tv.setLayoutParams(params);
                    tv.setTag("more");
                    tv.setVisibility(View.INVISIBLE);

                    ((LinearLayout) photoRoot.getChildAt(photoRoot.getChildCount() - 1)).addView(tv);
                }
            }
        }
    }
}
