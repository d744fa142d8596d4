/*
 * Shows one applicant's resume to an employer and lets the employer act on it. The screen posts
 * the apply id, resume id and title to a resume-detail endpoint, and resumeHandler stores the
 * reply in resumeDetailResp. bindResume then fills the header, tags, work and education rows,
 * photos and the bottom buttons from that reply. The click listeners read the same stored reply to
 * decide between dialing, opening the interview screen, a chat-check request and a status update.
 * Each of those requests has its own Handler. A result code of 21 from the interview screen
 * repeats the first request so the page is rebuilt.
 */
package dy.dz;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.zenroro.xiaomei.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import dy.bean.AdimageListItem;
import dy.bean.CallPhoneResp;
import dy.bean.CheckChatResp;
import dy.bean.JavaBaseBean;
import dy.bean.WorkList;
import dy.bean.applyResume.PhotoList;
import dy.bean.applyResume.ResumeDetail;
import dy.bean.applyResume.ResumeDetailResp;
import dy.controller.CommonController;
import dy.huanxin.ui.ChatActivity;
import dy.job.BaseActivity;
import dy.job.JobDetailBigPhotoActivity;
import dy.util.Common;
import dy.util.MentionUtil;
import dy.util.ScreenInfo;
import dy.util.SharedPreferenceUtil;
import dy.util.Utility;
import dy.view.CallDialog;
import dy.view.LabelViewJob;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 简历预览
 */
public class DzCandidateDetailActivity_2 extends BaseActivity {

	private TextView topTitle;
	private ImageView backImage;

	/**
	 * Shown only when the loaded resume has a resumeInfo block, and hidden otherwise.
	 */
	private LinearLayout bottomLayout;

	private TextView positionTitle;
	/**缺失工作填补View*/
	private View fillWorkView;

	/**生活照文字*/
	private TextView lifePicHint;

	/**个人描述*/
	private TextView selfIntroText;

	private ImageView photoImage;	// 个人照片

	private ScrollView scrollView;	//整个scrollView
	private LinearLayout rootLayout;

	/**
	 * Error overlay with a fixed network-error message set in init. resumeHandler shows it
	 * whenever the reply code is not 1.
	 */
	private RelativeLayout defaultLayout;
	private BootstrapButton defaultMentionButton;
	private TextView defaultMentionText;

	private TextView firstSalaryText;

	/**
	 * Top布局
	 */
	private TextView ageText; // 年龄

	private TextView nameText; // 姓名
	private TextView locationText; // 现居住地

	/**
	 * The one text view actually left visible for age, city and experience. bindResume hides the
	 * three separate views.
	 */
	private TextView subtitleText; // 第二行,年龄 地点 工作经验

	private TextView experienceText; // 工作经验

	private TextView baseInfoText; // 基本信息

	private TextView salaryText;	// 期望薪资
	private TextView workHint;

	/**
	 * Top-bar action that marks the application as not considered, through the applyStatus
	 * request.
	 */
	private TextView rightText;
	
	private LinearLayout labelLayout; //标签
	/**工作经验*/
	private LinearLayout workExperienceLayout;
	/**学历*/
	private LinearLayout educationLayout;
	private TextView educationHint;
	
	private TextView addressText; //期望工作地点
	private TextView positionText; //期望工作岗位
	private TextView otherText; //更多

	/**不考虑*/
	private BootstrapButton noButton;
	/**面试、打电话*/
	private BootstrapButton inviteButton;
	/**聊一聊*/
	private BootstrapButton chatButton;

	private ArrayList<PhotoList> photoItems = new ArrayList<PhotoList>();
	private ArrayList<PhotoList> sharedPhotoItems = new ArrayList<PhotoList>();

	/**屏幕宽度*/
	private int screenWidth;
	/**
	 * Shared by the avatar and every life photo, so all of them fall back to the same default
	 * logo.
	 */
	private DisplayImageOptions imageOptions;

	/**
	 * Set to a third of the screen width in onCreate, but not read by anything below.
	 */
	private int photoSize;
	private String resumeId;
	private String title;
	private String applyId;
	/**
	 * Starts as the "userId" intent extra. The chat click replaces it with the resume's user_id,
	 * and later call-phone requests post whatever value it holds at that time.
	 */
	private String userId;
	/**
	 * Filled only by the chat click and read by chatCheckHandler when it builds the chat intent.
	 */
	private String nickName;
	/**
	 * Latest reply from resumeHandler. Every button listener dereferences it, so clicks assume a
	 * reply has already arrived.
	 */
	private ResumeDetailResp resumeDetailResp;

	/**
	 * Kept in a field so each of the dialog's listeners can dismiss the same instance it belongs
	 * to.
	 */
	private CallDialog callDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The default resume logo covers three cases: loading, an empty URL and a failed load.
		// Results are cached in memory and on disk, so a reload does not fetch the same images
		// again.
		imageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_resume_logo)
				.showImageForEmptyUri(R.drawable.default_resume_logo)
				.showImageOnFail(R.drawable.default_resume_logo)
				.cacheInMemory(true).cacheOnDisc(true).build();

		// Row-width budget for bindWorkTags, which compares measured label widths against this
		// value minus 44dp.
		screenWidth = Utility.getScreenWidth(this);

		photoSize = ScreenInfo.getScreenInfo(this).widthPixels / 3;

		// Posts the fields that init read from the intent extras through the inherited shared map.
		// The reply reaches resumeHandler on the UI thread.
		map.put("apply_id", applyId);
		map.put("resume_id", resumeId);
		map.put("title", title);
		CommonController.getInstance().postWithAK(
				"https://jp.jobs.example/jp/app/v1/resume/resumeDetail", map, this, resumeHandler,
				ResumeDetailResp.class);
	}

	@Override
	public void init() {
		// Intent extras from the caller. title is also shown as the applied position and passed on
		// to the interview screen.
		applyId = getIntent().getStringExtra("apply_id");
		resumeId = getIntent().getStringExtra("resume_id");
		userId = getIntent().getStringExtra("userId");
		title = getIntent().getStringExtra("title");

		topTitle = (TextView) findViewById(R.id.tvTop);
		topTitle.setText("简历详情");
		backImage = (ImageView) findViewById(R.id.ivBack);
		backImage.setVisibility(View.VISIBLE);

		backImage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		positionTitle = (TextView) findViewById(R.id.tvTitle);
		lifePicHint = (TextView) findViewById(R.id.tvSelectLifePic);
		selfIntroText = (TextView) findViewById(R.id.tv_selfIntroduce_text);
		photoImage = (ImageView) findViewById(R.id.ivPhoto);
		scrollView = (ScrollView) findViewById(R.id.sv);
		rootLayout = (LinearLayout) findViewById(R.id.llRoot);
		defaultLayout = (RelativeLayout) findViewById(R.id.rlDefault);
		defaultMentionButton = (BootstrapButton) findViewById(R.id.btnDefaultMention);
		defaultMentionButton.setVisibility(View.GONE);
		defaultMentionText = (TextView) findViewById(R.id.tvDefaultMention);
		// The retry button is hidden, so this message is the only content of the error overlay.
		defaultMentionText.setText("网络异常，请稍后再试");
		bottomLayout = (LinearLayout) findViewById(R.id.rlOrderDetailBottom);
		firstSalaryText = (TextView) findViewById(R.id.tvFristSalary);
		ageText = (TextView) findViewById(R.id.tvAge);
		nameText = (TextView) findViewById(R.id.tvName);
		locationText = (TextView) findViewById(R.id.tvLocation);
		subtitleText = (TextView) findViewById(R.id.tvSubtitle);
		experienceText = (TextView) findViewById(R.id.tvExperience);
		baseInfoText = (TextView) findViewById(R.id.tvBaseInfo);
		salaryText = (TextView) findViewById(R.id.tvSalary);
		workHint = (TextView) findViewById(R.id.tvWorkHint);
		rightText = (TextView) findViewById(R.id.tvRight);
		fillWorkView = findViewById(R.id.view_fill_work);
		labelLayout = (LinearLayout) findViewById(R.id.ll_label);
		workExperienceLayout = (LinearLayout) findViewById(R.id.llWorkExperienceRoot);
		educationLayout = (LinearLayout) findViewById(R.id.llEducationRoot);
		educationHint = (TextView) findViewById(R.id.tvEducationHint);
		addressText = (TextView) findViewById(R.id.tvIntent);
		positionText = (TextView) findViewById(R.id.tvPosition);
		otherText = (TextView) findViewById(R.id.tvOther);


		rightText.setVisibility(View.VISIBLE);
		rightText.setText("不考虑");
		rightText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// An is_think of "0" means the application is already marked as not considered, so
				// only a toast is shown and nothing is posted.
				if (resumeDetailResp.data.resumeInfo.is_think.equals("0")) {
					MentionUtil.showToast(DzCandidateDetailActivity_2.this, "已设置为不考虑");
				} else {
					map.put("apply_id", resumeDetailResp.data.resumeInfo.apply_id);
					CommonController.getInstance().postWithAK("http://jp.jobs.example/jp/app/v1/apply/applyStatus", map,
							DzCandidateDetailActivity_2.this, applyStatusHandler, JavaBaseBean.class);
				}
			}
		});

		//不考虑
		noButton = (BootstrapButton) findViewById(R.id.btnNo);
		//面试、打电话
		inviteButton = (BootstrapButton) findViewById(R.id.btnInvite);
		//开聊
		chatButton = (BootstrapButton) findViewById(R.id.btnChat);

		// Despite the button's name, its click posts the current userId to the call-phone
		// endpoint. callPhoneHandler then either dials or shows the call dialog.
		noButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				LinkedHashMap<String, String> map = new LinkedHashMap<>();
				map.put("user_id", userId);

				CommonController.getInstance().post("http://api.jobs.example/FastRecruit/callphone",
						map, DzCandidateDetailActivity_2.this, callPhoneHandler, CallPhoneResp.class);
			}
		});

		inviteButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Interview status "2" switches the button into call mode, matching the "打电话"
				// label bindResume gives it in that case. Any other status opens the interview
				// detail screen.
				if (resumeDetailResp.data.interview != null
						&& "2".equals(resumeDetailResp.data.interview.status)) {// 拨打手机号
					String phoneNumber = resumeDetailResp.data.resumeInfo.mobile_phone;
					if (!TextUtils.isEmpty(phoneNumber)) {
						Intent intent = new Intent(
								Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
						startActivity(intent);
					} else {
						MentionUtil.showToast(DzCandidateDetailActivity_2.this,
								"抱歉！未获取到手机号");
					}
				} else {// 显示邀请信息
					// The title passed on is the interview's own title when an interview exists,
					// and this screen's title otherwise.
					Intent intent = new Intent(DzCandidateDetailActivity_2.this,
							ChatAppointmentDetailActivity.class);
					intent.putExtra("userId", userId);
					intent.putExtra("apply_id", resumeDetailResp.data.resumeInfo.apply_id);
					intent.putExtra("title", resumeDetailResp.data.interview != null
							? resumeDetailResp.data.interview.title : title);
					// Request code 20. onActivityResult reloads the resume only when that screen
					// returns result code 21.
					startActivityForResult(intent, 20);

				}
			}
		});
		
		chatButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both is_interview branches run the same steps: block chatting with one's own
				// account, otherwise store the target and ask the server whether a chat may start.
				if ("0".equals(resumeDetailResp.data.resumeInfo.is_interview)) {
					if (SharedPreferenceUtil.getInfoString(DzCandidateDetailActivity_2.this,
							"userId").equals(resumeDetailResp.data.resumeInfo.user_id)) {
						Toast.makeText(DzCandidateDetailActivity_2.this,
								"点击自己头像", Toast.LENGTH_SHORT).show();
					} else {
						// Stored before the request so chatCheckHandler can build the chat intent
						// from these values when the reply arrives.
						userId = resumeDetailResp.data.resumeInfo.user_id;
						nickName = resumeDetailResp.data.resumeInfo.full_name;

						LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
						// Chat ids carry a role prefix: "dz" plus the stored company id for the
						// sender, and "dy" plus the applicant's user_id for the receiver.
						// chatCheckHandler uses the same "dy" form.
						map.put("from_user_id",
								"dz"
										+ SharedPreferenceUtil
										.getInfoString(DzCandidateDetailActivity_2.this, "companyid"));
						map.put("to_user_id", "dy" + resumeDetailResp.data.resumeInfo.user_id);
						CommonController.getInstance().post(
								"http://api.jobs.example/FastRecruit/checkEasemobMsg", map, DzCandidateDetailActivity_2.this,
								chatCheckHandler,
								CheckChatResp.class);

					}
				} else{
					if (SharedPreferenceUtil.getInfoString(DzCandidateDetailActivity_2.this,
							"userId").equals(resumeDetailResp.data.resumeInfo.user_id)) {
						Toast.makeText(DzCandidateDetailActivity_2.this,
								"点击自己头像", Toast.LENGTH_SHORT).show();
					} else {
						userId = resumeDetailResp.data.resumeInfo.user_id;
						nickName = resumeDetailResp.data.resumeInfo.full_name;
						LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
						map.put("from_user_id",
								"dz" + SharedPreferenceUtil
										.getInfoString(DzCandidateDetailActivity_2.this, "companyid"));
						map.put("to_user_id", "dy" + resumeDetailResp.data.resumeInfo.user_id);
						CommonController.getInstance().post(
								"http://api.jobs.example/FastRecruit/checkEasemobMsg", map, DzCandidateDetailActivity_2.this,
								chatCheckHandler, CheckChatResp.class);
					}
				}
			}
		});
	}

	/**
	 * Decides from the chat-check reply whether to open the chat. success 1 opens it with the
	 * server's greeting text as extra_say_hello. success 2 opens it and passes the server's error
	 * text. Any other value only shows that error as a toast.
	 */
	private Handler chatCheckHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			CheckChatResp checkChatResp = (CheckChatResp) msg.obj;
			if (checkChatResp.success == 1) {
				Intent intent = new Intent(DzCandidateDetailActivity_2.this, ChatActivity.class);
				intent.putExtra("userId", "dy" + userId);
				intent.putExtra("nickName", nickName);
				intent.putExtra("extra_say_hello",
						checkChatResp.list.hello_msg);
				intent.putExtra("error", "");
				startActivity(intent);
			} else if(checkChatResp.success == 2){
				Intent intent = new Intent(DzCandidateDetailActivity_2.this, ChatActivity.class);
				intent.putExtra("userId", "dy"+userId);
				intent.putExtra("nickName", nickName);
				intent.putExtra("error", checkChatResp.error);
				startActivity(intent);
			} else {
				MentionUtil.showToast(DzCandidateDetailActivity_2.this,
						checkChatResp.error);
			}
		}
	};

	/**
	 * Builds a CallDialog with three listeners in order: open the report screen, just dismiss, and
	 * open the settings-selection screen. Both navigating listeners also dismiss the dialog after
	 * starting the new screen.
	 */
	private void showCallDialog(String message) {
		callDialog = new CallDialog(this, message, new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(DzCandidateDetailActivity_2.this,
						DzReportActivity.class);
				startActivity(intent);
				callDialog.dismiss();
			}
		}, new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				callDialog.dismiss();

			}
		}, new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(DzCandidateDetailActivity_2.this,
						SelectSetActivity.class);
				startActivity(intent);
				callDialog.dismiss();
			}
		});
		callDialog.show();
	}

	/**
	 * Stores the reply before checking it, so resumeDetailResp holds even a failed reply
	 * afterwards.
	 */
	private Handler resumeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			resumeDetailResp = (ResumeDetailResp) msg.obj;

			// On code 1 the content is bound and the overlay hidden. Otherwise the overlay is
			// shown on top of the still-visible scroll view.
			if (resumeDetailResp.code == 1) {
				scrollView.setVisibility(View.VISIBLE);
				defaultLayout.setVisibility(View.GONE);
				// 获取简历预览成功
				bindResume(resumeDetailResp);
			} else {
				// 获取简历预览失败
				scrollView.setVisibility(View.VISIBLE);
				defaultLayout.setVisibility(View.VISIBLE);
			}
		}
	};

	/**
	 * Result of the not-considered request. Code 1 confirms with a fixed toast, and any other code
	 * shows the server's msg.
	 */
	private Handler applyStatusHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			JavaBaseBean javaBaseBean = (JavaBaseBean) msg.obj;

			if (javaBaseBean.code == 1) {
				MentionUtil.showToast(DzCandidateDetailActivity_2.this, "您已设置为不考虑");
			} else {
				MentionUtil.showToast(DzCandidateDetailActivity_2.this, javaBaseBean.msg);
			}

		}
	};

	/**
	 * Only success 1 is handled. List status "1" dials the returned mobile number directly, and
	 * any other status shows the returned message in the call dialog. Other success values do
	 * nothing.
	 */
	private Handler callPhoneHandler = new Handler() {


		@Override
		public void handleMessage(Message msg) {
			CallPhoneResp callPhoneResp = (CallPhoneResp) msg.obj;
			if (callPhoneResp.success == 1) {
				if (TextUtils.equals(callPhoneResp.list.status, "1")) {
					Intent intent = new Intent(
							Intent.ACTION_DIAL, Uri.parse("tel:"+ callPhoneResp.list.mobile));
					startActivity(intent);
				} else {
					showCallDialog(callPhoneResp.list.message);
				}
			}
		}
	};

	/**
	 * 绑定简历详情
	 */
	private void bindResume(ResumeDetailResp resumeDetailResp) {
		int mar_left = Utility.dip2px(this, 5f);
		int mar_right = Utility.dip2px(this, 5f);
		// Without resumeInfo, the whole section below is skipped and only the bottom button bar is
		// hidden.
		if (resumeDetailResp.data.resumeInfo != null) {
			bottomLayout.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(resumeDetailResp.data.resumeInfo.logo)) {
				imageLoader.displayImage( // 用户头像
						resumeDetailResp.data.resumeInfo.logo, photoImage,
						imageOptions);
			}

			// 标签
			if (resumeDetailResp.data.work_experience_tags != null && resumeDetailResp.data.work_experience_tags.size() > 0) {
				bindWorkTags(resumeDetailResp.data.work_experience_tags);

			}

			// 最底层工作经验
			workExperienceLayout.removeAllViews();
			// The container is emptied first, so a reload from onActivityResult replaces the rows
			// instead of appending a second copy.
			if(resumeDetailResp.data.workList != null && resumeDetailResp.data.workList.size() >0){
				workExperienceLayout.setVisibility(View.VISIBLE);
				workHint.setVisibility(View.GONE);
				fillWorkView.setVisibility(View.GONE);
				for(int i=0;i<resumeDetailResp.data.workList.size();i++){
					RelativeLayout workView = (RelativeLayout) getLayoutInflater().inflate(
							R.layout.perview_resume_item, null);

					TextView detailText = (TextView)workView.findViewById(R.id.tvDetail);
					TextView timeText = (TextView)workView.findViewById(com.peldavik.base.R.id.time);

					TextView out_detail=(TextView)workView.findViewById(R.id.out_detail); // 离职原因
					out_detail.setText(resumeDetailResp.data.workList.get(i).leaving_reason); //离职原因
					// Work period text is start_time and end_time joined by "-". For example,
					// "2019.03" and "2021.06" give "2019.03-2021.06". The "~" form set on
					// tvSubTitle just below is hidden straight away.
					timeText.setText(resumeDetailResp.data.workList.get(i).start_time + "-"+resumeDetailResp.data.workList.get(i).end_time); //工作时长

					((TextView)workView.findViewById(R.id.tvTitle)).setText(resumeDetailResp.data.workList.get(i).company_name + "("
							+resumeDetailResp.data.workList.get(i).title +")" ); //类别
					((TextView)workView.findViewById(R.id.tvSubTitle)).setText(
							resumeDetailResp.data.workList.get(i).start_time + "~" +
									resumeDetailResp.data.workList.get(i).end_time); //时间
					((TextView)workView.findViewById(R.id.tvSubTitle)).setVisibility(View.GONE);

					if(!TextUtils.isEmpty(resumeDetailResp.data.workList.get(i).content)){
						detailText.setText(resumeDetailResp.data.workList.get(i).content);
						detailText.setVisibility(View.VISIBLE);
					}else{
						detailText.setVisibility(View.GONE);
					}
					workExperienceLayout.addView(workView);
				}

			}else{
				// With no work entries, the section header and its info row are hidden, not just
				// left empty.
				findViewById(R.id.rlWorkExperience).setVisibility(View.GONE);
				findViewById(R.id.rlWorkExperienceInfo).setVisibility(View.GONE);
			}
			
			// 底层学历
			educationLayout.removeAllViews();
			// Education rows follow the same pattern as work rows, but never show the detail text
			// and add the major.
			if(resumeDetailResp.data.educationList != null && resumeDetailResp.data.educationList.size()>0){
				educationLayout.setVisibility(View.VISIBLE);
				educationHint.setVisibility(View.GONE);
				for(int i = 0;i<resumeDetailResp.data.educationList.size();i++){
					RelativeLayout educationView = (RelativeLayout) getLayoutInflater().inflate(
							R.layout.preview_resume_edu_item, null);

					TextView detailText = (TextView)educationView.findViewById(R.id.tvDetail);
					TextView timeText = (TextView)educationView.findViewById(com.peldavik.base.R.id.time);
					TextView majorText = (TextView)educationView.findViewById(R.id.major);



					timeText.setText(resumeDetailResp.data.educationList.get(i).start_time + "-"+resumeDetailResp.data.educationList.get(i).end_time); //在校时间

					((TextView)educationView.findViewById(R.id.tvTitle)).setText(resumeDetailResp.data.educationList.get(i).school_name + "("
							+resumeDetailResp.data.educationList.get(i).title +")" ); //类别
					((TextView)educationView.findViewById(R.id.tvSubTitle)).setText(resumeDetailResp.data.educationList.get(i).title);
					majorText.setText(resumeDetailResp.data.educationList.get(i).school_major);

					detailText.setVisibility(View.GONE);

					educationLayout.addView(educationView);
				}
			}else{
				// With no education entries, the section's header and info rows are hidden.
				findViewById(R.id.rlEducation).setVisibility(View.GONE);
				findViewById(R.id.rlEducationInfo).setVisibility(View.GONE);
			}

			// 本人信息部分
			nameText.setText(resumeDetailResp.data.resumeInfo.full_name);
			ageText.setText(resumeDetailResp.data.resumeInfo.age + "岁");
			locationText.setText(resumeDetailResp.data.resumeInfo.city_name);
			experienceText.setText(resumeDetailResp.data.resumeInfo.work_exp_show);
			
			// The separate age, city and experience views are filled but hidden. The subtitle
			// carries all three joined by " · ", for example age 25 gives "25岁 · <city> ·
			// <experience>".
			ageText.setVisibility(View.GONE);
			locationText.setVisibility(View.GONE);
			experienceText.setVisibility(View.GONE);
			subtitleText.setText(resumeDetailResp.data.resumeInfo.age + "岁 · " + resumeDetailResp.data.resumeInfo.city_name + " · " + resumeDetailResp.data.resumeInfo.work_exp_show);
			
			
			

			baseInfoText.setText(resumeDetailResp.data.resumeInfo.baseInfo); //拼接的个人信息
			// 个人描述
			selfIntroText.setText(resumeDetailResp.data.resumeInfo.profile);

			salaryText.setText(resumeDetailResp.data.resumeInfo.aword); //期望薪资
			addressText.setText(resumeDetailResp.data.resumeInfo.exp_address); // 期望工作地点
			// Position and extra tags keep any text the layout already holds when the field is
			// empty.
			if (!TextUtils.isEmpty(resumeDetailResp.data.resumeInfo.exp_position)) { // 期望岗位
				positionText.setText(resumeDetailResp.data.resumeInfo.exp_position);
			}
			
			if (!TextUtils.isEmpty(resumeDetailResp.data.resumeInfo.exp_welfare_tags)) { // 其他
				otherText.setText(resumeDetailResp.data.resumeInfo.exp_welfare_tags);
			}

			if (!TextUtils.isEmpty(title)) { // 职位标题
				positionTitle.setText("应聘职位: " + title);
			}

			// A "0" flag makes the button unclickable and switches it to the "inverse" style. Any
			// other value only restores clickability and leaves the style unchanged.
			if (TextUtils.equals(resumeDetailResp.data.resumeInfo.is_think, "0")) { // 不考虑 0
				noButton.setClickable(false);
				noButton.setBootstrapType("inverse");
			} else {
				noButton.setClickable(true);
			}

			if (TextUtils.equals(resumeDetailResp.data.resumeInfo.is_interview, "0")) { // 面试 0
				inviteButton.setClickable(false);
				inviteButton.setBootstrapType("inverse");
			} else {
				inviteButton.setClickable(true);
			}
			// Interview status "2" is the hired state: the initial salary is shown, the
			// not-considered button is removed and the invite button becomes a "warning"-style
			// call button. That call button is shown only if a phone number exists.
			if ((resumeDetailResp.data.interview != null) &&
					TextUtils.equals(resumeDetailResp.data.interview.status, "2")) { // 显示初定薪水
				if (!TextUtils.isEmpty(resumeDetailResp.data.interview.first_salary)) {
					firstSalaryText.setText("初定薪水: " + resumeDetailResp.data.interview.first_salary);
				}
				if (!TextUtils.isEmpty(resumeDetailResp.data.resumeInfo.mobile_phone)) {
					inviteButton.setVisibility(View.VISIBLE);
				} else {
					inviteButton.setVisibility(View.GONE);
				}
				noButton.setVisibility(View.GONE);
				inviteButton.setText("打电话");
				inviteButton.setBootstrapType("warning");
				chatButton.setText("聊一聊");
			}

			// Photos are bound only when the list is non-empty. Otherwise both life-photo rows are
			// hidden.
			if ((resumeDetailResp.data.photoList != null) && resumeDetailResp.data.photoList.size() > 0) {
				rootLayout.setVisibility(View.VISIBLE);
				bindPhotos(resumeDetailResp.data);
				lifePicHint.setVisibility(View.GONE);
			}else{
				findViewById(R.id.rlLifePic).setVisibility(View.GONE);
				findViewById(R.id.rlLifePicInfo).setVisibility(View.GONE);
			}


		} else {
			bottomLayout.setVisibility(View.GONE);
		}
	}

	// 按屏幕宽度分行显示工作经验标签
	private void bindWorkTags(List<WorkList> datas) {
		// Packs the tag titles into horizontal rows within a width of screenWidth minus 44dp. Each
		// row starts with 2dp of padding, and each label's width is measured with UNSPECIFIED
		// specs before it is placed.
		LinearLayout RLayout;
		LinearLayout jobdMainLayout;
		LinearLayout linearLayout_branch;
		jobdMainLayout = (LinearLayout) getLayoutInflater().inflate(
				R.layout.jobd_content_layout, null);

		jobdMainLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));


		// i is advanced inside the inner loop, so this for loop only starts a new row at whatever
		// index the inner loop left.
		for (int i = 0; i < datas.size(); i++) {
			RLayout = new LinearLayout(this);
			RLayout.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			((LinearLayout.LayoutParams) RLayout.getLayoutParams()).leftMargin = Common
					.dip2px(this, 1);
			((LinearLayout.LayoutParams) RLayout.getLayoutParams()).rightMargin = Common
					.dip2px(this, 1);
			((LinearLayout.LayoutParams) RLayout.getLayoutParams()).topMargin = Common
					.dip2px(this, 0);
			int width = Common.dip2px(this, 2);// 标签两边增加的空格
			// Worked case with a 1080px screen and 3x density: the limit is 1080-132=948 and width
			// starts at 6. Labels of 400, 400 and 300px go as follows. The first gives 406 and is
			// added. The second gives 806, plus 3 is 809, and is added. The third gives 1106 > 948
			// and breaks out.
			while (width < screenWidth - Common.dip2px(this, 44)
					&& i < datas.size() ) {

				linearLayout_branch = (LinearLayout) getLayoutInflater()
						.inflate(R.layout.jobdirection_text, null);
				LabelViewJob labelViewJob = (LabelViewJob) linearLayout_branch
						.findViewById(R.id.ItemText);
				labelViewJob.setLeftText(datas.get(i).title);

				linearLayout_branch.setTag(i);
				linearLayout_branch
						.setLayoutParams(new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.WRAP_CONTENT,
								LinearLayout.LayoutParams.WRAP_CONTENT));
				linearLayout_branch.requestLayout();
				linearLayout_branch.measure(
						MeasureSpec.makeMeasureSpec(0,
								MeasureSpec.UNSPECIFIED),
						MeasureSpec.makeMeasureSpec(0,
								MeasureSpec.UNSPECIFIED));

				// Width is added before the fit test, so the test checks whether this label would
				// overflow the row.
				width += linearLayout_branch.getMeasuredWidth();

				// 一行放不下时换行；过宽的标签单独占一行，避免重复处理同一个标签
				if (RLayout.getChildCount() > 0 && (width + Common.dip2px(this, 1)) > screenWidth
						- Common.dip2px(this, 44) ) {
					// Stepping i back lets the outer for loop's i++ land on the same label, so
					// that label opens the next row. A label wider than the limit is still added
					// when its row is empty, because the test requires at least one child.
					i--;
					break;
				}
				i++;
				RLayout.addView(linearLayout_branch);
			}
			// Each finished row, even a single wide label, is added as one child of the inflated
			// container.
			jobdMainLayout.addView(RLayout);
		}
		// The previous tag container is removed before the new one is added, so repeated binds
		// leave one set of tags.
		labelLayout.removeAllViewsInLayout();
		labelLayout.addView(jobdMainLayout);
	}

	/**
	 * 显示生活照，每行四张
	 */
	private void bindPhotos(final ResumeDetail resumeDetail) {
		// Cleared first so a reload rebuilds the grid instead of adding more rows.
		rootLayout.removeAllViews();

		for (int i = 0; i < resumeDetail.photoList.size(); i++) {
			// Indices 0, 4, 8 and so on start a new horizontal row. Each photo is then added to
			// the last row, so six photos give rows of 4 and 2.
			if (i % 4 == 0) {
					LinearLayout linearLayout = new LinearLayout(this);
					linearLayout.setOrientation(LinearLayout.HORIZONTAL);
					linearLayout
							.setLayoutParams(new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.WRAP_CONTENT,
									LinearLayout.LayoutParams.WRAP_CONTENT));
					rootLayout.addView(linearLayout);
			}
			final ImageView item_imageView = new ImageView(this);
			// Each cell is 60dp square with 5dp margins on the left, right and top. The same
			// params are reused for the invisible spacers below so that they take up equal space.
			LinearLayout.LayoutParams item_layoutParams = new LinearLayout.LayoutParams(Utility.dip2px(this, 60f), Utility.dip2px(this, 60f));
			int mar_left = Utility.dip2px(this, 5f);
			int mar_right = Utility.dip2px(this, 5f);
			item_layoutParams.rightMargin = mar_left;
			item_layoutParams.leftMargin = mar_right;
			item_layoutParams.topMargin = Utility.dip2px(this, 5f);
			item_imageView.setScaleType(ScaleType.CENTER_CROP);
			item_imageView.setLayoutParams(item_layoutParams);
			imageLoader.displayImage(resumeDetail.photoList.get(i).url, item_imageView, imageOptions);
			final int position = i;
			item_imageView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(DzCandidateDetailActivity_2.this,
							JobDetailBigPhotoActivity.class);
					ArrayList<AdimageListItem> slideItems = new ArrayList<AdimageListItem>();
					for (int j = 0; j < resumeDetail.photoList.size(); j++) {
						AdimageListItem itemText = new AdimageListItem();
						itemText.ad_image = resumeDetail.photoList.get(j).url;
						slideItems.add(itemText);
					}

					intent.putExtra("topiclist_photos", slideItems);
					intent.putExtra("topiclist_photo_position", position);
					startActivity(intent);
					overridePendingTransition(R.anim.fade_in,
							R.anim.fade_out_for_circle);
				}
			});
			// 添加到最后一行
			LinearLayout childAt;
			// Appends to whichever row was created last, which is the row opened at the most
			// recent multiple of four.
			childAt = (LinearLayout) rootLayout.getChildAt(rootLayout
					.getChildCount() - 1);
			childAt.addView(item_imageView);

			// After the last photo, invisible "more"-tagged spacers pad the final row. A remainder
			// of 1 gets two spacers and a remainder of 2 gets one. For example, 5 photos leave 1
			// in the last row, which becomes three cells. A remainder of 3 or 0 gets none.
			if (resumeDetail.photoList.size() == i + 1) {
				int tag = resumeDetail.photoList.size() % 4;
				if (tag == 1) {
					TextView textView_1 = new TextView(this);
					textView_1.setLayoutParams(item_layoutParams);
					textView_1.setTag("more");
					textView_1.setVisibility(View.INVISIBLE);

					TextView textView_2 = new TextView(this);
					textView_2.setLayoutParams(item_layoutParams);
					textView_2.setTag("more");
					textView_2.setVisibility(View.INVISIBLE);

					childAt = (LinearLayout) rootLayout.getChildAt(rootLayout
							.getChildCount() - 1);
					childAt.addView(textView_1);
					childAt.addView(textView_2);
				}
				if (tag == 2) {
					TextView textView_1 = new TextView(this);
					textView_1.setLayoutParams(item_layoutParams);
					textView_1.setTag("more");
					textView_1.setVisibility(View.INVISIBLE);

					childAt = (LinearLayout) rootLayout.getChildAt(rootLayout
							.getChildCount() - 1);
					childAt.addView(textView_1);
				}
			}
		}
	}

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.dz_activity_job_perviewresume);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 21 triggers a reload. The request code is not checked, and any other
		// result leaves the shown resume as it is.
		if (resultCode == 21) {
			map.put("apply_id", applyId);
			map.put("resume_id", resumeId);
			map.put("title", title);
			CommonController.getInstance().postWithAK(
					"https://jp.jobs.example/jp/app/v1/resume/resumeDetail", map, DzCandidateDetailActivity_2.this,
					resumeHandler, ResumeDetailResp.class);
		}
	}
}
