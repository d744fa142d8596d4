/*
 * Shows one job applicant's resume and interview details and lets the employer act on that
 * application. onCreate posts a resume-info request for the applicant's apply_id.
 * resumeInfoHandler stores the ApplyResumeInfoResp and calls populateDetails, which fills the
 * views and picks which sections are visible from is_have_dd, interviewInfo and the interview
 * status code. Button handlers post status changes through CommonController, and each reply
 * arrives on its own Handler. All requests share the inherited map field, so keys from earlier
 * requests stay in it. The updated resumeItem, with its rstatus, goes back to the caller as result
 * code 21 when the screen closes.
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

import dy.bean.ApplyResumeInfoResp;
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

/**
 * The layout is set in loadViewLayout, views are bound in init, and data arrives later through
 * resumeInfoHandler. Because of that order, every view field is null until init has run, and every
 * data-driven view keeps its layout defaults until the first successful reply.
 */
public class CandidateDetailActivity extends BaseActivity {


    private TextView noteText;

    private TextView addressText;

    private TextView routeText;

    private TextView firstSalaryText;

    private TextView contactText;

    private TextView interviewDateText;

    private TextView ageText;

    private TextView heightText;

    private TextView weightText;

    private TextView fullNameText;

    private TextView interviewInfoText;

    private TextView telText;

    private LinearLayout workContainer;

    private ImageView sexImage;

    private TextView resumeInfoDetailText;

    private LinearLayout orderBottomLayout;

    private LinearLayout noteContainer;

    private TextView resumeTitleText;

    private DisplayImageOptions imageOptions;

    private ImageView backImage;

    private TextView topText;

    private ImageView interviewerPhotoImage;


    private RelativeLayout telInfoLayout;

    /**
     * Status handed back to the caller when the user leaves with back. It is copied from
     * resumeItem.rstatus on each populate, set to "3" when a cancel is confirmed and set to "2"
     * after a successful appointment.
     */
    private String currentStatus = "1";


    private RelativeLayout workExperienceLayout;


    private RelativeLayout educationLayout;


    private LinearLayout educationContainer;

    private RelativeLayout telMentionLayout;


    private LinearLayout appointmentContainer;


    private RelativeLayout interviewInfoLayout;

    private TextView checkPhoneText;

    private BootstrapButton statusButton;

    private BootstrapButton sendMessageButton;


    private BootstrapButton callButton;

    private TextView moneyText;

    private RelativeLayout sendMentionLayout;


    private LinearLayout orderBottomContainer;

    private TextView interviewStatusText;

    private TextView awordText;

    private View lineView;

    /**
     * Latest resume-info reply. Each new reply replaces it, and the click listeners read it. A tap
     * made before the first reply therefore sees null.
     */
    private ApplyResumeInfoResp resumeInfoResp;

    private ImageView logoTwoImage;

    private ImageView logoThreeImage;


    private ScrollView scrollView;

    private RelativeLayout defaultLayout;

    private TextView defaultMentionText;

    private BootstrapButton defaultButton;

    /**
     * Applicant user id taken from the reply's info block. It is passed on to the appointment
     * screen.
     */
    private String userId;

    /**
     * Runs on the main thread with the resume-info reply as msg.obj. The details are drawn only
     * when success is 1 and both list and list.info are present. Any other reply hides the scroll
     * view and shows the default "not found" layout, and a failure also shows the server's error
     * text as a toast.
     */
    private Handler resumeInfoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            resumeInfoResp = (ApplyResumeInfoResp) msg.obj;
            // The default layout is hidden first, so a later good reply clears an earlier failure
            // view.
            if (resumeInfoResp.success == 1) {
                defaultLayout.setVisibility(View.GONE);
                // populateDetails reads list.info without checking it, so this check is what
                // guards it. list.resumeInfo is not checked here.
                if (resumeInfoResp.list != null && resumeInfoResp.list.info != null) {
                    scrollView.setVisibility(View.VISIBLE);
                    populateDetails();

                } else {
                    scrollView.setVisibility(View.GONE);
                    defaultLayout.setVisibility(View.VISIBLE);
                }

            } else {
                scrollView.setVisibility(View.GONE);
                defaultLayout.setVisibility(View.VISIBLE);
                MentionUtil.showToast(CandidateDetailActivity.this,
                        resumeInfoResp.error);
            }
        }
    };

    /**
     * Fills every section from resumeInfoResp and then sets the visibility of the interview, phone
     * and order blocks. It can run more than once: after a rewards action or after an appointment,
     * the same request is sent again and this method repaints the screen. The two top-level
     * branches, split on is_have_dd, hold almost the same code; they differ only in whether
     * orderBottomContainer and sendMentionLayout are shown.
     */
    private void populateDetails() {
        // Padding for the education and work rows built below: 10dp on two sides and 15dp on the
        // other, converted to pixels once.
        int paddingLeft = Utility.dip2px(this, 10);
        int paddingTop = Utility.dip2px(this, 10);
        int paddingRight = Utility.dip2px(this, 15);
        resumeInfoDetailText
                .setText(resumeInfoResp.list.resumeInfo.resumeAword);
        awordText.setText(resumeInfoResp.list.resumeInfo.aword);
        // Kept in a field so the appointment button can forward it.
        userId = resumeInfoResp.list.info.user_id;
        imageLoader.displayImage(resumeInfoResp.list.resumeInfo.logo_1,
                interviewerPhotoImage, imageOptions);
        resumeTitleText
                .setText(resumeInfoResp.list.info.job_title);
        fullNameText.setText(resumeInfoResp.list.info.full_name);
        moneyText.setText(resumeInfoResp.list.info.expected_treatment_min);
        ageText.setText(resumeInfoResp.list.info.age);
        // The height string is divided by 100 before display. For example "172" becomes 1.72f and
        // is shown as "1.72". An empty string gives 0, shown as "0.0".
        float height = TextUtils.isEmpty(resumeInfoResp.list.info.height) ? 0 : Float.parseFloat(resumeInfoResp.list.info.height) / 100;
        heightText.setText(height + "");
        weightText
                .setText(resumeInfoResp.list.info.weight);
        // Picks the female drawable only on an exact match with the gender literal; any other
        // value gets the male drawable.
        if (resumeInfoResp.list.info.gender
                .equals("女")) {
            sexImage.setImageDrawable(getResources().getDrawable(R.drawable.female));
        } else {
            sexImage.setImageDrawable(getResources().getDrawable(R.drawable.male));
        }
        // The second photo is loaded only when its URL is non-empty, so an empty value leaves the
        // view with its layout defaults.
        if (!TextUtils.isEmpty(resumeInfoResp.list.resumeInfo.logo_2)) {
            imageLoader.displayImage(
                    resumeInfoResp.list.resumeInfo.logo_2, logoTwoImage, new ImageLoadingListener() {

                        @Override
                        public void onLoadingStarted(String imageUri, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                        }

                        // Sizes the view to fit the loaded bitmap: the width is the screen width
                        // minus 20dp, and the height is scaled by the bitmap's aspect ratio and
                        // cut to an int. Example: a 1080px screen at density 3 gives w = 1080 - 60
                        // = 1020. An 800x600 bitmap then gets a height of 1020 * 600 / 800 =
                        // 765px, with MATCH_PARENT width and a 15dp top margin.
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            //指定宽度大小
                            int w = ScreenInfo.getScreenInfo(CandidateDetailActivity.this).widthPixels - Common.dip2px(CandidateDetailActivity.this, 20);
                            //图片大小
                            int bh = loadedImage.getHeight();
                            int bw = loadedImage.getWidth();
                            //指定宽，计算等比例的高
                            int height = (int) (w * bh * 1.0 / bw);
                            //设置
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT, height);
                            // The new LayoutParams replace the view's old ones, so the margin from
                            // the layout file has to be set again here.
                            params.topMargin = Common.dip2px(CandidateDetailActivity.this, 15);
                            logoTwoImage.setLayoutParams(params);
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {

                        }
                    });

        }

        // Same sizing as the second photo, applied to the third photo view.
        if (!TextUtils.isEmpty(resumeInfoResp.list.resumeInfo.logo_3)) {
            imageLoader.displayImage(
                    resumeInfoResp.list.resumeInfo.logo_3, logoThreeImage, new ImageLoadingListener() {

                        @Override
                        public void onLoadingStarted(String imageUri, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            //指定宽度大小
                            int w = ScreenInfo.getScreenInfo(CandidateDetailActivity.this).widthPixels - Common.dip2px(CandidateDetailActivity.this, 20);
                            //图片大小
                            int bh = loadedImage.getHeight();
                            int bw = loadedImage.getWidth();
                            //指定宽，计算等比例的高
                            int height = (int) (w * bh * 1.0 / bw);
                            //设置
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT, height);
                            params.topMargin = Common.dip2px(CandidateDetailActivity.this, 15);
                            logoThreeImage.setLayoutParams(params);
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {

                        }
                    });
        }

        // Old rows are cleared first, because this method runs again after a refresh and would
        // otherwise add every school a second time.
        educationContainer.removeAllViews();
        if (resumeInfoResp.list.educationList != null && resumeInfoResp.list.educationList.size() > 0) {
            educationLayout.setVisibility(View.VISIBLE);
            // Adds two rows per entry: the school name, then its start_time. With an empty or null
            // list the whole education section is hidden.
            for (int i = 0; i < resumeInfoResp.list.educationList.size(); i++) {
                TextView textView = new TextView(this);
                textView.setText(resumeInfoResp.list.educationList.get(i).school_name);
                // setPadding takes left, top, right, bottom, so the 15dp value is the left indent
                // and 10dp is the bottom gap.
                textView.setPadding(paddingRight, 0, paddingLeft, paddingTop);
                textView.setTextColor(getResources().getColor(R.color.college_review_more_font_color));
                textView.setTextSize(16f);
                educationContainer.addView(textView);
                TextView timeText = new TextView(this);
                timeText.setText(resumeInfoResp.list.educationList.get(i).start_time);
                timeText.setPadding(paddingRight, 0, 0, paddingTop);
                timeText.setTextColor(getResources().getColor(R.color.college_review_more_font_color));
                timeText.setTextSize(16f);
                educationContainer.addView(timeText);
            }
        } else {
            educationLayout.setVisibility(View.GONE);
        }
        // Clears and rebuilds the work rows in the same way as education, with company name and
        // start_time per entry.
        workContainer.removeAllViews();
        if (resumeInfoResp.list.workList != null && resumeInfoResp.list.workList.size() > 0) {
            workExperienceLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < resumeInfoResp.list.workList.size(); i++) {
                TextView textView = new TextView(this);
                textView.setText(resumeInfoResp.list.workList.get(i).company_name);
                textView.setPadding(paddingRight, 0, paddingLeft, paddingLeft);
                textView.setTextColor(getResources().getColor(R.color.college_review_more_font_color));
                textView.setTextSize(16f);
                workContainer.addView(textView);
                TextView timeText = new TextView(this);
                timeText.setText(resumeInfoResp.list.workList.get(i).start_time);
                timeText.setPadding(paddingRight, 0, 0, paddingTop);
                timeText.setTextColor(getResources().getColor(R.color.college_review_more_font_color));
                timeText.setTextSize(16f);
                workContainer.addView(timeText);
            }
        } else {
            workExperienceLayout.setVisibility(View.GONE);
        }
        // Starts from the status that came in with the list item; user actions later may change
        // currentStatus.
        currentStatus = resumeItem.rstatus;
        // is_have_dd "0" hides the bottom order container. Every other value, null included, takes
        // the second branch, which shows it.
        if ("0".equals(resumeInfoResp.list.info.is_have_dd)) {
            orderBottomContainer.setVisibility(View.GONE);
            // With interview data present, the appointment details are shown and the accept/reject
            // bottom bar is hidden.
            if (resumeInfoResp.list.interviewInfo != null) {
                sendMentionLayout.setVisibility(View.VISIBLE);
                appointmentContainer.setVisibility(View.VISIBLE);
                orderBottomLayout.setVisibility(View.GONE);
                telMentionLayout.setVisibility(View.VISIBLE);
                interviewDateText.setText(resumeInfoResp.list.interviewInfo.interview_time);
                firstSalaryText.setText(resumeInfoResp.list.interviewInfo.first_salary);
                contactText.setText(resumeInfoResp.list.interviewInfo.contact
                        + " " + resumeInfoResp.list.interviewInfo.phone_number);
                addressText.setText(resumeInfoResp.list.interviewInfo.address);
                routeText.setText(resumeInfoResp.list.interviewInfo.route);
                telText.setText(resumeInfoResp.list.resumeInfo.mobile_phone);

                // Only status "7" shows statusButton, with the server's button_title; every other
                // status hides it.
                if (resumeInfoResp.list.interviewInfo.status.equals("7")) {
                    interviewInfoText.setText(resumeInfoResp.list.button_title);
                    statusButton.setVisibility(View.VISIBLE);

                    // is_click "1" gives the "default" style, and any other value the "inverse"
                    // style. The click listener posts the rewards request only when is_click is
                    // "1".
                    if (resumeInfoResp.list.is_click.equals("1")) {
                        statusButton.setBootstrapType("default");
                    } else {
                        statusButton.setBootstrapType("inverse");
                    }
                    statusButton.setText(resumeInfoResp.list.button_title);
                } else {
                    statusButton.setVisibility(View.GONE);
                }

                // Baseline before the per-status branch: the check-phone hint is shown, the phone
                // row hidden, and taps on the interview row disabled. The branches below override
                // parts of this.
                checkPhoneText.setVisibility(View.VISIBLE);
                telInfoLayout.setVisibility(View.GONE);
                // The row is enabled again only in the final else branch, and its click handler
                // opens the cancel dialog only for status "0" or "1".
                interviewInfoLayout.setEnabled(false);

                // Status "2" shows the phone row in place of the check-phone hint and sets both
                // labels to the confirmed text.
                if (resumeInfoResp.list.interviewInfo.status.equals("2")) {
                    //对方已确认面试
                    checkPhoneText.setVisibility(View.VISIBLE);
                    telInfoLayout.setVisibility(View.VISIBLE);
                    checkPhoneText.setVisibility(View.GONE);
                    interviewStatusText.setText("对方已经确认");
                    interviewInfoText.setText("对方已经确认面试");
                } else if (resumeInfoResp.list.interviewInfo.status.equals("3")) {

                    interviewStatusText.setText("您取消了预约面试");
                    sendMentionLayout.setVisibility(View.GONE);
                    telInfoLayout.setVisibility(View.GONE);
                    orderBottomLayout.setVisibility(View.VISIBLE);

                } else if (resumeInfoResp.list.interviewInfo.status.equals("4")) {
                    // Status "4" shows the flag image, hides the phone row, and shows the
                    // cancellation note only when note_aword exists.
                    flagImage.setVisibility(View.VISIBLE);
                    telInfoLayout.setVisibility(View.GONE);
                    interviewStatusText.setText("对方取消面试");

                    // When note_aword is null, the note container stays as it was.
                    if (resumeInfoResp.list.interviewInfo.note_aword != null) {
                        noteContainer.setVisibility(View.VISIBLE);
                        noteText
                                .setText(resumeInfoResp.list.interviewInfo.note_aword.description);
                    }
                } else if (resumeInfoResp.list.interviewInfo.status.equals("7")) {
                    // Status "7" reaches this branch as well as the button setup above. Here it
                    // adds the flag image and the phone row.
                    flagImage.setVisibility(View.VISIBLE);
                    checkPhoneText.setVisibility(View.GONE);
                    telInfoLayout.setVisibility(View.VISIBLE);
                } else {
                    // Every other status, "0" and "1" included, enables the interview row so it
                    // can be tapped to cancel, and shows the waiting label with the phone row.
                    interviewInfoLayout.setEnabled(true);
                    interviewStatusText.setText("等待对方确认");
                    checkPhoneText.setVisibility(View.GONE);
                    telInfoLayout.setVisibility(View.VISIBLE);
                }
            } else {
                // No interview yet: the phone hint is shown and the accept/reject bottom bar
                // becomes visible.
                telMentionLayout.setVisibility(View.VISIBLE);
                if (resumeInfoResp != null && resumeInfoResp.list != null) {
                    checkPhoneText.setVisibility(View.VISIBLE);
                    telInfoLayout.setVisibility(View.GONE);
                    telText.setText(resumeInfoResp.list.resumeInfo.mobile_phone);
                } else {
                    checkPhoneText.setVisibility(View.GONE);
                    telInfoLayout.setVisibility(View.VISIBLE);
                }
                sendMentionLayout.setVisibility(View.GONE);
                orderBottomLayout.setVisibility(View.VISIBLE);
                // For resume_id "100124" the no-interview layout is replaced by fixed content: a
                // "3000" first salary, a fixed info label, no phone row, and the appointment block
                // shown in place of the bottom bar.
                if (resumeInfoResp.list.resumeInfo.resume_id.equals("100124")) {
                    interviewInfoLayout.setEnabled(false);
                    firstSalaryText.setText("3000");
                    interviewInfoText.setText("演示简历，仅供参考");
                    telInfoLayout.setVisibility(View.GONE);
                    checkPhoneText.setVisibility(View.GONE);
                    sendMentionLayout.setVisibility(View.VISIBLE);
                    appointmentContainer.setVisibility(View.VISIBLE);
                    orderBottomLayout.setVisibility(View.GONE);
                    telMentionLayout.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // Same as the is_have_dd "0" branch, except that the order container is shown and
            // sendMentionLayout stays hidden when an interview exists.
            orderBottomContainer.setVisibility(View.VISIBLE);
            if (resumeInfoResp.list.interviewInfo != null) {
                sendMentionLayout.setVisibility(View.GONE);
                appointmentContainer.setVisibility(View.VISIBLE);
                orderBottomLayout.setVisibility(View.GONE);
                telMentionLayout.setVisibility(View.VISIBLE);
                interviewDateText.setText(resumeInfoResp.list.interviewInfo.interview_time);
                firstSalaryText.setText(resumeInfoResp.list.interviewInfo.first_salary);
                contactText.setText(resumeInfoResp.list.interviewInfo.contact
                        + " " + resumeInfoResp.list.interviewInfo.phone_number);
                addressText.setText(resumeInfoResp.list.interviewInfo.address);
                routeText.setText(resumeInfoResp.list.interviewInfo.route);
                telText.setText(resumeInfoResp.list.resumeInfo.mobile_phone);

                if (resumeInfoResp.list.interviewInfo.status.equals("7")) {
                    interviewInfoText.setText(resumeInfoResp.list.button_title);
                    statusButton.setVisibility(View.VISIBLE);

                    if (resumeInfoResp.list.is_click.equals("1")) {
                        statusButton.setBootstrapType("default");
                    } else {
                        statusButton.setBootstrapType("inverse");
                    }
                    statusButton.setText(resumeInfoResp.list.button_title);
                } else {
                    statusButton.setVisibility(View.GONE);
                }

                checkPhoneText.setVisibility(View.VISIBLE);
                telInfoLayout.setVisibility(View.GONE);
                interviewInfoLayout.setEnabled(false);

                // Unlike the first branch, the check-phone hint is hidden here in a single step
                // before the phone row is shown.
                if (resumeInfoResp.list.interviewInfo.status.equals("2")) {
                    //对方已确认面试
                    checkPhoneText.setVisibility(View.GONE);
                    telInfoLayout.setVisibility(View.VISIBLE);
                    interviewStatusText.setText("对方已经确认");
                    interviewInfoText.setText("对方已经确认面试");
                } else if (resumeInfoResp.list.interviewInfo.status.equals("3")) {

                    interviewStatusText.setText("您取消了预约面试");
                    sendMentionLayout.setVisibility(View.GONE);
                    telInfoLayout.setVisibility(View.GONE);
                    orderBottomLayout.setVisibility(View.VISIBLE);

                } else if (resumeInfoResp.list.interviewInfo.status.equals("4")) {
                    flagImage.setVisibility(View.VISIBLE);
                    telInfoLayout.setVisibility(View.GONE);
                    interviewStatusText.setText("对方取消面试");

                    if (resumeInfoResp.list.interviewInfo.note_aword != null) {
                        noteContainer.setVisibility(View.VISIBLE);
                        noteText
                                .setText(resumeInfoResp.list.interviewInfo.note_aword.description);
                    }
                } else if (resumeInfoResp.list.interviewInfo.status.equals("7")) {
                    flagImage.setVisibility(View.VISIBLE);
                    checkPhoneText.setVisibility(View.GONE);
                    telInfoLayout.setVisibility(View.VISIBLE);
                } else {
                    interviewInfoLayout.setEnabled(true);
                    interviewStatusText.setText("等待对方确认");
                    checkPhoneText.setVisibility(View.GONE);
                    telInfoLayout.setVisibility(View.VISIBLE);
                }
            } else {
                telMentionLayout.setVisibility(View.VISIBLE);
                if (resumeInfoResp != null && resumeInfoResp.list != null) {
                    checkPhoneText.setVisibility(View.VISIBLE);
                    telInfoLayout.setVisibility(View.GONE);
                    telText.setText(resumeInfoResp.list.resumeInfo.mobile_phone);
                } else {
                    checkPhoneText.setVisibility(View.GONE);
                    telInfoLayout.setVisibility(View.VISIBLE);
                }
                sendMentionLayout.setVisibility(View.GONE);
                orderBottomLayout.setVisibility(View.VISIBLE);
                // Same fixed content for resume_id "100124", except that sendMentionLayout stays
                // hidden in this branch.
                if (resumeInfoResp.list.resumeInfo.resume_id.equals("100124")) {
                    interviewInfoLayout.setEnabled(false);
                    firstSalaryText.setText("3000");
                    interviewInfoText.setText("演示简历，仅供参考");
                    telInfoLayout.setVisibility(View.GONE);
                    checkPhoneText.setVisibility(View.GONE);
                    sendMentionLayout.setVisibility(View.GONE);
                    appointmentContainer.setVisibility(View.VISIBLE);
                    orderBottomLayout.setVisibility(View.GONE);
                    telMentionLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Flag icon shown for statuses "4" and "7". Nothing in this class hides it again.
     */
    private ImageView flagImage;

    /**
     * resumeItem is assigned only in init, and the map.put below reads it. This method therefore
     * depends on init having already run inside super.onCreate.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A placeholder drawable is shown while the applicant photo loads, when its URL is empty
        // and when loading fails. Loaded images are cached in memory and on disk.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_resume_logo)
                .showImageForEmptyUri(R.drawable.default_resume_logo)
                .showImageOnFail(R.drawable.default_resume_logo)
                .cacheInMemory(true).cacheOnDisc(true).build();
        // apply_id stays in the shared map, so the later refresh requests in onActivityResult and
        // jobRewardsHandler reuse it without adding it again.
        map.put("apply_id", resumeItem.apply_id);
        // The reply is delivered to resumeInfoHandler and parsed as ApplyResumeInfoResp.
        CommonController.getInstance().post("http://api.jobs.example/company/getApplyResumeInfo",
                map, this, resumeInfoHandler,
                ApplyResumeInfoResp.class);
        // Only a launch whose "from" extra is "myPushReceive" calls Common.initSDK; the back
        // handlers check the same extra.
        String from = getIntent().getStringExtra("from");
        if (!TextUtils.isEmpty(from) && from.equals("myPushReceive")) {
            Common.initSDK(CandidateDetailActivity.this);
        }
    }

    /**
     * Resolves the list item being shown and binds the views. It calls findViewById, so it must
     * run after loadViewLayout has set the content view.
     */
    @Override
    public void init() {
        // The item normally arrives whole as the serializable "resumeListItem" extra.
        resumeItem = (ResumeListItem) getIntent().getSerializableExtra("resumeListItem");
        // Without it, a minimal item is built from separate apply_id, rstatus and currentPosition
        // extras, with currentPosition defaulting to 0. Any extra that is missing leaves its field
        // null.
        if (resumeItem == null) {
            resumeItem = new ResumeListItem();
            resumeItem.apply_id = getIntent().getStringExtra("apply_id");
            resumeItem.rstatus = getIntent().getStringExtra("rstatus");
            resumeItem.currentPosition = getIntent().getIntExtra("currentPosition", 0);
            System.out.println("applyId = " + getIntent().getStringExtra("apply_id"));
        }
        awordText = (TextView) findViewById(R.id.tvAword);
        backImage = (ImageView) findViewById(R.id.ivBack);
        interviewerPhotoImage = (ImageView) findViewById(R.id.ivInterviewerPhoto);
        logoTwoImage = (ImageView) findViewById(R.id.ivLogoTwo);
        logoThreeImage = (ImageView) findViewById(R.id.ivLogoThree);
        flagImage = (ImageView) findViewById(R.id.ivFlag);
        backImage.setVisibility(View.VISIBLE);
        topText = (TextView) findViewById(R.id.tvTop);
        resumeTitleText = (TextView) findViewById(R.id.tvResumeTitle);
        fullNameText = (TextView) findViewById(R.id.tvUserFullName);
        ageText = (TextView) findViewById(R.id.tvUserAge);
        heightText = (TextView) findViewById(R.id.tvUserHeight);
        weightText = (TextView) findViewById(R.id.tvUserWeight);
        resumeInfoDetailText = (TextView) findViewById(R.id.tvResumeInfoDetail);
        interviewStatusText = (TextView) findViewById(R.id.tvInterviewStatus);
        noteText = (TextView) findViewById(R.id.tvNoteAwordDes);
        appointmentContainer = (LinearLayout) findViewById(R.id.llAppointmentInfo);
        orderBottomContainer = (LinearLayout) findViewById(R.id.llOrderDetailBottom);
        sendMentionLayout = (RelativeLayout) findViewById(R.id.rlSendMention);
        educationContainer = (LinearLayout) findViewById(R.id.llEducationRoot);
        workContainer = (LinearLayout) findViewById(R.id.llWorkExperienceRoot);
        orderBottomLayout = (LinearLayout) findViewById(R.id.rlOrderDetailBottom);
        noteContainer = (LinearLayout) findViewById(R.id.llNoteAwordDes);
        telMentionLayout = (RelativeLayout) findViewById(R.id.rlTelMention);
        telInfoLayout = (RelativeLayout) findViewById(R.id.rlTelInfo);
        educationLayout = (RelativeLayout) findViewById(R.id.rlEducation);
        workExperienceLayout = (RelativeLayout) findViewById(R.id.rlWorkExperience);
        interviewInfoLayout = (RelativeLayout) findViewById(R.id.rlInterviewInfo);
        interviewInfoText = (TextView) findViewById(R.id.tvInterviewInfo);
        statusButton = (BootstrapButton) findViewById(R.id.btnStatusMention);
        sendMessageButton = (BootstrapButton) findViewById(R.id.btnSendMessage);
        callButton = (BootstrapButton) findViewById(R.id.btnCallResume);
        sexImage = (ImageView) findViewById(R.id.ivUserSex);
        moneyText = (TextView) findViewById(R.id.tvMoney);
        lineView = findViewById(R.id.view_line_one);
        // setLayerType exists only from API 11, so older devices skip this call.
        if (Build.VERSION.SDK_INT >= 11) {
            lineView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        sendMessageButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //发消息
            }
        });
        // ACTION_DIAL opens the dialer with the number from telText filled in; it does not place
        // the call.
        callButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String phone = telText.getText().toString().trim();
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                startActivity(intent);
            }
        });
        // The request carries the interview id, user id and rewards type, and jobRewardsHandler
        // reloads the details when it succeeds.
        statusButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A tap does nothing unless is_click is "1", which matches the button's "default"
                // style.
                if (resumeInfoResp.list.is_click.equals("1")) {
                    map.put("interview_id", resumeInfoResp.list.interviewInfo.interview_id);
                    map.put("user_id", resumeInfoResp.list.info.user_id);
                    map.put("type", resumeInfoResp.list.rewards_type);
                    CommonController.getInstance().post("http://api.jobs.example/company/setJobRewardsV2",
                            map, CandidateDetailActivity.this, jobRewardsHandler, BaseBean.class);
                }
            }
        });
        firstSalaryText = (TextView) findViewById(R.id.tvFirstSalary);
        interviewDateText = (TextView) findViewById(R.id.tvInterviewDate);
        contactText = (TextView) findViewById(R.id.tvInterviewContact);
        addressText = (TextView) findViewById(R.id.tvInterviewAddress);
        routeText = (TextView) findViewById(R.id.tvInterviewRoute);
        telText = (TextView) findViewById(R.id.tvTel);
        checkPhoneText = (TextView) findViewById(R.id.tvInterviewCheckPhone);
        scrollView = (ScrollView) findViewById(R.id.sv);
        defaultLayout = (RelativeLayout) findViewById(R.id.rlDefault);
        defaultMentionText = (TextView) findViewById(R.id.tvDefaultMention);
        defaultButton = (BootstrapButton) findViewById(R.id.btnDefaultMention);
        // The default layout always shows this fixed message and hides its button.
        defaultMentionText.setText("信息不存在或已失效");
        defaultButton.setVisibility(View.GONE);
        // setOnClickListener keeps only the last listener, so this one takes the place of the
        // call-button listener set earlier; both dial the text in telText.
        findViewById(R.id.btnCallResume)
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        String phone = telText.getText().toString().trim();
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                        startActivity(intent);
                    }
                });
        // The appointment and mention blocks start hidden, and populateDetails decides whether to
        // show them.
        appointmentContainer.setVisibility(View.GONE);
        sendMentionLayout.setVisibility(View.GONE);
        topText.setText("应聘简历");
        // Back arrow: a launch from a push notification opens DzMainActivity. Any other launch
        // returns the item with result code 21. Either way this screen finishes.
        backImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String from = getIntent().getStringExtra("from");
                if (!TextUtils.isEmpty(from) && from.equals("myPushReceive")) {
                    Intent intent = new Intent(CandidateDetailActivity.this, DzMainActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent();
                    // The status sent back is currentStatus, which may have changed while the
                    // screen was open.
                    resumeItem.rstatus = currentStatus;
                    intent.putExtra("resumeListItem", resumeItem);
                    setResult(21, intent);
                }
                finish();
            }
        });
        // The cancel dialog appears only once interview data exists and its status is "0" or "1";
        // otherwise the tap does nothing.
        findViewById(R.id.rlInterviewInfo).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    TextView textView = new TextView(CandidateDetailActivity.this);
                    textView.setText("您确认取消面试吗？");
                    textView.setTextColor(getResources().getColor(com.peldavik.base.R.color.black));
                    // Every link in this chain is checked, because the tap can come before the
                    // first reply arrives.
                    if (resumeInfoResp != null && resumeInfoResp.list != null && resumeInfoResp.list.interviewInfo != null && (resumeInfoResp.list.interviewInfo.status.equals("0") || resumeInfoResp.list.interviewInfo.status.equals("1"))) {
                        myDialog = new MyDialog(
                                CandidateDetailActivity.this, "提示", "您确认取消面试吗？", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The cancel request reuses the shared map, so it also still
                                // carries apply_id and any earlier keys.
                                map.put("interview_id", resumeInfoResp.list.interviewInfo.interview_id);
                                map.put("status", "3");
                                // currentStatus changes as soon as the request is posted, before
                                // any reply comes back.
                                currentStatus = "3";
                                CommonController.getInstance().post("http://api.jobs.example/company/updateInterviewStatusV2",
                                        map, CandidateDetailActivity.this, cancelInterviewHandler, BaseBean.class);
                                myDialog.dismiss();
                            }
                        });
                        myDialog.show();
                    }
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
        // The appointment screen is opened for a result. It gets apply_id, merchant_id and userId,
        // and its result code 21 is handled in onActivityResult.
        findViewById(R.id.btnAppointment).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CandidateDetailActivity.this, InterviewAppointmentDetailActivity.class);
                intent.putExtra("apply_id", resumeItem.apply_id);
                intent.putExtra("merchant_id", resumeInfoResp.list.info.merchant_id);
                intent.putExtra("userId", userId);
                startActivityForResult(intent, 20);
            }
        });
        // Reject button: when the item is already at status "4", it just finishes and shows a
        // toast. Otherwise it posts status "4", and applyStatusHandler finishes once the request
        // succeeds.
        findViewById(R.id.btnNo).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // rstatus may be null when the item was built from separate extras without one.
                if (resumeItem.rstatus.equals("4")) {
                    finish();
                    MentionUtil.showToast(CandidateDetailActivity.this, "已设置为不考虑");
                } else {
                    map.put("apply_id", resumeItem.apply_id);
                    map.put("status", "4");
                    CommonController.getInstance().post("http://api.jobs.example/company/updateApplyStatus",
                            map, CandidateDetailActivity.this, applyStatusHandler, BaseBean.class);
                }
            }
        });
        // Shortlist button: same flow as reject, using status "3".
        findViewById(R.id.btnFutureResume).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (resumeItem.rstatus.equals("3")) {
                            finish();
                            MentionUtil.showToast(CandidateDetailActivity.this, "已设置为备选");
                        } else {
                            map.put("apply_id", resumeItem.apply_id);
                            map.put("status", "3");
                            CommonController.getInstance().post("http://api.jobs.example/company/updateApplyStatus",
                                    map, CandidateDetailActivity.this, applyStatusHandler, BaseBean.class);
                        }
                    }
                });
    }

    /**
     * Handles the update-apply-status reply. On success, rstatus is set from the map's "status"
     * key, which the button handler put just before posting, and the item goes back with result
     * code 21.
     */
    private Handler applyStatusHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BaseBean response = (BaseBean) msg.obj;
            if (response.success == 1) {
                Intent intent = new Intent();
                // The status is read back from the shared map, so this handler depends on the
                // request having put "status" into it.
                resumeItem.rstatus = map.get("status");
                intent.putExtra("resumeListItem", resumeItem);
                setResult(21, intent);
                finish();
            } else {
                MentionUtil.showToast(CandidateDetailActivity.this,
                        response.error);
            }
        }
    };

    /**
     * Handles the cancel-interview reply. On success, rstatus is set to "5", although the request
     * posted status "3", and the item goes back with result code 21.
     */
    private Handler cancelInterviewHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BaseBean response = (BaseBean) msg.obj;
            if (response.success == 1) {
                Intent intent = new Intent();
                resumeItem.rstatus = "5";
                intent.putExtra("resumeListItem", resumeItem);
                setResult(21, intent);
                finish();
            } else {
                MentionUtil.showToast(CandidateDetailActivity.this,
                        response.error);
            }
        }
    };

    /**
     * Only resultCode is checked, so any child that returns 21 triggers this refresh, whatever
     * requestCode it was started with.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 办理预约成功
        if (resultCode == 21) {
            // The appointment view is shown at once, and currentStatus becomes "2" before the
            // refreshed details arrive to repaint the screen.
            appointmentContainer.setVisibility(View.VISIBLE);
            sendMentionLayout.setVisibility(View.VISIBLE);
            orderBottomLayout.setVisibility(View.GONE);
            currentStatus = "2";
            resumeItem.rstatus = "2";
            // The refresh reuses the shared map, which still holds apply_id and any keys added by
            // earlier actions.
            CommonController.getInstance().post("http://api.jobs.example/company/getApplyResumeInfo",
                    map, CandidateDetailActivity.this, resumeInfoHandler,
                    ApplyResumeInfoResp.class);
        }
    }

    /**
     * System back follows the same rules as the back arrow, then lets the superclass finish the
     * activity.
     */
    @Override
    public void onBackPressed() {
        String from = getIntent().getStringExtra("from");
        if (!TextUtils.isEmpty(from) && from.equals("myPushReceive")) {
            Intent intent = new Intent(CandidateDetailActivity.this, DzMainActivity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent();
            resumeItem.rstatus = currentStatus;
            intent.putExtra("resumeListItem", resumeItem);
            setResult(21, intent);
        }
        super.onBackPressed();
    }

    /**
     * Holds the list item that was passed in; apply_id and rstatus are read from it. The handlers
     * update its rstatus, and it goes back to the caller in the result intent.
     */
    private ResumeListItem resumeItem;

    /**
     * Sets the content view; init binds its views with findViewById and depends on this having run
     * first.
     */
    @Override
    public void loadViewLayout() {
        setContentView(R.layout.candidate_detail_activity);
    }

    /**
     * Handles the rewards reply. On success it sends the resume-info request again so
     * populateDetails repaints the button state; on failure it shows the server's error text.
     */
    private Handler jobRewardsHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BaseBean response = (BaseBean) msg.obj;

            if (response.success == 1) {
                // The map still holds interview_id, user_id and type from the rewards request, so
                // they go out with this refresh.
                CommonController.getInstance().post("http://api.jobs.example/company/getApplyResumeInfo",
                        map, CandidateDetailActivity.this, resumeInfoHandler,
                        ApplyResumeInfoResp.class);
            } else {
                MentionUtil.showToast(CandidateDetailActivity.this,
                        response.error);
            }
        }
    };
}
