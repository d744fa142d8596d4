/*
 * Shows a preview of the signed-in user's resume and links each section to its edit screen. Each
 * onResume posts a request whose reply reaches loadHandler. On success, bindResume fills the
 * header fields and rebuilds the education and work rows, and showPhotos lays out the life photos
 * in rows of four. The last reply is kept in resumeResp, which the section click handlers read to
 * pass the resume id or data on. All three exits (the back arrow, the finish button and the system
 * back key) set result code 21.
 */
package dy.job;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenroro.xiaomei.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import dy.bean.MyResumePreviewInfoResp;
import dy.bean.PreviewResumeInfo;
import dy.controller.CommonController;
import dy.util.MentionUtil;
import dy.util.SharedPreferenceUtil;
import dy.util.Utility;

public class PreviewResumeActivity extends BaseActivity {

	private TextView weightView;
	private TextView heightView;
	private TextView ageView;
	private TextView nameView;
	private TextView awordView;
	private TextView baseInfoView;
	private TextView titleView;
	private ImageView backView;
	private ImageView photoView;
	private ImageView sexView;
	private ScrollView scrollView;
	private LinearLayout educationLayout;
	private LinearLayout workLayout;

	private DisplayImageOptions logoOptions;
	private DisplayImageOptions bgOptions;
	/**
	 * Last reply from the preview request; it stays null until the first reply arrives, and the
	 * click handlers check it before using it.
	 */
	private MyResumePreviewInfoResp resumeResp;
	private LinearLayout photoLayout;
	private TextView expectView;
	private TextView lifePicHint;
	private TextView introView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The avatar and the life photos get separate option sets so each uses its own placeholder
		// for the loading, empty-URI and failed states; both cache in memory and on disk.
		logoOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_resume_logo)
				.showImageForEmptyUri(R.drawable.default_resume_logo).showImageOnFail(R.drawable.default_resume_logo)
				.cacheInMemory(true).cacheOnDisc(true).build();
		bgOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_bg_400)
				.showImageForEmptyUri(R.drawable.default_bg_400).showImageOnFail(R.drawable.default_bg_400)
				.cacheInMemory(true).cacheOnDisc(true).build();
	};

	@Override
	public void onResume() {
		super.onResume();
		// Posting from onResume rather than onCreate refetches the preview every time the user
		// returns from one of the edit screens opened below, so edits show without a manual
		// refresh.
		CommonController.getInstance().post("http://api.jobapp.example/User/getResumePreviewInfoV3", map, this,
				loadHandler, MyResumePreviewInfoResp.class);
	}

	@Override
	@SuppressLint("NewApi")
	public void init() {
		educationLayout = (LinearLayout) findViewById(R.id.llEducationRoot);
		workLayout = (LinearLayout) findViewById(R.id.llWorkExperienceRoot);
		photoLayout = (LinearLayout) findViewById(R.id.llRoot);

		nameView = (TextView) findViewById(R.id.tvUserName);
		ageView = (TextView) findViewById(R.id.tvUserAge);
		heightView = (TextView) findViewById(R.id.tvUserHeight);
		weightView = (TextView) findViewById(R.id.tvUserWeight);
		awordView = (TextView) findViewById(R.id.tvAword);
		expectView = (TextView) findViewById(R.id.tvExpectInfo);
		introView = (TextView) findViewById(R.id.tv_self_introduce);
		baseInfoView = (TextView) findViewById(R.id.tvBaseInfo);
		lifePicHint = (TextView) findViewById(R.id.tvSelectLifePic);

		sexView = (ImageView) findViewById(R.id.ivSex);

		scrollView = (ScrollView) findViewById(R.id.sv);

		titleView = (TextView) findViewById(R.id.tvTop);
		titleView.setText("简历详情");
		photoView = (ImageView) findViewById(R.id.ivInterviewerPhoto);
		backView = (ImageView) findViewById(R.id.ivBack);
		backView.setVisibility(View.VISIBLE);
		backView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setResult(21);
				finish();
			}
		});
		findViewById(R.id.rlBaseInfo).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Taps before a successful load do nothing, because there is no resume data yet to
				// edit.
				if (resumeResp != null && resumeResp.list != null) {
					openActivity(InputPersonalInfoActivity.class);
				}
			}
		});
		findViewById(R.id.llWorkExperience).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (resumeResp != null && resumeResp.list != null) {
					Bundle bl = new Bundle();
					bl.putString("from", "previewresumeactivity");
					// The experience and education screens get the resume id plus a "from" tag
					// naming this screen; the intention screen below gets the whole resumeInfo
					// object as a Serializable.
					bl.putString("resumeid", resumeResp.list.resumeInfo.resume_id);
					openActivity(ExperienceListActivity.class, bl);
				}
			}
		});
		findViewById(R.id.llEducation).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (resumeResp != null && resumeResp.list != null) {
					Bundle bl = new Bundle();
					bl.putString("from", "previewresumeactivity");
					bl.putString("resumeid", resumeResp.list.resumeInfo.resume_id);
					openActivity(EducationListActivity.class, bl);
				}
			}
		});
		findViewById(R.id.llLifePic).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Unlike the other sections, the photo upload screen opens without waiting for
				// resume data.
				openActivity(ResumeUploadPicActivity.class);
			}
		});
		findViewById(R.id.rlExpectInfo).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (resumeResp != null && resumeResp.list != null) {
					Bundle bl = new Bundle();
					bl.putSerializable("resumeInfo", resumeResp.list.resumeInfo);
					openActivity(PersonalIntensionActivity.class, bl);
				}
			}

		});
		findViewById(R.id.rl_self_introduce).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 修改自我介绍
				if (resumeResp != null && resumeResp.list != null && resumeResp.list.resumeInfo != null) {
					Bundle bl = new Bundle();
					bl.putString("from", "previewresumeactivity");
					bl.putString("selfIntroduce", resumeResp.list.resumeInfo.profile);
					openActivity(ChangeSelfActivity.class, bl);
				}
			}
		});
		findViewById(R.id.btnFinish).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setResult(21);
				finish();
			}
		});
	}

	/**
	 * Runs on the main thread with the parsed reply in msg.obj. Only success == 1 with a non-null
	 * list counts as loaded. An exception while binding is printed and swallowed, and the scroll
	 * view is still shown with whatever was bound before the exception. Any other reply hides the
	 * content and shows a network-error toast.
	 */
	private Handler loadHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			resumeResp = (MyResumePreviewInfoResp) msg.obj;
			if (resumeResp.success == 1 && resumeResp.list != null) {
				try {
					bindResume(resumeResp);
				} catch (Exception e) {
					e.printStackTrace();
				}
				scrollView.setVisibility(View.VISIBLE);

			} else {
				scrollView.setVisibility(View.GONE);
				MentionUtil.showToast(PreviewResumeActivity.this, "网络错误，请稍后重试");
			}
		}
	};

	private void bindResume(MyResumePreviewInfoResp resp) {
		// The padding and leftMargin values are both 10dp converted to pixels; they are used for
		// the dynamic rows built below.
		int padding = Utility.dip2px(this, 10);
		Utility.dip2px(this, 10);
		int leftMargin = Utility.dip2px(this, 10);
		// The photo grid is shown only when a photo list exists; otherwise the "select life photo"
		// hint takes its place.
		if (resumeResp.list.resumeInfo != null && resumeResp.list.resumeInfo.photoList != null) {
			photoLayout.setVisibility(View.VISIBLE);
			showPhotos(resumeResp.list.resumeInfo);

			lifePicHint.setVisibility(View.GONE);
		} else {
			lifePicHint.setVisibility(View.VISIBLE);
			photoLayout.setVisibility(View.GONE);
		}
		awordView.setText(resp.list.resumeInfo.aword);
		baseInfoView.setText(resp.list.resumeInfo.baseInfo);
		nameView.setText(resp.list.resumeInfo.full_name);
		ageView.setText(resp.list.resumeInfo.age);
		expectView.setText(resp.list.resumeInfo.expectedInfo);
		// 个人介绍
		if (!TextUtils.isEmpty(resp.list.resumeInfo.profile)) {
			introView.setText(resp.list.resumeInfo.profile);
			// A filled-in introduction uses the value color; an empty one shows a prompt in the
			// hint color, matching how the empty education and work sections are styled.
			introView.setTextColor(getResources().getColor(R.color.input_value_font_color));
		} else {
			introView.setText("请添加简单的自我介绍");
			introView.setTextColor(getResources().getColor(R.color.input_tips_font_color));
		}
		imageLoader.displayImage(resp.list.resumeInfo.logo_1, photoView, logoOptions);

		// Height arrives as a centimetre string and is shown in metres, for example "170" becomes
		// 1.7. An empty value shows "0.0", because the float is concatenated with "".
		float height = 0;
		if (!TextUtils.isEmpty(resp.list.resumeInfo.height)) {
			height = Float.parseFloat(resp.list.resumeInfo.height);
			height = height / 100;
		}

		heightView.setText(height + "");
		weightView.setText(resp.list.resumeInfo.weight);
		// Only the exact string "女" selects the female icon; any other value selects the male
		// icon.
		if (resp.list.resumeInfo.gender.equals("女")) {// 女
			sexView.setImageDrawable(getResources().getDrawable(R.drawable.female));
		} else {
			sexView.setImageDrawable(getResources().getDrawable(R.drawable.male));
		}
		// Gender and name are also written to shared preferences, so other screens can read them
		// without this request.
		SharedPreferenceUtil.putInfoString(this, "user_gender", resp.list.resumeInfo.gender);
		SharedPreferenceUtil.putInfoString(this, "user_name", resp.list.resumeInfo.full_name);
		// The layout is cleared first because bindResume runs on every reload; without this, the
		// rows would pile up after each onResume.
		educationLayout.removeAllViews();
		if (resp.list.educationList != null && resp.list.educationList.size() > 0) {
			for (int i = 0; i < resp.list.educationList.size(); i++) {
				// Each entry becomes two rows, "school(title)" and then
				// "start_time(in_school_date)". The top row has padding above it and the bottom
				// row has padding below it, so the pair reads as one block. setTextSize(16) with
				// no unit is taken as sp.
				TextView textView = new TextView(this);
				textView.setText(resp.list.educationList
						.get(i).school_name
								+ "("
								+ resp.list.educationList
										.get(i).title
								+ ")");
				textView.setPadding(padding, padding, leftMargin, 0);
				textView.setTextColor(getResources().getColor(R.color.input_value_font_color));
				textView.setTextSize(16);
				educationLayout.addView(textView);
				TextView textView1 = new TextView(this);
				textView1.setText(resp.list.educationList
						.get(i).start_time
								+ "("
								+ resp.list.educationList
										.get(i).in_school_date
								+ ")");
				textView1.setPadding(padding, 0, 0, padding);
				textView1.setTextColor(getResources().getColor(R.color.input_value_font_color));
				textView1.setTextSize(16);
				educationLayout.addView(textView1);
			}
		} else {
			TextView textView = new TextView(this);
			textView.setText("添加教育经历");
			textView.setTextColor(getResources().getColor(R.color.input_tips_font_color));
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			// In this placeholder, the vertical padding of 10 is raw pixels, not a dip2px value
			// like the left padding.
			textView.setPadding(padding, 10, 0, 10);
			educationLayout.addView(textView);
		}

		// Same pattern as education: the layout is cleared, then each entry gets a
		// "company(title)" row and a "start_time(in_company_date)" row, or a prompt row if the
		// list is empty.
		workLayout.removeAllViews();
		if (resp.list.workList != null && resp.list.workList.size() > 0) {
			for (int i = 0; i < resp.list.workList.size(); i++) {
				TextView textView = new TextView(this);
				textView.setText(resp.list.workList
						.get(i).company_name
								+ "("
								+ resp.list.workList.get(i).title
								+ ")");
				textView.setPadding(padding, padding, leftMargin, 0);
				textView.setTextColor(getResources().getColor(R.color.input_value_font_color));
				textView.setTextSize(16);
				workLayout.addView(textView);
				TextView textView1 = new TextView(this);
				textView1.setText(resp.list.workList
						.get(i).start_time
								+ "("
								+ resp.list.workList
										.get(i).in_company_date
								+ ")");
				textView1.setPadding(padding, 0, 0, padding);
				textView1.setTextColor(getResources().getColor(R.color.input_value_font_color));
				textView1.setTextSize(16);
				workLayout.addView(textView1);
			}
		} else {
			TextView textView = new TextView(this);
			textView.setText("请添加工作经历");
			textView.setTextColor(getResources().getColor(R.color.input_tips_font_color));
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			textView.setPadding(padding, 10, 0, 10);
			workLayout.addView(textView);
		}
	}

	@Override
	public void loadViewLayout() {
		this.setContentView(R.layout.preview_resume_activity);
	}

	@Override
	public void onBackPressed() {
		setResult(21);
		finish();
	}

	/**
	 * Builds a grid of 60dp square thumbnails. A new horizontal row is started at indexes 0, 4, 8
	 * and so on, and each image goes into whichever row was added last. The layout is cleared
	 * first, so repeated loads don't duplicate thumbnails.
	 */
	private void showPhotos(PreviewResumeInfo listData) {
		photoLayout.removeAllViews();
		for (int i = 0; i < listData.photoList.size(); i++) {
			if (i % 4 == 0) {
				LinearLayout linearLayout = new LinearLayout(this);
				linearLayout.setOrientation(LinearLayout.HORIZONTAL);
				linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
				photoLayout.addView(linearLayout);
			}
			ImageView iv = new ImageView(this);

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Utility.dip2px(this, 60), Utility.dip2px(
					this, 60));
			// Left, right and top margins of 5dp; there is no bottom margin, so spacing between
			// rows comes only from the top margin of the row below.
			params.rightMargin = Utility.dip2px(this, 5);
			params.leftMargin = Utility.dip2px(this, 5);
			params.topMargin = Utility.dip2px(this, 5);
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			iv.setLayoutParams(params);
			imageLoader.displayImage(listData.photoList.get(i).content, iv, bgOptions);
			((LinearLayout) photoLayout.getChildAt(photoLayout.getChildCount() - 1)).addView(iv);
			// After the last photo, a short final row is topped up with invisible cells of the
			// same size; these cells still take up space. For example, 5 photos leave a remainder
			// of 1, so the second row gets two spacers and spans three cells. 6 photos leave a
			// remainder of 2, so one spacer is added. With remainders 0 or 3, nothing is added.
			if (listData.photoList.size() == i + 1) {
				int re = listData.photoList.size() % 4;
				if (re == 1) {
					TextView tvm1 = new TextView(this);
					tvm1.setLayoutParams(params);
					// The spacers carry the tag "more", which sets them apart from the image cells
					// in the same row.
					tvm1.setTag("more");
					tvm1.setVisibility(View.INVISIBLE);
					TextView tvm2 = new TextView(this);
					tvm2.setLayoutParams(params);
					tvm2.setTag("more");
					tvm2.setVisibility(View.INVISIBLE);
					((LinearLayout) photoLayout.getChildAt(photoLayout.getChildCount() - 1)).addView(tvm1);
					((LinearLayout) photoLayout.getChildAt(photoLayout.getChildCount() - 1)).addView(tvm2);

				}
				if (re == 2) {
					TextView tvm1 = new TextView(this);
					tvm1.setLayoutParams(params);
					tvm1.setTag("more");
					tvm1.setVisibility(View.INVISIBLE);
					((LinearLayout) photoLayout.getChildAt(photoLayout.getChildCount() - 1)).addView(tvm1);
				}
			}
		}
	}
}
