/*
 * Shows a preview of the user's resume, fetched again from the server each time the screen
 * resumes, and lets the user open the editor for each section. onResume posts the request and
 * resumeHandler receives the reply on the main thread. On success it calls fillResume, which sets
 * the text fields and rebuilds the education and work rows, then calls fillLabels for the tag rows
 * and fillPhotos for the photo grid. fillResume also starts a background thread that turns the
 * logo into a blurred header background and hands it back through bitmapHandler. A touch listener
 * on the scroll view, with its own polling handler, fades the top bar in as the content scrolls.
 */
package dy.job;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenroro.xiaomei.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import dy.activity.OldSelfEvaluationActivity;
import dy.activity.WorkStateActivity;
import dy.bean.AdimageListItem;
import dy.bean.MyResumePreviewInfoResp;
import dy.bean.PreviewResumeInfo;
import dy.bean.WorkList;
import dy.controller.CommonController;
import dy.util.Common;
import dy.util.FastBlurUtil;
import dy.util.MentionUtil;
import dy.util.SharedPreferenceUtil;
import dy.util.StatusBarUtils;
import dy.util.Utility;
import dy.view.CircleImageView;
import dy.view.LabelViewJob;

import java.util.ArrayList;
import java.util.List;

public class JobPerviewResumeActivity extends BaseActivity implements OnClickListener {

	private ImageView bgImage;
	private CircleImageView photoImage;
	private TextView nameText, titleText, ageText, infoText, intentText, positionText, otherText, salaryText, experienceText,
			selfIntroduceText, locationText,educationHintText,workHintText;
	private LinearLayout educationContainer, workContainer, labelContainer,photoContainer;
	/**
	 * Last reply stored by resumeHandler, even a failed one; null until the first reply. The
	 * section click handlers check it and its list before opening an editor.
	 */
	private MyResumePreviewInfoResp resumeResp;
	private RelativeLayout rootTopLayout, topBelowLayout;
	private ScrollView scrollView;
	private TextView selectLifePicText;
	/**
	 * Read once in onCreate; fillLabels uses it to wrap tag rows and fillPhotos uses it to size
	 * the photo cells.
	 */
	private int screenWidth;
	/**
	 * Visible only when there are no work entries but there are work-experience tags.
	 */
	private View workFillView;
	private ImageView backIcon, backScrollIcon;

	/**
	 * Written by the background thread started in fillResume and read by bitmapHandler on the main
	 * thread after that thread's message arrives.
	 */
	private Bitmap blurBitmap;
	/**
	 * Applied to the title again on every touch and polling step, not only in init.
	 */
	private String defaultTitle = "简历预览";
	/**
	 * Built in onCreate and used by fillResume and fillPhotos, so both must exist before any reply
	 * is filled in.
	 */
	private DisplayImageOptions logoOptions, bgOptions;

	/**
	 * Looks up the views, hides the header bars, and installs the scroll fade and the section
	 * click handlers.
	 */
	@Override
	public void init() {
		photoImage = (CircleImageView) findViewById(R.id.ivPhoto);
		nameText = (TextView) findViewById(R.id.tvName);
		titleText = (TextView) findViewById(R.id.tvTop);
		ageText = (TextView) findViewById(R.id.tvAge);
		infoText = (TextView) findViewById(R.id.tvInfo);
		intentText = (TextView) findViewById(R.id.tvIntent);
		positionText = (TextView) findViewById(R.id.tvPosition);
		otherText = (TextView) findViewById(R.id.tvOther);
		salaryText = (TextView) findViewById(R.id.tvSalary);
		locationText = (TextView) findViewById(R.id.tvLocation);
		experienceText = (TextView) findViewById(R.id.tvExperience);
		selfIntroduceText = (TextView) findViewById(R.id.tv_selfIntroduce);
		educationHintText = (TextView) findViewById(R.id.tvEducationHint);
		workHintText = (TextView) findViewById(R.id.tvWorkHint);
		scrollView = (ScrollView) findViewById(R.id.sv);
		rootTopLayout = (RelativeLayout) findViewById(R.id.rlRootTop);
		topBelowLayout = (RelativeLayout) findViewById(R.id.rl_top_below);
		// The header starts fully transparent, so it is hidden at scroll 0. Every setAlpha call in
		// this class is limited to SDK versions above 11.
		if (Build.VERSION.SDK_INT > 11) {
			rootTopLayout.setAlpha(0);
			topBelowLayout.setAlpha(0);
		}
		// Returns false from onTouch, so the ScrollView still receives the events and scrolls
		// normally. This listener only mirrors the scroll position into the header alpha.
		scrollView.setOnTouchListener(new OnTouchListener() {

			private int lastScrollY = 0;
			private int scrollMessage = 0;
			private int scrollCount = 0;
			// Alpha is scrollY divided by this 142dp range. Example at density 3: the range is
			// 426px, so scrollY 213 gives alpha 0.5, and any scrollY above 426 gives a value above
			// 1.
			private int scrollRange = Common.dip2px(JobPerviewResumeActivity.this, 142);

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				final View view = v;
				switch (event.getAction()) {
				// The content can keep moving after the finger lifts. So the lift sets the alpha,
				// resets the poll counter and starts polling the scroll position through
				// scrollHandler.
				case MotionEvent.ACTION_UP:
					rootTopLayout.setBackgroundColor(getResources().getColor(R.color.top_bg));
					float alpha = (float) view.getScrollY() / scrollRange;
					titleText.setText(defaultTitle);
					if (Build.VERSION.SDK_INT > 11) {
						rootTopLayout.setAlpha(alpha);
						topBelowLayout.setAlpha(alpha);
						titleText.setAlpha(alpha);
					}
					scrollCount = 0;
					// The message carries the scrolled view as obj, and scrollMessage (0) as what,
					// which handleMessage checks. It is delivered after 5 ms.
					scrollHandler.sendMessageDelayed(scrollHandler.obtainMessage(scrollMessage, view), 5);
					break;
				case MotionEvent.ACTION_MOVE:
					rootTopLayout.setBackgroundColor(getResources().getColor(R.color.top_bg));
					titleText.setText(defaultTitle);
					if (Build.VERSION.SDK_INT > 11) {
						alpha = (float) view.getScrollY() / scrollRange;
						if (Build.VERSION.SDK_INT > 11) {
							rootTopLayout.setAlpha(alpha);
							topBelowLayout.setAlpha(alpha);
							titleText.setAlpha(alpha);
						}
					}
					break;
				default:
					break;
				}
				return false;
			}

			// Polling loop that runs after a lift. Each message sets the alpha from the current
			// scrollY. It posts the next message unless the view is resting at the top.
			Handler scrollHandler = new Handler() {
				@Override
				@TargetApi(Build.VERSION_CODES.HONEYCOMB)
				public void handleMessage(android.os.Message msg) {
					super.handleMessage(msg);
					View obj = (View) msg.obj;
					if (msg.what == scrollMessage) {
						// Stops only when the position matches the previous sample and both are 0,
						// leaving alpha at 0. A view that settles anywhere else keeps being polled
						// until the counter limit below.
						if (lastScrollY == obj.getScrollY() && lastScrollY == 0) {
							rootTopLayout.setBackgroundColor(getResources().getColor(R.color.top_bg));
							titleText.setText(defaultTitle);
							float alpha = (float) obj.getScrollY() / scrollRange;
							if (Build.VERSION.SDK_INT > 11) {
								rootTopLayout.setAlpha(alpha);
								topBelowLayout.setAlpha(alpha);
								titleText.setAlpha(alpha);
							}
						} else {
							rootTopLayout.setBackgroundColor(getResources().getColor(R.color.top_bg));
							titleText.setText(defaultTitle);
							float alpha = (float) obj.getScrollY() / scrollRange;
							if (Build.VERSION.SDK_INT > 11) {
								rootTopLayout.setAlpha(alpha);
								topBelowLayout.setAlpha(alpha);
								titleText.setAlpha(alpha);
							}
							// The post-increment lets a repost happen while the counter is 0
							// through 99. That is at most 100 reposts per lift, roughly half a
							// second at 5 ms each, plus dispatch time.
							if (scrollCount++ < 100) {
								scrollHandler.sendMessageDelayed(scrollHandler.obtainMessage(scrollMessage, obj), 5);
							}
							// Sampled after the next message is queued; the next message compares
							// the position against this value.
							lastScrollY = obj.getScrollY();
						}
					}
				};
			};
		});
		titleText.setText(defaultTitle);

		workFillView = findViewById(R.id.view_fill_work);
		backIcon = (ImageView) findViewById(R.id.ivBack);
		backIcon.setVisibility(View.VISIBLE);
		backIcon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		backScrollIcon = (ImageView) findViewById(R.id.ivBackSv);
		backScrollIcon.setVisibility(View.VISIBLE);
		backScrollIcon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		bgImage = (ImageView) findViewById(R.id.ivBg);
		educationContainer = (LinearLayout) findViewById(R.id.llEducationRoot);
		workContainer = (LinearLayout) findViewById(R.id.llWorkExperienceRoot);
		labelContainer = (LinearLayout) findViewById(R.id.ll_label);
		photoContainer = (LinearLayout) findViewById(R.id.llRoot);
		selectLifePicText = (TextView) findViewById(R.id.tvSelectLifePic);
		// Opens the personal-info editor only once a reply with a list has been stored. A tap
		// before the first successful load does nothing.
		findViewById(R.id.rlEditBaseInfo).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (resumeResp != null && resumeResp.list != null) {
					// 个人信息
					openActivity(InputPersonalInfoActivity.class);
				}
			}
		});

		findViewById(R.id.rlExpectInfo).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (resumeResp != null && resumeResp.list != null) {
					// 求职意向
					Bundle args = new Bundle();
					// The whole resumeInfo object is passed as a Serializable under "resumeInfo"
					// rather than by id.
					args.putSerializable("resumeInfo", resumeResp.list.resumeInfo);
					openActivity(PersonalIntensionActivity.class, args);
				}
			}
		});

		findViewById(R.id.llWorkExperience).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (resumeResp != null && resumeResp.list != null) {
					// 工作经历
					Bundle args = new Bundle();
					// Each list editor gets the same "from" marker plus the resume id, read from
					// resumeInfo.
					args.putString("from", "previewresumeactivity");
					args.putString("resumeid", resumeResp.list.resumeInfo.resume_id);
					openActivity(ExperienceListActivity.class, args);
				}
			}
		});

		findViewById(R.id.llEducation).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (resumeResp != null && resumeResp.list != null) {
					// 教育经历
					Bundle args = new Bundle();
					args.putString("from", "previewresumeactivity");
					args.putString("resumeid", resumeResp.list.resumeInfo.resume_id);
					openActivity(EducationListActivity.class, args);
				}
			}
		});

		findViewById(R.id.llProject).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (resumeResp != null && resumeResp.list != null) {
					// 项目经历
					Bundle args = new Bundle();
					args.putString("from", "previewresumeactivity");
					args.putString("resumeid", resumeResp.list.resumeInfo.resume_id);
					openActivity(ProjectListActivity.class, args);
				}
			}
		});

		findViewById(R.id.llPersonInfo).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (resumeResp != null && resumeResp.list != null) {
					// 个人信息列表
					Bundle args = new Bundle();
					args.putString("from", "previewresumeactivity");
					args.putString("resumeid", resumeResp.list.resumeInfo.resume_id);
					openActivity(PersonInfoListActivity.class, args);
				}
			}
		});

		// Unlike the other sections, the life-photo upload opens without waiting for resume data.
		findViewById(R.id.llLifePic).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				openActivity(ResumeUploadPicActivity.class);
			}
		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Taken once here; rotation or later size changes are not picked up by fillLabels or
		// fillPhotos.
		screenWidth = Utility.getScreenWidth(this);
		// Sets the "is_job_my_need_refresh" preference to true every time this screen is created.
		SharedPreferenceUtil.putInfoBoolean(this, "is_job_my_need_refresh", true);

		// The same default logo covers loading, an empty URI and failure. Results are cached in
		// memory and on disk.
		logoOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_resume_logo) // 加载过程中显示的图片
				.showImageForEmptyUri(R.drawable.default_resume_logo) // uri为空时显示的图片
				.showImageOnFail(R.drawable.default_resume_logo).cacheInMemory(true).cacheOnDisc(true).build();

		bgOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_bg_400) // 加载过程中显示的图片
				.showImageForEmptyUri(R.drawable.default_bg_400) // uri为空时显示的图片
				.showImageOnFail(R.drawable.default_bg_400).cacheInMemory(true).cacheOnDisc(true).build();

	}

	@Override
	public void iniStatusBar() {
		// Makes the status bar transparent and non-fitting, so the header and the blurred
		// background draw beneath it.
		StatusBarUtils.setRootViewFitsSystemWindows(this, false);
		StatusBarUtils.setTranslucentStatus(this);
		StatusBarUtils.setStatusBarColor(this, Color.TRANSPARENT);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, not just the first, so changes made in the section editors appear
		// after returning. The reply arrives at resumeHandler as a MyResumePreviewInfoResp.
		CommonController.getInstance().post("http://api.jobapp.example/User/getResumePreviewInfoV3", map, this,
				resumeHandler, MyResumePreviewInfoResp.class);

	}

	private Handler resumeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Stored before the success check, so after a failed reply the click handlers see a
			// reply whose list may be null and do nothing.
			resumeResp = (MyResumePreviewInfoResp) msg.obj;
			if (resumeResp.success == 1 && resumeResp.list != null) {

				// Any exception while filling is printed and swallowed. Views set before the
				// failing step keep their new values and the rest keep the old ones.
				try {
					fillResume(resumeResp);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			} else
				MentionUtil.showToast(JobPerviewResumeActivity.this, "网络错误，请稍后重试");
		};
	};

	/**
	 * Only applies blurBitmap; it must run on the main thread because it touches a view.
	 */
	private Handler bitmapHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			bgImage.setScaleType(ScaleType.CENTER_CROP);
			bgImage.setImageBitmap(blurBitmap);
		};
	};

	/**
	 * Reads both the resp parameter and the resumeResp field. When called from resumeHandler they
	 * are the same object.
	 */
	private void fillResume(final MyResumePreviewInfoResp resp) {

		// A non-null photo list shows the grid and hides the prompt. An empty but non-null list
		// gives an empty grid and still hides the prompt.
		if(resumeResp.list.resumeInfo!=null&&resumeResp.list.resumeInfo.photoList!=null){
			photoContainer.setVisibility(View.VISIBLE);
			fillPhotos(resumeResp.list.resumeInfo);
			selectLifePicText.setVisibility(View.GONE);
		}else{
			selectLifePicText.setVisibility(View.VISIBLE);
			photoContainer.setVisibility(View.GONE);
		}

		// The logo is fetched twice: once by the image loader for the round avatar, and once as a
		// raw bitmap on the thread below for the blur.
		imageLoader.displayImage(resp.list.resumeInfo.logo_1, photoImage, logoOptions);
		// A new thread is started on every successful fill, so each resume starts one. The last
		// thread to finish decides the background.
		new Thread(new Runnable() {
			@Override
			public void run() {
				blurBitmap = FastBlurUtil.GetUrlBitmap(resp.list.resumeInfo.logo_1, 2);
				bitmapHandler.sendEmptyMessage(0);
			}
		}).start();
		nameText.setText(resp.list.resumeInfo.full_name);
		ageText.setText(resp.list.resumeInfo.age + "岁");
		locationText.setText(resp.list.resumeInfo.present_city);
		experienceText.setText(resp.list.resumeInfo.work_experience_max + "年工作经验");
		// The profile is set unquoted here, then replaced below by a quoted version or an empty
		// string. tv_self keeps the unquoted text, which onClick reads for rl_self.
		selfIntroduceText.setText(resp.list.resumeInfo.profile);
		TextView tvSelf=(TextView) findViewById(R.id.tv_self);
		tvSelf.setText(resp.list.resumeInfo.profile);
		TextView tvState=(TextView) findViewById(R.id.state_info);
		tvState.setText(resp.list.resumeInfo.intention_word);
		// TextUtils.isEmpty is true for null and for "", so a missing profile never shows as
		// quotes around the word null.
		if(!TextUtils.isEmpty(resp.list.resumeInfo.profile)){
			selfIntroduceText.setText("“" + resp.list.resumeInfo.profile + "”");
		}else{
			selfIntroduceText.setText("");
		}
		infoText.setText(resp.list.resumeInfo.baseInfo);
		intentText.setText(resp.list.resumeInfo.expected_city);
		positionText.setText(resp.list.resumeInfo.expected_job_position);
		TextView tvIndus=(TextView) findViewById(R.id.industry);
		tvIndus.setText(resp.list.resumeInfo.expected_job_industry_title);
		otherText.setText(resp.list.resumeInfo.expected_job_welfare_tags);
		// Shows min and max joined with a tilde after the currency sign. For example, 5000 and
		// 8000 give ￥5000~8000.
		salaryText.setText("￥" + resp.list.resumeInfo.expected_treatment_min + "~"
				+ resp.list.resumeInfo.expected_treatment_max);

		// Clears old rows first, so repeated resumes do not stack duplicate education entries.
		educationContainer.removeAllViews();
		if (resp.list.educationList != null && resp.list.educationList.size() > 0) {
			educationContainer.setVisibility(View.VISIBLE);
			educationHintText.setVisibility(View.GONE);
			for (int i = 0; i < resp.list.educationList.size(); i++) {
				// Inflated with a null parent, so the item layout's root layout params are dropped
				// and the container's defaults apply when the row is added.
				RelativeLayout child = (RelativeLayout) getLayoutInflater().inflate(R.layout.preview_resume_edu_item,
						null);
				TextView title = (TextView) child.findViewById(R.id.tvTitle);
				TextView subTitle = (TextView) child.findViewById(R.id.tvSubTitle);
				TextView detail = (TextView) child.findViewById(R.id.tvDetail);
				TextView time=(TextView) child.findViewById(R.id.time);
				TextView major=(TextView) child.findViewById(R.id.major);
				time.setText(resp.list.educationList.get(i).start_time+"-"+resp.list.educationList.get(i).end_time);
				title.setText(resp.list.educationList.get(i).school_name);
				subTitle.setText(resp.list.educationList.get(i).title);
				major.setText(resp.list.educationList.get(i).school_major);
				detail.setText(resp.list.educationList.get(i).content);
				detail.setVisibility(View.VISIBLE);
				educationContainer.addView(child);
			}
		} else {
			educationContainer.setVisibility(View.GONE);
			educationHintText.setVisibility(View.VISIBLE);
		}
		// Tags are filled before the work section because the same tag list decides whether
		// workFillView or the hint shows.
		fillLabels(resp.list.work_experience_tags);
		 /**
			 * 工作经历
			 */
			workContainer.removeAllViews();
			// Three outcomes. Entries give rows. No entries but tags give the filler view. Neither
			// gives the hint text.
			if (resp.list.workList != null && resp.list.workList.size() > 0) {
				workContainer.setVisibility(View.VISIBLE);
				workHintText.setVisibility(View.GONE);
				workFillView.setVisibility(View.GONE);
				for (int i = 0; i < resp.list.workList.size(); i++) {
					RelativeLayout child = (RelativeLayout) getLayoutInflater().inflate(R.layout.perview_resume_item,
							null);
					TextView title = (TextView) child.findViewById(R.id.tvTitle);
					TextView subTitle = (TextView) child.findViewById(R.id.tvSubTitle);
					TextView detail = (TextView) child.findViewById(R.id.tvDetail);
					TextView time=(TextView) child.findViewById(R.id.time);
					TextView reason=(TextView) child.findViewById(R.id.out_detail);
					title.setText(resp.list.workList.get(i).company_name);
					reason.setText(resp.list.workList.get(i).leaving_reason);

					time.setText(resp.list.workList.get(i).start_time+"-"+resp.list.workList.get(i).end_time);
					// The same dates appear twice: joined with "-" in time and with "~" in the
					// subtitle.
					subTitle.setText(resp.list.workList.get(i).start_time + "~" + resp.list.workList.get(i).end_time);
					// An entry without content collapses its detail line instead of showing an
					// empty one.
					if (!TextUtils.isEmpty(resp.list.workList.get(i).content)) {
						detail.setText(resp.list.workList.get(i).content);
						detail.setVisibility(View.VISIBLE);
					} else {
						detail.setVisibility(View.GONE);
					}

					workContainer.addView(child);
				}

			} else if(resp.list.work_experience_tags != null && resp.list.work_experience_tags.size() > 0){
				workContainer.setVisibility(View.GONE);
				workHintText.setVisibility(View.GONE);
				workFillView.setVisibility(View.VISIBLE);
			}else {
				workContainer.setVisibility(View.GONE);
				workHintText.setVisibility(View.VISIBLE);
				workFillView.setVisibility(View.GONE);
			}

	}

	/**
	 * 填充tag
	 */
	private void fillLabels(List<WorkList> list) {
		// Lays the tags out as rows that wrap at the screen width minus 24dp. Each row is a
		// horizontal LinearLayout inside param, and param replaces whatever labelContainer held.
		LinearLayout param = (LinearLayout) getLayoutInflater().inflate(R.layout.jobd_content_layout, null);
		param.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		// A null or empty list produces an empty param, which still replaces the old tags. The
		// outer and inner loops share i.
		for (int i = 0; list != null && i < list.size(); i++) {
			LinearLayout li = new LinearLayout(this);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);

			layoutParams.rightMargin = Common.dip2px(this, 1);
			layoutParams.leftMargin = Common.dip2px(this, 1);
			layoutParams.topMargin = Common.dip2px(this, 0);
			li.setLayoutParams(layoutParams);

			// Starts at 2dp to count the row's own 1dp left and right margins.
			int liWidth = Common.dip2px(this, 2); // 一行里的tag的宽度总和
			while (liWidth < screenWidth - Common.dip2px(this, 24) && i < list.size()) {

				LinearLayout child = (LinearLayout) getLayoutInflater().inflate(R.layout.jobdirection_text, null);

				LabelViewJob labelView = (LabelViewJob) child.findViewById(R.id.ItemText);
				labelView.setLeftText(list.get(i).title);
				child.setTag(i);
				child.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
				child.requestLayout();
				// Measured with UNSPECIFIED specs so the tag reports its natural width before it
				// is attached to a row.
				child.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
						View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

				liWidth = liWidth + child.getMeasuredWidth();
				// A 1dp allowance added to the running width before comparing it against the
				// limit.
				int cellWidth = Common.dip2px(this, 1);

				// The tag that would overflow is not added. i is stepped back so the outer loop's
				// i++ lands on it again and it opens the next row. Example: on a 1080px screen at
				// density 3, the limit is 1080 - 72 = 1008px. A tag wider than a whole row is added
				// alone to its empty row.
				if (liWidth + cellWidth > screenWidth - Common.dip2px(this, 24)) {
					if (li.getChildCount() > 0) {
						i--;
					} else {
						li.addView(child);
					}
					break;
				}
				li.addView(child);
				// Moves to the next tag inside the same row. When the list runs out, the outer
				// loop's own increment then ends it.
				i++;
			}

			// Each finished row is attached, including a row holding a single oversized tag.
			param.addView(li);
		}
		// Removes the previous label block before the new one is added.
		labelContainer.removeAllViewsInLayout();
		labelContainer.addView(param);

	}

	/**
	 * Builds a three-column grid. A new horizontal row starts at every index divisible by 3, and
	 * each photo goes into the last row.
	 */
	private void fillPhotos(final PreviewResumeInfo info) {
		photoContainer.removeAllViews();
		for (int i = 0; i < info.photoList.size(); i++) {
			if (i % 3 == 0) {
				LinearLayout line = new LinearLayout(this);
				line.setOrientation(LinearLayout.HORIZONTAL);
				line.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
				photoContainer.addView(line);
			}
			final int position = i;
			ImageView iv = new ImageView(this);
			// Cell size is the screen width minus 62dp, split three ways. Example: 1080px at
			// density 3 gives (1080 - 186) / 3 = 298px. Each cell also has 5dp margins on both
			// sides.
			int size = (screenWidth - Utility.dip2px(this, 62)) / 3;
			LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(size, size);
			p.rightMargin = Utility.dip2px(this, 5);
			p.leftMargin = Utility.dip2px(this, 5);
			p.topMargin = Utility.dip2px(this, 10);
			iv.setScaleType(ScaleType.CENTER_CROP);
			iv.setLayoutParams(p);
			// Life photos use the background options, so default_bg_400 shows while loading, for
			// an empty URI and on failure.
			imageLoader.displayImage(info.photoList.get(i).content, iv, bgOptions);
			// Tapping a photo rebuilds the full photo list as AdimageListItem entries and passes
			// the tapped index. The viewer therefore opens on that photo with the others
			// available.
			iv.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(JobPerviewResumeActivity.this, JobDetailBigPhotoActivity.class);
					ArrayList<AdimageListItem> photos = new ArrayList<AdimageListItem>();

					for (int i = 0; i < info.photoList.size(); i++) {
						AdimageListItem adimageListItem = new AdimageListItem();
						adimageListItem.ad_image = info.photoList.get(i).content;
						photos.add(adimageListItem);
					}

					intent.putExtra("topiclist_photos", photos);
					intent.putExtra("topiclist_photo_position", position);
					startActivity(intent);
					JobPerviewResumeActivity.this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out_for_circle);
				}
			});

			((LinearLayout) photoContainer.getChildAt(photoContainer.getChildCount() - 1)).addView(iv);
			// After the last photo, the final row is padded to three cells. Example: 4 photos give
			// rows of 3 and 1, so the second row gets two spacers; 5 photos get one; 6 get none.
			if (info.photoList.size() == i + 1) {
				if (info.photoList.size() % 3 == 1) {
					TextView tv = new TextView(this);
					// Spacers reuse the photo params, so they match its size and margins.
					// INVISIBLE keeps their space, where GONE would not.
					tv.setLayoutParams(p);
					tv.setTag("more");
					tv.setVisibility(View.INVISIBLE);
					TextView tv2 = new TextView(this);
					tv2.setLayoutParams(p);
					tv2.setTag("more");
					tv2.setVisibility(View.INVISIBLE);
					((LinearLayout) photoContainer.getChildAt(photoContainer.getChildCount() - 1)).addView(tv);
					((LinearLayout) photoContainer.getChildAt(photoContainer.getChildCount() - 1)).addView(tv2);
				}
				if (info.photoList.size() % 3 == 2) {
					TextView tv = new TextView(this);
					tv.setLayoutParams(p);
					tv.setTag("more");
					tv.setVisibility(View.INVISIBLE);
					((LinearLayout) photoContainer.getChildAt(photoContainer.getChildCount() - 1)).addView(tv);
				}
			}
		}
	}

	/**
	 * The content view must be set before init, because every findViewById lookup in init needs
	 * this layout.
	 */
	@Override
	public void loadViewLayout() {
		setContentView(R.layout.activity_job_perviewresume);
	}

	/**
	 * rl_state opens WorkStateActivity with the argument 1. rl_self passes the unquoted profile
	 * currently in tv_self under the key "self".
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_state:
			openActivity(WorkStateActivity.class, 1);
			break;
		case R.id.rl_self:
			Bundle bundle = new Bundle();
			TextView textView=(TextView) findViewById(R.id.tv_self);
			String text = textView.getText().toString();
			bundle.putString("self", text);
			openActivity(OldSelfEvaluationActivity.class, bundle);
			break;
		}
	}
	/**
	 * Only calls super. Data changed elsewhere is reloaded by the fetch in onResume.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}

}
