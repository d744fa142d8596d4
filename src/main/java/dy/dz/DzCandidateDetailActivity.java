/*
 * Shows one job applicant's resume to an employer and lets the employer act on it. On creation the
 * activity requests the resume by apply and resume id. resumeHandler receives the response, and
 * showResumeInfo fills the views and chooses which sections and buttons are visible from the
 * interview status and the is_have_dd flag. The reject, keep-as-backup, cancel-interview and
 * reward actions post updates through CommonController. On success their handlers either reload
 * the resume or close the screen with result code 21. All requests share the inherited map, and
 * resumeItem.rstatus together with currentStatus carry the applicant's status back to the calling
 * screen.
 */
package dy.dz;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.zenroro.xiaomei.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import dy.bean.ApplyResumeInfoNewResp;
import dy.bean.BaseBean;
import dy.bean.ResumeListItem;
import dy.controller.CommonController;
import dy.job.BaseActivity;
import dy.job.InterviewAppointmentDetailActivity;
import dy.util.Common;
import dy.util.MentionUtil;
import dy.util.ScreenInfo;
import dy.util.Utility;
import dy.view.MyDialog;

public class DzCandidateDetailActivity extends BaseActivity {
    /**
     * Applicant's user id, copied from the response in showResumeInfo and passed on to the
     * appointment screen; it stays null until a resume has been shown.
     */
    private String userId;
    private ImageView backImage;
    private ImageView  logoTwoImage, logoThreeImage, flagImage,photoImage;
    private TextView fullNameText, moneyText,
            ageText, heightText, weightText, resumeInfoDetailText, interviewInfoText,
            resumeTitleText;
    private LinearLayout educationRoot, workExperienceRoot,
            orderDetailBottomLayout, orderBottomLayout, noteAwordLayout;
    private RelativeLayout  educationLayout,workExperienceLayout,
           telMentionLayout,telInfoLayout,sendMentionLayout, interviewInfoLayout;
    private BootstrapButton sendMessageButton, callResumeButton,statusButton;
    private ImageView userSexImage;
    /**
     * Built in onCreate and used only for the profile photo: while loading, for an empty URI and
     * on failure the default resume logo is shown, and images are cached both in memory and on
     * disk.
     */
    private DisplayImageOptions displayOptions;
    private TextView topText;
    private TextView awordText;
    private TextView noteAwordText;
    private TextView interviewStatusText;
    private TextView telText;
    private TextView defaultMentionText;
    private TextView firstSalaryText;
    private TextView interviewDateText;
    private TextView interviewContactText;
    private TextView interviewAddressText;
    private TextView interviewRouteText;
    private TextView checkPhoneText;
    /**
     * Latest resume response, stored by resumeHandler before it checks the response code; the
     * click handlers that read it assume a response has already arrived.
     */
    private ApplyResumeInfoNewResp resumeResp;
    /**
     * List item this screen was opened for; its rstatus is overwritten before the item is handed
     * back to the caller in a result intent.
     */
    private ResumeListItem resumeItem;
    private LinearLayout appointmentInfoLayout;
    /**
     * Status reported back as rstatus on back navigation. It starts as "1", is replaced by
     * resumeItem.rstatus each time showResumeInfo runs, becomes "2" after an appointment result
     * and "3" once an interview cancellation is confirmed.
     */
    private String currentStatus = "1";
    private View lineView;
    private RelativeLayout defaultLayout;
    private ScrollView scrollView;
    private BootstrapButton defaultButton;
    @Override
    public void init() {
        // The item arrives either serialized whole under "resumeListItem" or, when that extra is
        // absent, is rebuilt field by field from separate extras; currentPosition falls back to 0
        // when its extra is missing.
        resumeItem = (ResumeListItem) getIntent().getSerializableExtra("resumeListItem");
        if (resumeItem == null) {
            resumeItem = new ResumeListItem();
            resumeItem.apply_id = getIntent().getStringExtra("apply_id");
            resumeItem.resume_id = getIntent().getStringExtra("resume_id");
            resumeItem.title = getIntent().getStringExtra("title");
            resumeItem.rstatus = getIntent().getStringExtra("rstatus");
            resumeItem.currentPosition = getIntent().getIntExtra("currentPosition", 0);
            System.out.println("applyId = " + getIntent().getStringExtra("apply_id"));
        }

        awordText = (TextView) this.findViewById(R.id.tvAword);

        backImage = (ImageView) findViewById(R.id.ivBack);
        photoImage = (ImageView) findViewById(R.id.ivInterviewerPhoto);
        logoTwoImage = (ImageView) findViewById(R.id.ivLogoTwo);
        logoThreeImage = (ImageView) findViewById(R.id.ivLogoThree);
        flagImage = (ImageView)findViewById(R.id.ivFlag);
        backImage.setVisibility(View.VISIBLE);
        topText = (TextView) findViewById(R.id.tvTop);
        resumeTitleText = (TextView) findViewById(R.id.tvResumeTitle);
        fullNameText = (TextView) findViewById(R.id.tvUserFullName);
        ageText = (TextView) findViewById(R.id.tvUserAge);
        heightText = (TextView) findViewById(R.id.tvUserHeight);
        weightText = (TextView) findViewById(R.id.tvUserWeight);
        resumeInfoDetailText = (TextView) findViewById(R.id.tvResumeInfoDetail);
        interviewStatusText = (TextView)findViewById(R.id.tvInterviewStatus);
        noteAwordText = (TextView)findViewById(R.id.tvNoteAwordDes);
        appointmentInfoLayout = (LinearLayout)findViewById(R.id.llAppointmentInfo);
        orderDetailBottomLayout = (LinearLayout) findViewById(R.id.llOrderDetailBottom);
        sendMentionLayout = (RelativeLayout)findViewById(R.id.rlSendMention);
        educationRoot = (LinearLayout) findViewById(R.id.llEducationRoot);
        workExperienceRoot = (LinearLayout) findViewById(R.id.llWorkExperienceRoot);
        orderBottomLayout = (LinearLayout) findViewById(R.id.rlOrderDetailBottom);

        noteAwordLayout = (LinearLayout)findViewById(R.id.llNoteAwordDes);
        telMentionLayout = (RelativeLayout)findViewById(R.id.rlTelMention);
        telInfoLayout = (RelativeLayout)findViewById(R.id.rlTelInfo);
        educationLayout = (RelativeLayout)findViewById(R.id.rlEducation);
        workExperienceLayout = (RelativeLayout)findViewById(R.id.rlWorkExperience);
        interviewInfoLayout = (RelativeLayout)findViewById(R.id.rlInterviewInfo);
        interviewInfoText = (TextView)findViewById(R.id.tvInterviewInfo);
        statusButton = (BootstrapButton)findViewById(R.id.btnStatusMention);
        sendMessageButton = (BootstrapButton) findViewById(R.id.btnSendMessage);
        callResumeButton = (BootstrapButton) findViewById(R.id.btnCallResume);
        userSexImage = (ImageView) findViewById(R.id.ivUserSex);
        moneyText = (TextView) findViewById(R.id.tvMoney);
        lineView = findViewById(R.id.view_line_one);


        // setLayerType exists only from API level 11, hence the version check; on those versions
        // the divider line is drawn with software rendering.
        if (Build.VERSION.SDK_INT >= 11) {
            lineView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        sendMessageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        callResumeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The number comes from telText, which showResumeInfo fills with the applicant's
                // mobile; ACTION_DIAL only opens the dialer with the number filled in and places
                // no call itself.
                String mobileStr = telText.getText().toString().trim();
                Intent i = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + mobileStr));
                startActivity(i);
            }
        });

        statusButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The reward request is sent only when the server marked the button clickable
                // (is_click "1"); the same flag picks the "default" over the "inverse" style in
                // showResumeInfo, which shows this button only for interview status "7", so
                // resumeResp is already loaded here. On success rewardHandler reloads the resume
                // so the title and style refresh.
                if(resumeResp.data.is_click.equals("1")){
                    map.put("interview_id",resumeResp.data.interview.interview_id);
                    map.put("user_id",resumeResp.data.resumeInfo.user_id);
                    map.put("type",resumeResp.data.rewards_type);
                    CommonController.getInstance().post("http://api.recruit.example/company/setJobRewardsV2", map,
                            DzCandidateDetailActivity.this, rewardHandler,
                            BaseBean.class);
                }
            }
        });

        firstSalaryText = (TextView)findViewById(R.id.tvFirstSalary);
        interviewDateText = (TextView) findViewById(R.id.tvInterviewDate);
        interviewContactText = (TextView) findViewById(R.id.tvInterviewContact);
        interviewAddressText = (TextView) findViewById(R.id.tvInterviewAddress);
        interviewRouteText = (TextView) findViewById(R.id.tvInterviewRoute);
        telText = (TextView) findViewById(R.id.tvTel);

        checkPhoneText = (TextView)findViewById(R.id.tvInterviewCheckPhone);
        scrollView = (ScrollView)findViewById(R.id.sv);

        defaultLayout = (RelativeLayout)findViewById(R.id.rlDefault);
        defaultMentionText = (TextView)findViewById(R.id.tvDefaultMention);
        defaultButton = (BootstrapButton)findViewById(R.id.btnDefaultMention);
        // Message shown by defaultLayout whenever resumeHandler finds no resume or an error code
        // ("the information does not exist or has expired"); the button is hidden, so the message
        // offers no action.
        defaultMentionText.setText("信息不存在或已失效");
        defaultButton.setVisibility(View.GONE);

        // Same view as callResumeButton, so this listener replaces the one set above; both open
        // the dialer with the number shown in telText.
        findViewById(R.id.btnCallResume).setOnClickListener(new View.OnClickListener()

                                                            {

                                                                @Override
                                                                public void onClick(View arg0) {
                                                                    String mobileStr = telText.getText().toString().trim();
                                                                    Intent i = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + mobileStr));
                                                                    startActivity(i);
                                                                }
                                                            }

        );
        // Appointment details and the message section start hidden; showResumeInfo and
        // onActivityResult reveal them according to the interview state.
        appointmentInfoLayout.setVisibility(View.GONE);
        sendMentionLayout.setVisibility(View.GONE);
        topText.setText("应聘简历");
        backImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // When the extra "from" is "myPushReceive" the main screen is started and no
                // result is set; otherwise the item goes back under result code 21 with
                // currentStatus as its rstatus. Either way the screen finishes.
                String from = getIntent().getStringExtra("from");
                if (!TextUtils.isEmpty(from) && from.equals("myPushReceive")) {
                    Intent intent = new Intent(DzCandidateDetailActivity.this, DzMainActivity.class);
                    startActivity(intent);
                } else {
                    Intent intentBack = new Intent();
                    resumeItem.rstatus = currentStatus;
                    intentBack.putExtra("resumeListItem", resumeItem);
                    setResult(21, intentBack);
                }
                finish();
            }
        });

        findViewById(R.id.rlInterviewInfo).setOnClickListener(new View.OnClickListener()

                                                              {
                                                                  @Override
                                                                  public void onClick(View v) {
                                                                      // The catch covers a color resource that getColor
                                                                      // cannot find.
                                                                      try{
                                                                          TextView tv = new TextView(DzCandidateDetailActivity.this);
                                                                          tv.setText("您确认取消面试吗？");
                                                                          tv.setTextColor(getResources().getColor(com.peldavik.base.R.color.black));
                                                                          // Cancellation is offered only while the interview
                                                                          // status is "0" or "1". showResumeInfo enables this
                                                                          // row only in its final fallback branch, which
                                                                          // covers those statuses, and a disabled view does
                                                                          // not fire its click listener.
                                                                          if (resumeResp != null && resumeResp.data != null && resumeResp.data.interview != null && (resumeResp.data.interview.status.equals("0") || resumeResp.data.interview.status.equals("1"))) {
                                                                              myDialog = new MyDialog(DzCandidateDetailActivity.this, "提示",
                                                                                      "您确认取消面试吗？", new View.OnClickListener() {

                                                                                  @Override
                                                                                  public void onClick(View v) {

                                                                                      // Confirming sends status "3" for the interview and
                                                                                      // sets currentStatus before the reply arrives; on
                                                                                      // success cancelInterviewHandler returns the item
                                                                                      // with rstatus "5" instead.
                                                                                      map.put("interview_id", resumeResp.data.interview.interview_id);
                                                                                      map.put("status", "3");
                                                                                      currentStatus = "3";
                                                                                      CommonController.getInstance()
                                                                                              .post("http://api.recruit.example/company/updateInterviewStatusV2", map,
                                                                                                      DzCandidateDetailActivity.this, cancelInterviewHandler,
                                                                                                      BaseBean.class);

                                                                                      myDialog.dismiss();
                                                                                  }
                                                                              });
                                                                              myDialog.show();
                                                                          }
                                                                      }catch (Resources.NotFoundException e){
                                                                          e.printStackTrace();
                                                                      }
                                                                  }
                                                              }

        );
        findViewById(R.id.btnAppointment).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Reads merchant_id from resumeResp, so a resume must already be loaded. The
                // request code is 20, but onActivityResult reacts only to result code 21,
                // refreshing the screen into the appointment layout.
                Intent intent = new Intent(DzCandidateDetailActivity.this,
                        InterviewAppointmentDetailActivity.class);
                intent.putExtra("apply_id", resumeItem.apply_id);
                intent.putExtra("merchant_id", resumeResp.data.resumeInfo.merchant_id);
                intent.putExtra("userId",userId);

                startActivityForResult(intent, 20);
            }
        });

        findViewById(R.id.btnNo).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // If the applicant is already rejected (rstatus "4") the screen just closes with a
                // toast saying so and nothing is posted; otherwise status "4" is sent and
                // applyStatusHandler returns that status, read back from map.
                if (resumeItem.rstatus.equals("4")) {
                    finish();
                    MentionUtil.showToast(DzCandidateDetailActivity.this, "已设置为不考虑");
                } else {
                    map.put("apply_id", resumeItem.apply_id);
                    map.put("status", "4");
                    CommonController.getInstance().post("http://api.recruit.example/company/updateApplyStatus", map,
                            DzCandidateDetailActivity.this, applyStatusHandler,
                            BaseBean.class);
                }
            }
        });

        findViewById(R.id.btnFutureResume).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same pattern as the reject button, using status "3" (kept as a backup candidate)
                // and the matching toast.
                if (resumeItem.rstatus.equals("3")) {
                    finish();
                    MentionUtil.showToast(DzCandidateDetailActivity.this, "已设置为备选");
                } else {
                    map.put("apply_id", resumeItem.apply_id);
                    map.put("status", "3");
                    CommonController.getInstance().post("http://api.recruit.example/company/updateApplyStatus", map,
                            DzCandidateDetailActivity.this, applyStatusHandler,
                            BaseBean.class);
                }
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // On result code 21 the screen switches to the appointment layout: details and message
        // section shown, apply-status buttons hidden, and both currentStatus and rstatus set to
        // "2". The resume is then refetched into resumeHandler using the shared map, filled in
        // onCreate and by any earlier clicks.
        if (resultCode == 21) {
            appointmentInfoLayout.setVisibility(View.VISIBLE);
            sendMentionLayout.setVisibility(View.VISIBLE);
            orderBottomLayout.setVisibility(View.GONE);
            currentStatus = "2";
            resumeItem.rstatus = "2";

            CommonController.getInstance().post("http://api.recruit.example/company/getApplyResumeInfo", map,
                    this, resumeHandler, ApplyResumeInfoNewResp.class);
        }
    }

    @Override
    public void onBackPressed() {

        String from = getIntent().getStringExtra("from");
        if (!TextUtils.isEmpty(from) && from.equals("myPushReceive")) {
            Intent intent = new Intent(DzCandidateDetailActivity.this, DzMainActivity.class);
            startActivity(intent);
        } else {
            Intent intentBack = new Intent();
            resumeItem.rstatus = currentStatus;
            intentBack.putExtra("resumeListItem", resumeItem);
            setResult(21, intentBack);
        }
        super.onBackPressed();
    }

    private Handler resumeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The response arrives in msg.obj. Code 1 with resumeInfo present shows the scroll
            // view and fills it. Code 1 without data, or any other code, shows defaultLayout
            // instead, and only the error case also toasts the server's error text.
            resumeResp = (ApplyResumeInfoNewResp) msg.obj;
            if (resumeResp.code == 1) {
                defaultLayout.setVisibility(View.GONE);
                if(resumeResp.data != null && resumeResp.data.resumeInfo != null) {
                    scrollView.setVisibility(View.VISIBLE);
                    showResumeInfo();
                }else{
                    scrollView.setVisibility(View.GONE);
                    defaultLayout.setVisibility(View.VISIBLE);
                }
            }else{
                scrollView.setVisibility(View.GONE);
                defaultLayout.setVisibility(View.VISIBLE);
                MentionUtil.showToast(DzCandidateDetailActivity.this,resumeResp.error);
            }

        }
    };

    /**
     * Fills every section from resumeResp, which resumeHandler has already checked for non-null
     * data and resumeInfo; nested fields such as gender, resume_id, is_click and the interview
     * status are then dereferenced without further checks.
     */
    private void showResumeInfo() {
        int ten = Utility.dip2px(this, 10);
        int eight = Utility.dip2px(this, 10);
        int fifteen = Utility.dip2px(this, 15);

        resumeInfoDetailText.setText(resumeResp.data.resumeInfo.resumeAword);
        awordText.setText(resumeResp.data.resumeInfo.aword);
        userId = resumeResp.data.resumeInfo.user_id;
        imageLoader.displayImage(resumeResp.data.resumeInfo.logo_1, photoImage, displayOptions);

        resumeTitleText.setText(resumeResp.data.resumeInfo.job_title);
        fullNameText.setText(resumeResp.data.resumeInfo.full_name);
        moneyText.setText(resumeResp.data.resumeInfo.expected_treatment_min);
        ageText.setText(resumeResp.data.resumeInfo.age);
        // The height string is divided by 100, so "175" is shown as "1.75"; an empty height shows
        // "0.0", and a non-numeric string makes parseFloat throw NumberFormatException.
        float floatHeight = 0;
        if (!TextUtils.isEmpty(resumeResp.data.resumeInfo.height)) {
            floatHeight = Float.parseFloat(resumeResp.data.resumeInfo.height) / 100;
        }
        heightText.setText(floatHeight + "");
        weightText.setText(resumeResp.data.resumeInfo.weight);
        // Only the exact value "女" selects the female icon; any other non-null gender gets the
        // male icon.
        if(resumeResp.data.resumeInfo.gender.equals("女")){
            userSexImage.setImageDrawable(getResources().getDrawable(R.drawable.female));
        }else{
            userSexImage.setImageDrawable(getResources().getDrawable(R.drawable.male));
        }
        if (!TextUtils.isEmpty(resumeResp.data.resumeInfo.logo_2)) {
            imageLoader.displayImage(resumeResp.data.resumeInfo.logo_2, logoTwoImage, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {
                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    // Scales the picture to the screen width minus 20dp while keeping the bitmap's
                    // aspect ratio; the 1.0 factor makes the whole expression double arithmetic.
                    // Example: a 1080px screen at density 3 loses 60px, leaving 1020; an 800×600
                    // bitmap then gets 1020 × 600 / 800 = 765px of height. A 15dp top margin
                    // separates it from the view above.
                    int imageHeight = (int) (1.0 * (ScreenInfo.getScreenInfo(DzCandidateDetailActivity.this).widthPixels - Common.dip2px(DzCandidateDetailActivity.this, 20)) * bitmap.getHeight() / bitmap.getWidth());
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((ViewGroup.LayoutParams.MATCH_PARENT), imageHeight);

                    layoutParams.topMargin = Common.dip2px(DzCandidateDetailActivity.this, 15);
                    logoTwoImage.setLayoutParams(layoutParams);
                }

                @Override
                public void onLoadingCancelled(String s, View view) {
                }
            });
        }

        if (!TextUtils.isEmpty(resumeResp.data.resumeInfo.logo_3)) {
            imageLoader.displayImage(resumeResp.data.resumeInfo.logo_3, logoThreeImage, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {
                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    // Same sizing as for logo_2: width of the screen minus 20dp, height kept in
                    // the bitmap's proportion, 15dp top margin.
                    int imageHeight = (int) (1.0 * (ScreenInfo.getScreenInfo(DzCandidateDetailActivity.this).widthPixels - Common.dip2px(DzCandidateDetailActivity.this, 20)) * bitmap.getHeight() / bitmap.getWidth());
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((ViewGroup.LayoutParams.MATCH_PARENT), imageHeight);
                    layoutParams.topMargin = Common.dip2px(DzCandidateDetailActivity.this, 15);
                    logoThreeImage.setLayoutParams(layoutParams);
                }

                @Override
                public void onLoadingCancelled(String s, View view) {
                }
            });
        }

        // showResumeInfo can run more than once (after a reward or an appointment refetch), so
        // rows added by the previous run are removed first; every generated row carries the
        // "resumeRow" tag for this purpose.
        removeAddedRows(educationRoot);
        removeAddedRows(workExperienceRoot);
        if (resumeResp.data.educationList != null && resumeResp.data.educationList.size() > 0) {
            educationLayout.setVisibility(View.VISIBLE);
            // Each education entry adds two rows, school name followed by start time; the work
            // section below follows the same pattern with the company name.
            for (int i = 0; i < resumeResp.data.educationList.size(); i++) {
                TextView textView = new TextView(this);
                textView.setText(resumeResp.data.educationList.get(i).school_name);
                textView.setPadding(fifteen, 0, ten, eight);
                textView.setTextColor(getResources().getColor(R.color.college_review_more_font_color));
                textView.setTextSize(16f);
                textView.setTag("resumeRow");
                educationRoot.addView(textView);

                TextView textView1 = new TextView(this);

                textView1.setText(resumeResp.data.educationList.get(i).start_time);
                textView1.setPadding(fifteen, 0, 0, eight);
                textView1.setTextColor(getResources().getColor(R.color.college_review_more_font_color));
                textView1.setTextSize(16f);
                textView1.setTag("resumeRow");
                educationRoot.addView(textView1);
            }
        }else{
            educationLayout.setVisibility(View.GONE);
        }

        if (resumeResp.data.workList != null && resumeResp.data.workList.size() > 0) {
            workExperienceLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < resumeResp.data.workList.size(); i++) {
                TextView textView = new TextView(this);
                textView.setText(resumeResp.data.workList.get(i).company_name);
                textView.setPadding(fifteen, 0, ten, ten);
                textView.setTextColor(getResources().getColor(R.color.college_review_more_font_color));
                textView.setTextSize(16f);
                textView.setTag("resumeRow");
                workExperienceRoot.addView(textView);

                TextView textView1 = new TextView(this);
                textView1.setText(resumeResp.data.workList.get(i).start_time);
                textView1.setPadding(fifteen, 0, 0, eight);
                textView1.setTextColor(getResources().getColor(R.color.college_review_more_font_color));
                textView1.setTextSize(16f);
                textView1.setTag("resumeRow");
                workExperienceRoot.addView(textView1);
            }
        }else{
            workExperienceLayout.setVisibility(View.GONE);
        }
        // Syncs currentStatus with the item's status on every redraw, which discards any earlier
        // local change such as the "2" set by onActivityResult.
        currentStatus = resumeItem.rstatus;
        // is_have_dd "0" hides orderDetailBottomLayout; any other value, null included, shows it.
        // The two branches then apply the same interview-status rules.
        if("0".equals(resumeResp.data.resumeInfo.is_have_dd)) {
            orderDetailBottomLayout.setVisibility(View.GONE);

            // With an interview present, its details and the applicant's mobile are filled in. The
            // lines after the status "7" block set defaults (number hidden behind checkPhoneText,
            // row disabled), which the status cases below then override.
            if (resumeResp.data.interview != null) {
                sendMentionLayout.setVisibility(View.VISIBLE);
                appointmentInfoLayout.setVisibility(View.VISIBLE);
                orderBottomLayout.setVisibility(View.GONE);
                telMentionLayout.setVisibility(View.VISIBLE);

                interviewDateText.setText(resumeResp.data.interview.interview_time);
                firstSalaryText.setText(resumeResp.data.interview.first_salary);
                interviewContactText.setText(resumeResp.data.interview.contact + " " + resumeResp.data.interview.phone_number);
                interviewAddressText.setText(resumeResp.data.interview.address);
                interviewRouteText.setText(resumeResp.data.interview.route);
                telText.setText(resumeResp.data.resumeInfo.mobile_phone);
                // Status "7" shows the server-supplied button_title both in the info row and on
                // statusButton, whose style depends on is_click; any other status hides the
                // button.
                if(resumeResp.data.interview.status.equals("7")){
                    interviewInfoText.setText(resumeResp.data.button_title);
                    statusButton.setVisibility(View.VISIBLE);
                    if(resumeResp.data.is_click.equals("1")){
                        statusButton.setBootstrapType("default");
                    }else{
                        statusButton.setBootstrapType("inverse");
                    }
                    statusButton.setText(resumeResp.data.button_title);
                }else{
                    statusButton.setVisibility(View.GONE);
                }

                checkPhoneText.setVisibility(View.VISIBLE);
                telInfoLayout.setVisibility(View.GONE);
                interviewInfoLayout.setEnabled(false);

                // "2" (confirmed) reveals the number. "3" (cancelled by the employer) hides the
                // message section and brings back the apply-status buttons. "4" (cancelled by the
                // applicant) shows the flag and, when present, the applicant's note. "7" shows the
                // flag and the number. Any other value counts as awaiting confirmation and is the
                // only case that re-enables the cancel row.
                if(resumeResp.data.interview.status.equals("2")){
                    checkPhoneText.setVisibility(View.VISIBLE);
                    telInfoLayout.setVisibility(View.VISIBLE);
                    checkPhoneText.setVisibility(View.GONE);
                    interviewStatusText.setText("对方已经确认");
                    interviewInfoText.setText("对方已经确认面试");
                }else if(resumeResp.data.interview.status.equals("3")){
                    interviewStatusText.setText("您取消了预约面试");

                    sendMentionLayout.setVisibility(View.GONE);
                    telInfoLayout.setVisibility(View.GONE);
                    orderBottomLayout.setVisibility(View.VISIBLE);
                }else if(resumeResp.data.interview.status.equals("4")){
                    flagImage.setVisibility(View.VISIBLE);
                    telInfoLayout.setVisibility(View.GONE);
                    interviewStatusText.setText("对方取消面试");
                    if(resumeResp.data.interview.note_aword != null){

                        noteAwordLayout.setVisibility(View.VISIBLE);
                        noteAwordText.setText(resumeResp.data.interview.note_aword.description);
                    }
                }else if(resumeResp.data.interview.status.equals("7")){
                    flagImage.setVisibility(View.VISIBLE);
                    checkPhoneText.setVisibility(View.GONE);
                    telInfoLayout.setVisibility(View.VISIBLE);
                }else{
                    interviewInfoLayout.setEnabled(true);
                    interviewStatusText.setText("等待对方确认");
                    checkPhoneText.setVisibility(View.GONE);
                    telInfoLayout.setVisibility(View.VISIBLE);
                }

            } else {

                // Without an interview the apply-status buttons are shown, and the number is
                // placed in telText but stays hidden behind checkPhoneText.
                telMentionLayout.setVisibility(View.VISIBLE);

                if (resumeResp != null && resumeResp.data != null) {
                    checkPhoneText.setVisibility(View.VISIBLE);
                    telInfoLayout.setVisibility(View.GONE);
                    telText.setText(resumeResp.data.resumeInfo.mobile_phone);
                }else {
                    checkPhoneText.setVisibility(View.GONE);
                    telInfoLayout.setVisibility(View.VISIBLE);
                }
                sendMentionLayout.setVisibility(View.GONE);
                orderBottomLayout.setVisibility(View.VISIBLE);
                // Resume id "100124" gets fixed demo content: a salary of "3000", the text "demo
                // resume, for reference only" and the appointment layout instead of the
                // apply-status buttons, with the cancel row disabled.
                if(resumeResp.data.resumeInfo.resume_id.equals("100124")) {
                    interviewInfoLayout.setEnabled(false);
                    firstSalaryText.setText("3000");
                    interviewInfoText.setText("演示简历，仅供参考");
                    telInfoLayout.setVisibility(View.GONE);
                    checkPhoneText.setVisibility(View.GONE);
                    sendMentionLayout.setVisibility(View.VISIBLE);
                    appointmentInfoLayout.setVisibility(View.VISIBLE);
                    orderBottomLayout.setVisibility(View.GONE);
                    telMentionLayout.setVisibility(View.VISIBLE);
                }
            }
        }else{
            // Same rules as the is_have_dd "0" branch, but here the message section stays hidden
            // when an interview exists. The status comparisons put the literal first, so a null
            // status falls through to the awaiting-confirmation case.
            orderDetailBottomLayout.setVisibility(View.VISIBLE);

            if (resumeResp.data.interview != null) {
                sendMentionLayout.setVisibility(View.GONE);
                appointmentInfoLayout.setVisibility(View.VISIBLE);
                orderBottomLayout.setVisibility(View.GONE);
                telMentionLayout.setVisibility(View.VISIBLE);

                interviewDateText.setText(resumeResp.data.interview.interview_time);
                firstSalaryText.setText(resumeResp.data.interview.first_salary);
                interviewContactText.setText(resumeResp.data.interview.contact + " " + resumeResp.data.interview.phone_number);
                interviewAddressText.setText(resumeResp.data.interview.address);
                interviewRouteText.setText(resumeResp.data.interview.route);
                telText.setText(resumeResp.data.resumeInfo.mobile_phone);
                if("7".equals(resumeResp.data.interview.status)){
                    interviewInfoText.setText(resumeResp.data.button_title);
                    statusButton.setVisibility(View.VISIBLE);
                    if(resumeResp.data.is_click.equals("1")){
                        statusButton.setBootstrapType("default");
                    }else{
                        statusButton.setBootstrapType("inverse");
                    }
                    statusButton.setText(resumeResp.data.button_title);
                }else{
                    statusButton.setVisibility(View.GONE);
                }

                checkPhoneText.setVisibility(View.VISIBLE);
                telInfoLayout.setVisibility(View.GONE);
                interviewInfoLayout.setEnabled(false);

                if("2".equals(resumeResp.data.interview.status)){
                    checkPhoneText.setVisibility(View.GONE);
                    telInfoLayout.setVisibility(View.VISIBLE);
                    interviewStatusText.setText("对方已经确认");
                    interviewInfoText.setText("对方已经确认面试");
                }else if("3".equals(resumeResp.data.interview.status)){
                    interviewStatusText.setText("您取消了预约面试");

                    sendMentionLayout.setVisibility(View.GONE);
                    telInfoLayout.setVisibility(View.GONE);
                    orderBottomLayout.setVisibility(View.VISIBLE);
                }else if("4".equals(resumeResp.data.interview.status)){
                    flagImage.setVisibility(View.VISIBLE);
                    telInfoLayout.setVisibility(View.GONE);
                    interviewStatusText.setText("对方取消面试");
                    if(resumeResp.data.interview.note_aword != null){

                        noteAwordLayout.setVisibility(View.VISIBLE);
                        noteAwordText.setText(resumeResp.data.interview.note_aword.description);
                    }
                }else if("7".equals(resumeResp.data.interview.status)){
                    flagImage.setVisibility(View.VISIBLE);
                    checkPhoneText.setVisibility(View.GONE);
                    telInfoLayout.setVisibility(View.VISIBLE);
                }else{
                    interviewInfoLayout.setEnabled(true);
                    interviewStatusText.setText("等待对方确认");
                    checkPhoneText.setVisibility(View.GONE);
                    telInfoLayout.setVisibility(View.VISIBLE);
                }

            } else {

                telMentionLayout.setVisibility(View.VISIBLE);

                if (resumeResp != null && resumeResp.data != null) {
                    checkPhoneText.setVisibility(View.VISIBLE);
                    telInfoLayout.setVisibility(View.GONE);
                    telText.setText(resumeResp.data.resumeInfo.mobile_phone);
                }else {
                    checkPhoneText.setVisibility(View.GONE);
                    telInfoLayout.setVisibility(View.VISIBLE);
                }
                sendMentionLayout.setVisibility(View.GONE);
                orderBottomLayout.setVisibility(View.VISIBLE);
                if(resumeResp.data.resumeInfo.resume_id.equals("100124")) {
                    interviewInfoLayout.setEnabled(false);
                    firstSalaryText.setText("3000");
                    interviewInfoText.setText("演示简历，仅供参考");
                    telInfoLayout.setVisibility(View.GONE);
                    checkPhoneText.setVisibility(View.GONE);
                    // Unlike the is_have_dd "0" branch, the demo resume here keeps
                    // sendMentionLayout hidden.
                    sendMentionLayout.setVisibility(View.GONE);
                    appointmentInfoLayout.setVisibility(View.VISIBLE);
                    orderBottomLayout.setVisibility(View.GONE);
                    telMentionLayout.setVisibility(View.VISIBLE);
                }
            }
        }

    }

    private void removeAddedRows(LinearLayout root) {
        // Walks from the last child down so removing a child never shifts one that has not been
        // checked yet; children without the "resumeRow" tag stay in place.
        for (int i = root.getChildCount() - 1; i >= 0; i--) {
            if ("resumeRow".equals(root.getChildAt(i).getTag())) {
                root.removeViewAt(i);
            }
        }
    }

    private Handler applyStatusHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BaseBean resp = (BaseBean) msg.obj;
            // On success the status just posted, read back from map ("3" or "4"), is written into
            // resumeItem and returned under result code 21 before the screen closes; on failure
            // only the error is toasted and the screen stays open.
            if (resp.success == 1) {
                Intent intent = new Intent();
                resumeItem.rstatus = map.get("status");
                intent.putExtra("resumeListItem", resumeItem);
                setResult(21, intent);
                finish();
            } else
                MentionUtil.showToast(DzCandidateDetailActivity.this, resp.error);
        }
    };

    private Handler cancelInterviewHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BaseBean resp = (BaseBean) msg.obj;
            // A successful cancellation returns the item with rstatus "5", not the "3" sent to the
            // server, and closes the screen; a failure only toasts the error.
            if (resp.success == 1) {
                Intent intent = new Intent();
                resumeItem.rstatus = "5";
                intent.putExtra("resumeListItem", resumeItem);
                setResult(21, intent);
                finish();
            } else
                MentionUtil.showToast(DzCandidateDetailActivity.this, resp.error);
        }
    };

    private Handler rewardHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BaseBean resp = (BaseBean) msg.obj;
            // After the reward call succeeds, the resume is fetched again into resumeHandler so
            // the reward button is redrawn from fresh data; a failure only shows the error.
            if (resp.success == 1) {
                CommonController.getInstance()
                        .post("http://api.recruit.example/company/getApplyResumeInfo", map,
                                DzCandidateDetailActivity.this, resumeHandler, ApplyResumeInfoNewResp.class);
            } else
                MentionUtil.showToast(DzCandidateDetailActivity.this, resp.error);
        }
    };


    @Override
    public void loadViewLayout() {
        // Layout whose views init looks up by id.
        setContentView(R.layout.candidate_detail_activity);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // resumeItem is read below without a null check, so it must already be set when
        // super.onCreate returns.
        super.onCreate(savedInstanceState);
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_resume_logo)
                .showImageForEmptyUri(R.drawable.default_resume_logo)
                .showImageOnFail(R.drawable.default_resume_logo)
                .cacheInMemory(true).cacheOnDisc(true).build();

        map.put("apply_id", resumeItem.apply_id);
        map.put("resume_id", resumeItem.resume_id);
        map.put("title", resumeItem.title);
        // The first load uses postWithAK against the resume-detail endpoint, while later refreshes
        // use post against getApplyResumeInfo; both deliver an ApplyResumeInfoNewResp to
        // resumeHandler.
        CommonController.getInstance().postWithAK("http://jp.recruit.example/jp/app/v1/resume/resumeDetail", map,
                this, resumeHandler, ApplyResumeInfoNewResp.class);
        String from = getIntent().getStringExtra("from");
        // Only a launch from a push notification ("from" equal to "myPushReceive") calls
        // Common.initSDK with this activity.
        if (!TextUtils.isEmpty(from) && from.equals("myPushReceive")) {
            Common.initSDK(this);
        }
    }
}
