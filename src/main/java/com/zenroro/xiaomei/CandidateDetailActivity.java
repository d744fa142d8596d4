/*
 * Shows one job applicant's resume and interview state and lets the user change the application's
 * status. init() takes the ResumeListItem from the Intent, or builds one from separate extras, and
 * binds the views. onCreate() then posts apply_id, and handler stores the reply and calls
 * initData() to fill the screen. Button clicks put their parameters into the inherited shared map
 * and post it. Their Handlers either reload the page or finish with result code 21 and the updated
 * rstatus. The status field holds the rstatus that is reported back when the user leaves with
 * back.
 */
package com.zenroro.xiaomei;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.zenroro.xiaomei.bean.ApplyResumeInfoResp;
import com.zenroro.xiaomei.bean.BaseBean;
import com.zenroro.xiaomei.bean.ResumeListItem;
import com.zenroro.xiaomei.controller.CommonController;
import com.zenroro.xiaomei.util.Common;
import com.zenroro.xiaomei.util.MentionUtil;
import com.zenroro.xiaomei.util.ScreenInfo;
import com.zenroro.xiaomei.util.Utility;
import com.zenroro.xiaomei.view.MyDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

public class CandidateDetailActivity extends BaseActivity {

	private ImageView ivInterviewerPhoto;
	private ImageView ivLogoTwo;
	private ImageView ivLogoThree;
	private ImageView ivBack;
	private ImageView ivFlag;//状态标识
	private TextView tvTop;
	private TextView tvResumeTitle;//简历title
	private TextView tvUserName;
	private TextView tvUserAge;
	private TextView tvUserHeight;	
	private TextView tvUserWeight;	
	private TextView tvResumeInfoDetail;//求职信息
	private TextView tvInterviewStatus;//面试状态
	/**提醒状态*/
	private BootstrapButton btnStatusMention;
	private TextView tvFirstSalary;//工资
	private TextView tvInterviewDate;//面试时间
	private TextView tvInterviewContact;//联系人
	private TextView tvInterviewAddress;//地址
	private TextView tvInterviewRoute;//路线
	private TextView tvTel;
	private TextView tvInterviewCheckPhone;//待确认号码
	private TextView tvNoteAwordDes;//取消理由
	private LinearLayout llNoteAwordDes;//取消理由容器
	private TextView tvInterviewInfo;
	private TextView tvDefaultMention;//提示信息
	private BootstrapButton btnDefaultMention;
	
	private RelativeLayout rlTelMention;//拨打号码提醒
	private RelativeLayout rlTelInfo;//拨打号码！注意事项
	private RelativeLayout rlInterviewInfo;
	private RelativeLayout rlSendMention;//请务必按照
	private RelativeLayout rlEducation;
	private RelativeLayout rlWorkExperience;
	private LinearLayout llEducationRoot;//教育根容器
	private LinearLayout llWorkExperienceRoot;//工作根容器
	private LinearLayout llAppointmentInfo;//预约
	private LinearLayout rlOrderDetailBottom;//预约
	private ImageView ivResumeReadStatus;
	
	private ScrollView sv;
	private RelativeLayout rlDefault;
	
	/**
	 * The rstatus handed back on back navigation. initData() copies resumeListItem.rstatus into
	 * it, onActivityResult sets "2" and the cancel dialog sets "3". It stays "1" only if the user
	 * leaves before any data is bound.
	 */
	private String status = "1";
	/**
	 * Filled by initData() from the reply and read by the appointment button, so it is null until
	 * the first successful load.
	 */
	private String userId;
	
	private DisplayImageOptions options;
	private TextView tvAword;
	/**
	 * The latest resume-info reply, replaced on every response. Click listeners read it directly,
	 * so they rely on at least one reply having arrived.
	 */
	private ApplyResumeInfoResp applyResumeInfoResp;
	
	/**
	 * Comes from the Intent in init() and must be non-null before onCreate() reads apply_id. Its
	 * rstatus drives the status icons and is written back when the screen returns a result.
	 */
	private ResumeListItem resumeListItem;
	
	/**
	 * Receives every resume-info reply: the first load, the reload after a reward post and the
	 * reload after an appointment result. Content is shown only when success is 1 and both list
	 * and list.info are present; any other case shows the rlDefault panel instead.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			applyResumeInfoResp = (ApplyResumeInfoResp) msg.obj;
			// On a failed call the server's error text is also toasted; an empty list on success
			// shows the default panel without a toast.
			if (applyResumeInfoResp.success == 1) {
				rlDefault.setVisibility(View.GONE);
				if (applyResumeInfoResp.list != null && applyResumeInfoResp.list.info != null) {
					sv.setVisibility(View.VISIBLE);
					initData();
				} else {
					sv.setVisibility(View.GONE);
					rlDefault.setVisibility(View.VISIBLE);
				}
			} else {
				sv.setVisibility(View.GONE);
				rlDefault.setVisibility(View.VISIBLE);
				MentionUtil.showToast(CandidateDetailActivity.this, applyResumeInfoResp.error);
			}
		};
	};
	
	/**
	 * Reply to the apply-status update posted by btnNo or btnFutureResume. On success the new
	 * status is read back from the shared map, so the map's "status" key must still hold the value
	 * that was posted.
	 */
	private Handler handlerStatus = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			BaseBean result = (BaseBean) msg.obj;
			if (result.success == 1) {
				Intent intent = new Intent();
				// For example, after btnNo posts status "4", the returned item carries rstatus
				// "4".
				resumeListItem.rstatus = map.get("status");
				intent.putExtra("resumeListItem", resumeListItem);
				// Result code 21 is the same code the back paths use, so the caller gets one code
				// whatever the change was.
				setResult(21, intent);
				finish();
			} else {
				MentionUtil.showToast(CandidateDetailActivity.this, result.error);
			}
		};
	};
	
	/**
	 * Reply to the interview-status update from the cancel dialog. On success the item goes back
	 * with rstatus "5" rather than the "3" that was posted.
	 */
	private Handler handlerInterview = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			BaseBean result = (BaseBean) msg.obj;
			if (result.success == 1) {
				Intent intent = new Intent();
				resumeListItem.rstatus = "5";
				intent.putExtra("resumeListItem", resumeListItem);
				setResult(21, intent);
				finish();
			} else {
				MentionUtil.showToast(CandidateDetailActivity.this, result.error);
				return;
			}
		};
	};
	
	/**
	 * Reply to the reward post from btnStatusMention. Success does not finish the screen; it
	 * reloads the resume info through handler so the button's title and clickable state refresh.
	 */
	private Handler handlerJobReward = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			BaseBean result = (BaseBean) msg.obj;
			if (result.success == 1) {
				// The shared map is reposted as is, so it still carries the interview_id, user_id
				// and type keys added for the reward call, along with apply_id.
				CommonController.getInstance().post("http://api.recruit.example/company/getApplyResumeInfo", map, CandidateDetailActivity.this, handler, ApplyResumeInfoResp.class);
			} else {
				MentionUtil.showToast(CandidateDetailActivity.this, result.error);
			}
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The same default drawable is used while loading, for an empty URI and on failure, so the
		// photo slot is never blank.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_resume_logo)
				.showImageForEmptyUri(R.drawable.default_resume_logo)
				.showImageOnFail(R.drawable.default_resume_logo).cacheInMemory(true).cacheOnDisc(true).build();
		
		// resumeListItem is set in init(). If it were still null here, this line would throw
		// before any request is sent.
		map.put("apply_id", resumeListItem.apply_id);
		CommonController.getInstance().post("http://api.recruit.example/company/getApplyResumeInfo", map, CandidateDetailActivity.this, handler, ApplyResumeInfoResp.class);
		
		// When opened with from set to myPushReceive, Common.initSDK is called here. The back
		// paths for that case start MainActivity instead of returning a result.
		String from = getIntent().getStringExtra("from");
		if (!TextUtils.isEmpty(from)) {
			if (from.equals("myPushReceive")) {
				Common.initSDK(CandidateDetailActivity.this);
			}
		}
		
	}
	
	/**
	 * Fills every section from applyResumeInfoResp, which handler has already checked for a
	 * non-null list and list.info. Sections are cleared and rebuilt, so it can run again after
	 * each reload. It dereferences resumeInfo, gender and resumeListItem.rstatus without null
	 * checks.
	 */
	private void initData(){
		int maxTitleGap = Utility.dip2px(this, 10);
		int maxContentGap = Utility.dip2px(this, 10);
		int leftGap = Utility.dip2px(this,15);
		tvResumeInfoDetail.setText(applyResumeInfoResp.list.resumeInfo.resumeAword);
		tvAword.setText(applyResumeInfoResp.list.resumeInfo.aword);
		userId = applyResumeInfoResp.list.info.user_id;
		imageLoader.displayImage(applyResumeInfoResp.list.resumeInfo.logo_1, ivInterviewerPhoto, options);
		tvResumeTitle.setText(applyResumeInfoResp.list.info.job_title);
		tvUserName.setText(applyResumeInfoResp.list.info.full_name);
		tvUserAge.setText(applyResumeInfoResp.list.info.age);
		// Height arrives as a string and is divided by 100: "165" shows as 1.65, and an empty
		// value shows 0.0. A non-numeric value would make parseFloat throw.
		float height = 0.00f;
		if(!TextUtils.isEmpty(applyResumeInfoResp.list.info.height)){
			height = Float.parseFloat(applyResumeInfoResp.list.info.height) / 100;
		}
		tvUserHeight.setText(height+"");
		tvUserWeight.setText(applyResumeInfoResp.list.info.weight);
		// Only the exact gender value "女" gets the female drawable; every other value, including
		// an unexpected one, gets the male drawable.
		if(applyResumeInfoResp.list.info.gender.equals("女")){
			tvUserName.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.female), null, null, null);
		}
		else{
			tvUserName.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.male), null, null, null);
		}
		
		// The second and third images load only when their URL is non-empty. Otherwise the views
		// keep their layout state and whatever image they had before.
		if(!TextUtils.isEmpty(applyResumeInfoResp.list.resumeInfo.logo_2)){
			imageLoader.displayImage(applyResumeInfoResp.list.resumeInfo.logo_2, ivLogoTwo, new ImageLoadingListener() {
				
				@Override
				public void onLoadingStarted(String imageUri, View view) {
					
				}
				
				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					
				}
				
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					// Sizes the view to the bitmap's aspect ratio across the screen width minus
					// 20dp. If that width is 1020 px and the bitmap is 800×600, the height is
					// (int)(1020*600*1.0/800) = 765.
					int type_width = ScreenInfo.getScreenInfo(CandidateDetailActivity.this).widthPixels	- Common.dip2px(CandidateDetailActivity.this, 20);
					int type_img_height = (int) (type_width * loadedImage.getHeight()*1.0/loadedImage.getWidth());
					LinearLayout.LayoutParams sp_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,type_img_height);
					sp_params.topMargin = Common.dip2px(CandidateDetailActivity.this, 15);
					ivLogoTwo.setLayoutParams(sp_params);
				}
				
				@Override
				public void onLoadingCancelled(String imageUri, View view) {
					
				}
			});
		}
		
		// Same aspect-fit sizing as the second image, applied to ivLogoThree.
		if(!TextUtils.isEmpty(applyResumeInfoResp.list.resumeInfo.logo_3)){
			imageLoader.displayImage(applyResumeInfoResp.list.resumeInfo.logo_3, ivLogoThree, new ImageLoadingListener() {
				
				@Override
				public void onLoadingStarted(String imageUri, View view) {
					
				}
				
				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					
				}
				
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					int type_width = ScreenInfo.getScreenInfo(CandidateDetailActivity.this).widthPixels	- Common.dip2px(CandidateDetailActivity.this, 20);
					int type_img_height = (int) (type_width * loadedImage.getHeight()*1.0/loadedImage.getWidth());
					LinearLayout.LayoutParams sp_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,type_img_height);
					sp_params.topMargin = Common.dip2px(CandidateDetailActivity.this, 15);
					ivLogoThree.setLayoutParams(sp_params);
				}
				
				@Override
				public void onLoadingCancelled(String imageUri, View view) {
					
				}
			});
		}
		
		// Clears rows from an earlier load so a reload does not duplicate entries.
		llEducationRoot.removeAllViews();
		if(applyResumeInfoResp.list.educationList != null && applyResumeInfoResp.list.educationList.size()>0){
			rlEducation.setVisibility(View.VISIBLE);
			// Each entry adds two TextViews in order, the school name and then start_time, so the
			// container holds 2×n children.
			for(int i=0;i<applyResumeInfoResp.list.educationList.size();i++){
				TextView textView = new TextView(this);
				textView.setText(applyResumeInfoResp.list.educationList.get(i).school_name);
				textView.setPadding(leftGap,0,maxTitleGap,maxContentGap);
				textView.setTextColor(getResources().getColor(R.color.default_content_font_color));
				textView.setTextSize(16);
				llEducationRoot.addView(textView);
				
				TextView tv = new TextView(this);
				tv.setText(applyResumeInfoResp.list.educationList.get(i).start_time);
				tv.setPadding(leftGap,0,0,maxContentGap);
				tv.setTextColor(getResources().getColor(R.color.default_content_font_color));
				tv.setTextSize(16);
				llEducationRoot.addView(tv);
			}
		}
		else{
			rlEducation.setVisibility(View.GONE);
		}
		
		// Same rebuild pattern as education: company_name then start_time for each entry, and the
		// whole section is hidden when the list is null or empty.
		llWorkExperienceRoot.removeAllViews();
		if(applyResumeInfoResp.list.workList != null && applyResumeInfoResp.list.workList.size()>0){
			rlWorkExperience.setVisibility(View.VISIBLE);
			for(int i=0;i<applyResumeInfoResp.list.workList.size();i++){
				TextView textView = new TextView(this);
				textView.setText(applyResumeInfoResp.list.workList.get(i).company_name);
				textView.setPadding(leftGap,0,maxTitleGap,maxTitleGap);
				textView.setTextColor(getResources().getColor(R.color.default_content_font_color));
				textView.setTextSize(16);
				llWorkExperienceRoot.addView(textView);
				
				TextView tv = new TextView(this);
				tv.setText(applyResumeInfoResp.list.workList.get(i).start_time);
				tv.setPadding(leftGap,0,0,maxContentGap);
				tv.setTextColor(getResources().getColor(R.color.default_content_font_color));
				tv.setTextSize(16);
				llWorkExperienceRoot.addView(tv);
			}
		}
		else{
			rlWorkExperience.setVisibility(View.GONE);
		}
		
		// Only rstatus "0" gets the new-resume icon; any other value shows the other icon.
		if(resumeListItem.rstatus.equals("0")){
			ivResumeReadStatus.setImageResource(R.drawable.icon_resume_status_new);
		}
		else{
			ivResumeReadStatus.setImageResource(R.drawable.icon_resume_status_none);
		}
		
		// Only rstatus "2", "3" and "4" have a flag image; for any other value the flag is hidden.
		// The interview branch below can show it again.
		ivFlag.setVisibility(View.VISIBLE);
		if(resumeListItem.rstatus.equals("2")){
			ivFlag.setImageResource(R.drawable.interview_status_2);
		}
		else if(resumeListItem.rstatus.equals("3")){
			ivFlag.setImageResource(R.drawable.interview_status_3);
		}
		else if(resumeListItem.rstatus.equals("4")){
			ivFlag.setImageResource(R.drawable.interview_status_4);
		}
		else{
			ivFlag.setVisibility(View.GONE);
		}
		
		// Captures the status that back navigation reports, so leaving without an action returns
		// the status the screen opened with.
		status = resumeListItem.rstatus;
		// When interview info exists, the appointment details replace the bottom action bar and
		// the phone reminder is shown. The interview's own status then picks the label and what
		// can be clicked.
		if (applyResumeInfoResp.list.interviewInfo != null) {
			rlSendMention.setVisibility(View.VISIBLE);
			llAppointmentInfo.setVisibility(View.VISIBLE);
			rlOrderDetailBottom.setVisibility(View.GONE);
			rlTelMention.setVisibility(View.VISIBLE);//显示拨打电话提醒
			tvInterviewDate.setText(applyResumeInfoResp.list.interviewInfo.interview_time);
			tvFirstSalary.setText(applyResumeInfoResp.list.interviewInfo.first_salary);
			tvInterviewContact.setText(applyResumeInfoResp.list.interviewInfo.contact+" "+applyResumeInfoResp.list.interviewInfo.phone_number);
			tvInterviewAddress.setText(applyResumeInfoResp.list.interviewInfo.address);
			tvInterviewRoute.setText(applyResumeInfoResp.list.interviewInfo.route);
			tvTel.setText(applyResumeInfoResp.list.resumeInfo.mobile_phone);
			
			// Only interview status "7" shows btnStatusMention with the server's button_title.
			// is_click "1" gives the default style, and any other value gives the inverse style,
			// which the click handler also ignores.
			if (applyResumeInfoResp.list.interviewInfo.status.equals("7")) {
				tvInterviewInfo.setText(applyResumeInfoResp.list.button_title);
				btnStatusMention.setVisibility(View.VISIBLE);
				if (applyResumeInfoResp.list.is_click.equals("1")) {//"1可点击"
					btnStatusMention.setBootstrapType("default");
				} else {
					btnStatusMention.setBootstrapType("inverse");
				}
				btnStatusMention.setText(applyResumeInfoResp.list.button_title);
			} else {
				btnStatusMention.setVisibility(View.GONE);
			}
			
			// These defaults apply to every interview status and are then changed per case; the
			// row that opens the cancel dialog starts disabled.
			tvInterviewCheckPhone.setVisibility(View.VISIBLE);
			rlTelInfo.setVisibility(View.GONE);//"拨打号码！注意事项"隐藏
			rlInterviewInfo.setEnabled(false);
			// Status "2" swaps the pending-number text for the call notes. Status "3" brings the
			// bottom action bar back and hides the send reminder.
			if (applyResumeInfoResp.list.interviewInfo.status.equals("2")) {
				tvInterviewCheckPhone.setVisibility(View.GONE);
				rlTelInfo.setVisibility(View.VISIBLE);
				tvInterviewStatus.setText("对方已经确认");
			} else if(applyResumeInfoResp.list.interviewInfo.status.equals("3")){
				tvInterviewStatus.setText("您取消了预约面试");
				rlSendMention.setVisibility(View.GONE);
				rlTelInfo.setVisibility(View.GONE);
				rlOrderDetailBottom.setVisibility(View.VISIBLE);
			} else if(applyResumeInfoResp.list.interviewInfo.status.equals("4")){
				// Status "4" shows the flag again with the interview_status_5 image, even if the
				// rstatus check above hid it. It also shows the reason text when note_aword is
				// present.
				ivFlag.setVisibility(View.VISIBLE);
				ivFlag.setImageResource(R.drawable.interview_status_5);
				tvInterviewStatus.setText("对方取消面试");
				if(applyResumeInfoResp.list.interviewInfo.note_aword != null){
					llNoteAwordDes.setVisibility(View.VISIBLE);
					tvNoteAwordDes.setText(applyResumeInfoResp.list.interviewInfo.note_aword.description);
				}
				
			} else {
				// Only this fall-through case enables the row, so the cancel dialog can be reached
				// only for statuses other than 2, 3 and 4.
				rlInterviewInfo.setEnabled(true);
				tvInterviewStatus.setText("等待确认");
			}
		} else {
			// With no interview yet, the bottom action bar stays visible and the send reminder is
			// hidden so an appointment can be made.
			rlTelMention.setVisibility(View.VISIBLE);
			if(applyResumeInfoResp != null && applyResumeInfoResp.list!=null){
				tvInterviewCheckPhone.setVisibility(View.VISIBLE);
				rlTelInfo.setVisibility(View.GONE);				
				tvTel.setText(applyResumeInfoResp.list.resumeInfo.mobile_phone);
			}
			else{
				tvInterviewCheckPhone.setVisibility(View.GONE);
				rlTelInfo.setVisibility(View.VISIBLE);
			}
			
			rlSendMention.setVisibility(View.GONE);
			rlOrderDetailBottom.setVisibility(View.VISIBLE);
			// A resume with this one fixed resume_id gets the appointment layout with a fixed
			// salary and label. The cancel row is disabled and all call prompts are hidden.
			if (applyResumeInfoResp.list.resumeInfo.resume_id.equals("100124")) {
				rlInterviewInfo.setEnabled(false);
				tvFirstSalary.setText("3000");
				tvInterviewInfo.setText("演示简历，仅供参考");
				rlTelInfo.setVisibility(View.GONE);
				tvInterviewCheckPhone.setVisibility(View.GONE);
				rlSendMention.setVisibility(View.VISIBLE);
				llAppointmentInfo.setVisibility(View.VISIBLE);
				rlOrderDetailBottom.setVisibility(View.GONE);
				rlTelMention.setVisibility(View.GONE);
			}
		}
	}
	
	@Override
	public void loadViewLayout() {
		setContentView(R.layout.candidate_detail_activity);
	}

	/**
	 * Runs before onCreate() reads resumeListItem. Views are looked up here, so it must run after
	 * loadViewLayout() has set the content view.
	 */
	@Override
	public void init() {
		//取出Intent中的应聘信息
		resumeListItem = (ResumeListItem)getIntent().getSerializableExtra("resumeListItem");
		// Callers that do not pass a serialized item can send apply_id, rstatus and
		// currentPosition as separate extras. A missing rstatus stays null, which later equals()
		// checks would throw on.
		if(resumeListItem == null){
			resumeListItem = new ResumeListItem();
			resumeListItem.apply_id = getIntent().getStringExtra("apply_id");
			resumeListItem.rstatus = getIntent().getStringExtra("rstatus");
			resumeListItem.currentPosition = getIntent().getIntExtra("currentPosition", 0);
			System.out.println("applyId = "+getIntent().getStringExtra("apply_id"));
		}
		
		tvAword = (TextView) findViewById(R.id.tvAword);
		ivBack = (ImageView) findViewById(R.id.ivBack);
		ivInterviewerPhoto = (ImageView) findViewById(R.id.ivInterviewerPhoto);
		ivLogoTwo = (ImageView) findViewById(R.id.ivLogoTwo);
		ivLogoThree = (ImageView) findViewById(R.id.ivLogoThree);
		ivResumeReadStatus = (ImageView) findViewById(R.id.ivResumeReadStatus);
		ivFlag = (ImageView) findViewById(R.id.ivFlag);
		ivBack.setVisibility(View.VISIBLE);
		tvTop = (TextView) findViewById(R.id.tvTop);
		tvResumeTitle = (TextView) findViewById(R.id.tvResumeTitle);
		tvUserName = (TextView) findViewById(R.id.tvUserName);
		tvUserAge = (TextView) findViewById(R.id.tvUserAge);
		tvUserHeight = (TextView) findViewById(R.id.tvUserHeight);
		tvUserWeight = (TextView) findViewById(R.id.tvUserWeight);
		tvResumeInfoDetail = (TextView) findViewById(R.id.tvResumeInfoDetail);
		tvInterviewStatus = (TextView) findViewById(R.id.tvInterviewStatus);
		tvNoteAwordDes = (TextView) findViewById(R.id.tvNoteAwordDes);
		
		llAppointmentInfo = (LinearLayout) findViewById(R.id.llAppointmentInfo);
		rlSendMention = (RelativeLayout) findViewById(R.id.rlSendMention);
		llEducationRoot = (LinearLayout) findViewById(R.id.llEducationRoot);
		llWorkExperienceRoot = (LinearLayout) findViewById(R.id.llWorkExperienceRoot);
		rlOrderDetailBottom = (LinearLayout) findViewById(R.id.rlOrderDetailBottom);
		llNoteAwordDes = (LinearLayout) findViewById(R.id.llNoteAwordDes);
		rlTelMention = (RelativeLayout) findViewById(R.id.rlTelMention);
		rlTelInfo = (RelativeLayout) findViewById(R.id.rlTelInfo);
		rlEducation = (RelativeLayout) findViewById(R.id.rlEducation);
		rlWorkExperience = (RelativeLayout) findViewById(R.id.rlWorkExperience);
		rlInterviewInfo = (RelativeLayout) findViewById(R.id.rlInterviewInfo);
		tvInterviewInfo = (TextView) findViewById(R.id.tvInterviewInfo);
		btnStatusMention = (BootstrapButton) findViewById(R.id.btnStatusMention);
		btnStatusMention.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Posts the reward request only when the server marked the button clickable. The
				// button is shown only for interview status "7", so interviewInfo is non-null
				// here.
				if (applyResumeInfoResp.list.is_click.equals("1")) {
					map.put("interview_id", applyResumeInfoResp.list.interviewInfo.interview_id);
					map.put("user_id", applyResumeInfoResp.list.info.user_id);
					map.put("type", applyResumeInfoResp.list.rewards_type);
					CommonController.getInstance().post("http://api.recruit.example/company/setJobRewards", map, CandidateDetailActivity.this, handlerJobReward, BaseBean.class);
				}
			}
		});
		tvFirstSalary = (TextView) findViewById(R.id.tvFirstSalary);
		tvInterviewDate = (TextView) findViewById(R.id.tvInterviewDate);
		tvInterviewContact = (TextView) findViewById(R.id.tvInterviewContact);
		tvInterviewAddress = (TextView) findViewById(R.id.tvInterviewAddress);
		tvInterviewRoute = (TextView) findViewById(R.id.tvInterviewRoute);
		tvTel = (TextView) findViewById(R.id.tvTel);
		tvInterviewCheckPhone = (TextView) findViewById(R.id.tvInterviewCheckPhone);
		sv = (ScrollView) findViewById(R.id.sv);
		rlDefault = (RelativeLayout) findViewById(R.id.rlDefault);
		tvDefaultMention = (TextView)findViewById(R.id.tvDefaultMention);
		btnDefaultMention = (BootstrapButton) findViewById(R.id.btnDefaultMention);
		// The fallback panel shows the "not found or expired" message with its button hidden. It
		// stays hidden until handler decides there is no data.
		tvDefaultMention.setText("信息不存在或已失效");
		btnDefaultMention.setVisibility(View.GONE);
		
		findViewById(R.id.btnCallResume).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String phone = tvTel.getText().toString().trim();
				// Dials whatever number initData() last put into tvTel, trimmed. ACTION_DIAL opens
				// the dialer with the number filled in rather than placing the call.
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
				startActivity(intent);
			}
		});
		
		llAppointmentInfo.setVisibility(View.GONE);
		rlSendMention.setVisibility(View.GONE);
		tvTop.setText("应聘简历");
		ivBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Mirrors onBackPressed(): opened from a push, it goes to MainActivity without a
				// result; otherwise it returns code 21 with rstatus set from the status field.
				String from = getIntent().getStringExtra("from");
				if (!TextUtils.isEmpty(from) && from.equals("myPushReceive")) {
					Intent intent = new Intent(CandidateDetailActivity.this, MainActivity.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent();
					resumeListItem.rstatus = status;
					intent.putExtra("resumeListItem", resumeListItem);
					setResult(21, intent);
				}
				finish();
			}
		});
		
		// The confirmation dialog is offered only when interview info exists and its status is "0"
		// or "1". Any other status does nothing, even if the row is enabled.
		findViewById(R.id.rlInterviewInfo).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View paramView) {
				try 
				{
					String msg = "您确认取消面试吗？";
					TextView tv = new TextView(CandidateDetailActivity.this);
					tv.setText(msg);
					int color = getResources().getColor(R.color.black);
					tv.setTextColor(color);
					
					if(applyResumeInfoResp != null && applyResumeInfoResp.list!=null && applyResumeInfoResp.list.interviewInfo != null)
					{
						if(applyResumeInfoResp.list.interviewInfo.status.equals("0") || applyResumeInfoResp.list.interviewInfo.status.equals("1"))
						{
							myDialog = new MyDialog(CandidateDetailActivity.this, "提示", msg, new View.OnClickListener() {
								@Override
								public void onClick(View arg0) 
								{
									// Confirming posts interview status "3" through the shared
									// map. The status field is set to "3" before the reply
									// arrives.
									map.put("interview_id", applyResumeInfoResp.list.interviewInfo.interview_id);
									map.put("status", "3");
									status = "3";
									CommonController.getInstance().post("http://api.recruit.example/company/updateInterviewStatus", map, CandidateDetailActivity.this, handlerInterview, BaseBean.class);
									
									myDialog.dismiss();
								}
							});
							myDialog.show();
						}
						
					}
				} catch (Resources.NotFoundException e) {
					e.printStackTrace();
				}
			}
		});
		
		findViewById(R.id.btnAppointment).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CandidateDetailActivity.this, InterviewAppointmentDetailActivity.class);
				intent.putExtra("apply_id", resumeListItem.apply_id);
				// Reads merchant_id from the loaded reply, so this click relies on data having
				// loaded. Request code 20 is not checked in onActivityResult, which reacts only to
				// result code 21.
				intent.putExtra("merchant_id", applyResumeInfoResp.list.info.merchant_id);
				intent.putExtra("user_id", userId);
				startActivityForResult(intent, 20);
			}
		});
		
		findViewById(R.id.btnNo).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// If the application is already at status "4", the screen just closes without
				// setting a result. Otherwise it posts "4" and handlerStatus finishes on success.
				if (resumeListItem.rstatus.equals("4")) {
					finish();
				} else {
					map.put("apply_id", resumeListItem.apply_id);
					map.put("status", "4");
					CommonController.getInstance().post("http://api.recruit.example/company/updateApplyStatus", map, CandidateDetailActivity.this, handlerStatus, BaseBean.class);
				}
			}
		});
		
		findViewById(R.id.btnFutureResume).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Same pattern for status "3": an application already at "3" closes without a
				// request or a result.
				if (resumeListItem.rstatus.equals("3")) {
					finish();
				} else {
					map.put("apply_id", resumeListItem.apply_id);
					map.put("status", "3");
					CommonController.getInstance().post("http://api.recruit.example/company/updateApplyStatus", map, CandidateDetailActivity.this, handlerStatus, BaseBean.class);
				}
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any child that returns code 21 is treated as a booked appointment. The appointment panel
		// is shown, status and rstatus become "2", and the data is reloaded so the interview
		// details appear.
		if (resultCode == 21) {
			llAppointmentInfo.setVisibility(View.VISIBLE);
			rlSendMention.setVisibility(View.VISIBLE);
			rlOrderDetailBottom.setVisibility(View.GONE);
			ivFlag.setImageResource(R.drawable.interview_status_2);
			status = "2";
			resumeListItem.rstatus = "2";
			CommonController.getInstance().post("http://api.recruit.example/company/getApplyResumeInfo", map, CandidateDetailActivity.this, handler, ApplyResumeInfoResp.class);
		}
	}

	@Override
	public void onBackPressed() {
		// A screen opened from a push starts MainActivity rather than returning a result.
		// Otherwise the current status goes back with code 21 before the activity closes.
		String from = getIntent().getStringExtra("from");
		if (!TextUtils.isEmpty(from) && from.equals("myPushReceive")) {
			Intent intent = new Intent(CandidateDetailActivity.this, MainActivity.class);
			startActivity(intent);
		} else {
			Intent intent = new Intent();
			resumeListItem.rstatus = status;
			intent.putExtra("resumeListItem", resumeListItem);
			setResult(21, intent);
		}
		// Called last so the result set above is in place before the activity finishes.
		super.onBackPressed();
	}
}
