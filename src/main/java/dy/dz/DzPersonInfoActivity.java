/*
 * Shows one candidate's resume to an employer, opening with an entry animation that starts from
 * the screen position passed in the intent. onCreate builds the image options, moves the avatar
 * toward the top and stretches the background strip, then uses a timer to request the resume.
 * resumeHandler swaps the animation layer for the scroll view and bottom bar, and fillResume fills
 * the profile, photo grid (fillPhotos), tag rows (fillLabels), education and work lists. onCreate
 * reads offsetX, offsetY, movingImage and backgroundView, which only init assigns, so init must
 * have run by the time super.onCreate returns. Calls and chat requests answer through callHandler,
 * chatHandler and positionHandler.
 */
package dy.dz;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenroro.xiaomei.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.peldavik.base.ui.view.font.FontTextView;
import com.peldavik.base.util.StringUtil;

import dy.bean.AdimageListItem;
import dy.bean.AllPositionList;
import dy.bean.CallPhoneResp;
import dy.bean.CheckChatResp;
import dy.bean.MyResumePreviewInfoResp;
import dy.bean.PreviewResumeInfo;
import dy.bean.WorkList;
import dy.controller.CommonController;
import dy.huanxin.ui.ChatActivity;
import dy.job.BaseActivity;
import dy.job.JobDetailBigPhotoActivity;
import dy.util.Common;
import dy.util.MentionUtil;
import dy.util.SharedPreferenceUtil;
import dy.util.Utility;
import dy.view.CallDialog;
import dy.view.CircleImageView;
import dy.view.LabelViewJob;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * All network replies arrive as msg.obj on Handler fields created with the activity, so their
 * handleMessage code touches views on that Handler's looper and not on the timer thread that
 * issues the resume request.
 */
public class DzPersonInfoActivity extends BaseActivity {

    private ImageView backgroundView;
    private CircleImageView movingImage;
    /**
     * Avatar start position in pixels, read from the "px" and "py" extras; both default to 0 when
     * the extra is absent.
     */
    private float startX;
    private float startY;
    /**
     * Translation distances for the entry animation, computed in init and consumed by the
     * animators in onCreate.
     */
    private float offsetX;
    private float offsetY;
    private String imageUrl;
    private DisplayImageOptions displayOptions;
    private String userId;
    private String userName;
    private LinearLayout rootLayout;
    private LinearLayout educationRoot;
    private LinearLayout workExperienceRoot;
    private LinearLayout labelLayout;

    private TextView selectLifePicView;
    private TextView educationHintView;
    private TextView workHintView;

    private CircleImageView photoView;
    private ImageView closeButton;
    private TextView nameView;
    private TextView ageView;
    private TextView locationView;
    private TextView experienceView;
    private TextView infoView;
    private TextView selfIntroduceView;
    private TextView intentView;
    private TextView positionView;
    private TextView otherView;
    private TextView salaryView;
    private TextView submitChatView;
    private TextView callView;
    private TextView reportView;
    private RelativeLayout bottomLayout;
    private int screenWidth;
    private String jobId;

    /**
     * Animation timings in milliseconds: the set runs 700 ms after a 200 ms delay, and the
     * background animator waits a further 50 ms.
     */
    private final int animDuration = 700;
    private int animDelay = 50;
    private int animStartDelay = 200;
    private ScrollView scrollView;
    /**
     * Scroll position at the previous finger release; closeThreshold is the position below which a
     * further downward release closes the screen.
     */
    private int lastScrollY = 0;
    private int closeThreshold = -200;
    /**
     * Last successful or failed resume reply, kept so later code can reach it after resumeHandler
     * runs.
     */
    private MyResumePreviewInfoResp resumeResp;
    /**
     * Holds the current dialog so its own button listeners can dismiss it; each showCallDialog
     * call replaces it.
     */
    private CallDialog callDialog;

    /**
     * Reads the launch extras, places the avatar and background at the touch point, computes the
     * animation offsets, looks up all views and wires the scroll-to-close gesture and the close,
     * call and report buttons.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void init() {
        movingImage = (CircleImageView) findViewById(R.id.img_move);
        backgroundView = (ImageView) findViewById(R.id.background_layout);
        startX = getIntent().getFloatExtra("px", 0);
        startY = getIntent().getFloatExtra("py", 0);
        imageUrl = getIntent().getStringExtra("imgUrl");
        userName = getIntent().getStringExtra("name");
        Log.i("aab", "true_name = " + userName);
        userId = getIntent().getStringExtra("userId");
        jobId = getIntent().getStringExtra("jobId");

        // 移动的距离
        moveView(movingImage, (int) startX, (int) startY);
        // The background strip starts 100 px above the avatar's top, so for py = 600 its top
        // margin is 500.
        moveView(backgroundView, 0, (int) (startY - 100));
        // Half the width left over beside an 80dp view; on a 1080 px window at density 3, (1080 -
        // 240) / 2 = 420 px of horizontal travel.
        offsetX = (getWindowWidth(DzPersonInfoActivity.this) - Common.dip2px(
                DzPersonInfoActivity.this, 80)) / 2;
        // Translating by -offsetY leaves the avatar 20dp below the top: for py = 600 at density 3,
        // offsetY = 540 and the final top is 600 - 540 = 60 px.
        offsetY = startY - Common.dip2px(DzPersonInfoActivity.this, 20);

        screenWidth = Utility.getScreenWidth(this);

        closeButton = (ImageView) findViewById(R.id.ivClose);
        rootLayout = (LinearLayout) findViewById(R.id.llRoot);
        bottomLayout = (RelativeLayout) findViewById(R.id.rlBottom);
        selectLifePicView = (TextView) findViewById(R.id.tvSelectLifePic);
        educationRoot = (LinearLayout) findViewById(R.id.llEducationRoot);
        educationHintView = (TextView) findViewById(R.id.tvEducationHint);
        workExperienceRoot = (LinearLayout) findViewById(R.id.llWorkExperienceRoot);
        workHintView = (TextView) findViewById(R.id.tvWorkHint);
        nameView = (TextView) findViewById(R.id.tvName);
        ageView = (TextView) findViewById(R.id.tvAge);
        locationView = (TextView) findViewById(R.id.tvLocation);
        experienceView = (TextView) findViewById(R.id.tvExperience);
        infoView = (TextView) findViewById(R.id.tvInfo);
        selfIntroduceView = (TextView) findViewById(R.id.tv_selfIntroduce);
        intentView = (TextView) findViewById(R.id.tvIntent);
        positionView = (TextView) findViewById(R.id.tvPosition);
        reportView = (TextView) findViewById(R.id.tvReport);
        otherView = (TextView) findViewById(R.id.tvOther);
        salaryView = (TextView) findViewById(R.id.tvSalary);
        submitChatView = (TextView) findViewById(R.id.tvSubmitChat);
        callView = (TextView) findViewById(R.id.tvCall);
        photoView = (CircleImageView) findViewById(R.id.ivPhoto);
        labelLayout = (LinearLayout) findViewById(R.id.ll_label);

        scrollView = (ScrollView) findViewById(R.id.sv);
        // Only ACTION_UP is examined; returning false leaves normal ScrollView scrolling intact.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_UP:
                        Log.i("aab", "lastY = " + lastScrollY);
                        Log.i("aab", "v.getScrollY() = " + v.getScrollY());
                        // Closes only when this release is both lower than the previous one and
                        // past the threshold: previous 0 and now -250 closes, previous -300 and
                        // now -250 does not.
                        if (v.getScrollY() < lastScrollY && v.getScrollY() < closeThreshold) {
                            finish();
                        }
                        // Updated after every release, so each comparison is against the position
                        // at the previous release.
                        lastScrollY = v.getScrollY();
                        break;
                }

                return false;
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Asks the server whether this candidate may be called; callHandler decides between
        // dialing and showing a dialog.
        callView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
                params.put("user_id", userId);
                CommonController
                        .getInstance()
                        .post("http://api.recruit.example/FastRecruit/callphone", params,
                                DzPersonInfoActivity.this,
                                callHandler,
                                CallPhoneResp.class);
            }
        });
        reportView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the report screen tagged with type "report"; the dialog's report button
                // opens the same screen without that extra.
                Intent i = new Intent(DzPersonInfoActivity.this, DzReportActivity.class);
                i.putExtra("type", "report");
                startActivity(i);
            }
        });
    }

    /**
     * Builds a three-button dialog around the server message: one listener opens the report
     * screen, one only dismisses, one opens SelectSetActivity; every listener dismisses the dialog
     * after acting.
     */
    private void showCallDialog(String txt) {
        callDialog = new CallDialog(DzPersonInfoActivity.this,
                txt,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(DzPersonInfoActivity.this, DzReportActivity.class);
                        startActivity(i);
                        callDialog.dismiss();
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callDialog.dismiss();
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(DzPersonInfoActivity.this, SelectSetActivity.class);
                        startActivity(i);
                        callDialog.dismiss();
                    }
                });
        callDialog.show();
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.dz_person_info_activity);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The default avatar stands in while loading, for an empty URL and on failure; images are
        // cached in memory and on disk.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.user_logo_default_big)
                .showImageForEmptyUri(R.drawable.user_logo_default_big)
                .considerExifParams(true)
                .showImageOnFail(R.drawable.user_logo_default_big)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();
        // The animated avatar shows the image URL passed by the caller, before the resume has
        // loaded.
        imageLoader.displayImage(imageUrl, movingImage, displayOptions);
        ObjectAnimator animator1 = new ObjectAnimator();
        animator1 = ObjectAnimator
                .ofFloat(movingImage, "translationX", 0,
                        offsetX);
        ObjectAnimator animator2 = new ObjectAnimator();
        animator2 = ObjectAnimator.ofFloat(movingImage, "translationY", 0,
                -offsetY);
        ObjectAnimator animator3 = new ObjectAnimator();
        // Stretches the background strip tenfold vertically about its pivot so it fills the area
        // behind the avatar.
        animator3 = ObjectAnimator.ofFloat(backgroundView, "scaleY", 1
                , 10);
        animator3.setStartDelay(animDelay);

        // The two avatar translations and the background stretch run together over 700 ms with an
        // accelerating curve.
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animator1, animator2, animator3);
        set.setDuration(animDuration);
        set.setStartDelay(animStartDelay);
        set.setInterpolator(new AccelerateInterpolator());
        set.start();

        // Waits 400 * 3 = 1200 ms, longer than the 200 + 50 + 700 = 950 ms the animation needs, so
        // the content does not replace the animation layer mid-flight.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
                params.put("user_id", userId);
                CommonController
                        .getInstance()
                        .post("http://api.recruit.example/User/getResumePreviewInfoV3", params,
                                DzPersonInfoActivity.this,
                                resumeHandler,
                                MyResumePreviewInfoResp.class);
            }
        }, 400 * 3);


    }

    /**
     * On success == 1 it reveals the scroll view and bottom bar, removes the animation layer and
     * fills the views; any other value leaves the animation layer on screen.
     */
    private Handler resumeHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            resumeResp = (MyResumePreviewInfoResp) msg.obj;
            if (resumeResp.success == 1) {
                scrollView.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.VISIBLE);
                findViewById(R.id.move_layout).setVisibility(View.GONE);
                fillResume(resumeResp);
            }
        }
    };

    /**
     * Only success == 1 is acted on: status "1" opens the dialer with the returned number
     * (ACTION_DIAL shows it without placing the call), any other status shows the server message
     * in the call dialog.
     */
    private Handler callHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            CallPhoneResp resp = (CallPhoneResp) msg.obj;
            if (resp.success == 1) {
                if (TextUtils.equals(resp.list.status, "1")) {
                    //拨打电话
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + resp.list.mobile));
                    startActivity(intent);
                } else {
                    showCallDialog(resp.list.message);
                }
            }
        }
    };

    /**
     * Fills every section from the reply. Each list container is cleared first, so running it
     * again rebuilds rather than appends.
     */
    private void fillResume(final MyResumePreviewInfoResp resp) {
        // A null resumeInfo or photoList shows the pick-photos hint instead of the grid; a
        // non-null but empty list still shows the grid with no cells.
        if (resp.list.resumeInfo == null || resp.list.resumeInfo.photoList == null) {
            selectLifePicView.setVisibility(View.VISIBLE);
            rootLayout.setVisibility(View.GONE);
        } else {
            rootLayout.setVisibility(View.VISIBLE);
            fillPhotos(resp.list.resumeInfo);
            selectLifePicView.setVisibility(View.GONE);
        }
        // With no resumeInfo the whole profile block is skipped, but the chat button, education,
        // tags and work sections are still filled.
        if (resp.list.resumeInfo != null) {
        imageLoader.displayImage(resp.list.resumeInfo.logo_1, photoView, displayOptions);
        nameView.setText(resp.list.resumeInfo.full_name);
        ageView.setText(resp.list.resumeInfo.age + "岁");
        locationView.setText("现居" + resp.list.resumeInfo.present_city);
        FontTextView intentionView = (FontTextView) findViewById(R.id.wish_wages);
        // The wage range here is shown as "min-max" with no unit; salaryView below adds the
        // per-month unit.
        intentionView.setText(resp.list.resumeInfo.expected_treatment_min + "-" + resp.list.resumeInfo.expected_treatment_max);
        TextView jobIndustryView = (TextView) findViewById(R.id.industry);
        jobIndustryView.setText(resp.list.resumeInfo.expected_job_industry_title);
        TextView text = (TextView) findViewById(R.id.tv_self);
        text.setText(resp.list.resumeInfo.profile);
        FontTextView intentionStateView = (FontTextView) findViewById(R.id.intention_state);
        // A blank intention word hides its view; otherwise the text is set and the visibility is
        // left as the layout defines it.
        if (StringUtil.isBlank(resp.list.resumeInfo.intention_word)) {
            intentionStateView.setVisibility(View.GONE);
        } else {
            intentionStateView.setText(resp.list.resumeInfo.intention_word);
        }
        // A maximum of "0" years shows the newcomer label; any other value is shown as that many
        // years of work experience.
        if (!TextUtils.equals(resp.list.resumeInfo.work_experience_max, "0")) {
            experienceView.setText(resp.list.resumeInfo.work_experience_max + "年工作经验");
        } else {
            experienceView.setText("新手");
        }


        infoView.setText(resp.list.resumeInfo.baseInfo);
        intentView.setText(resp.list.resumeInfo.expected_job_address);
        positionView.setText(resp.list.resumeInfo.expected_job_position);
        otherView.setText(resp.list.resumeInfo.expected_job_welfare_tags);
        // Salary is written only when a non-empty, non-"0" maximum exists; otherwise salaryView
        // keeps whatever text it already had.
        if (!TextUtils.isEmpty(resp.list.resumeInfo.expected_treatment_max) && !TextUtils.equals(resp.list.resumeInfo.expected_treatment_max, "0")) {
            salaryView.setText(resp.list.resumeInfo.expected_treatment_min + "~" +
                    resp.list.resumeInfo.expected_treatment_max + "元/月");
        }
        }
        // Chat has three paths: viewing yourself (stored "userId" equals the candidate) only shows
        // a toast; with a job id the chat check is sent directly; without one the employer's job
        // list is fetched first and positionHandler continues. Ids are sent as "dz" + company id
        // and "dy" + candidate id.
        submitChatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SharedPreferenceUtil.getInfoString(DzPersonInfoActivity.this, "userId").equals(userId)) {
                    Toast.makeText(DzPersonInfoActivity.this, "不能和自己聊天哦", Toast.LENGTH_SHORT).show();
                } else if (!TextUtils.isEmpty(jobId)) {
                    LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
                    params.put("from_user_id", "dz" + SharedPreferenceUtil.getInfoString(DzPersonInfoActivity.this, "companyid"));
                    params.put("to_user_id", "dy" + userId);
                    params.put("job_id", jobId);
                    CommonController
                            .getInstance()
                            .post("http://api.recruit.example/FastRecruit/checkEasemobMsg", params,
                                    DzPersonInfoActivity.this,
                                    chatHandler,
                                    CheckChatResp.class);
                } else {
                    LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
                    CommonController
                            .getInstance()
                            .post("http://api.recruit.example/company/getJobListByTalk", params,
                                    DzPersonInfoActivity.this,
                                    positionHandler,
                                    AllPositionList.class);
                }
            }
        });

        // Education entries are rebuilt from scratch; an empty or null list hides both the section
        // and its title.
        educationRoot.removeAllViews();
        if (resp.list.educationList != null && resp.list.educationList.size() > 0) {
            findViewById(R.id.llEducation).setVisibility(View.VISIBLE);
            findViewById(R.id.llEducationTitle).setVisibility(View.VISIBLE);
            educationRoot.setVisibility(View.VISIBLE);
            educationHintView.setVisibility(View.GONE);

            for (int i = 0; i < resp.list.educationList.size(); i++) {
                RelativeLayout view = (RelativeLayout) getLayoutInflater().inflate(
                        R.layout.preview_resume_edu_item, null);
                TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
                TextView tvSubTitle = (TextView) view.findViewById(R.id.tvSubTitle);
                TextView tvDetail = (TextView) view.findViewById(R.id.tvDetail);
                TextView tv_time = (TextView) view.findViewById(com.peldavik.base.R.id.time);
                TextView major = (TextView) view.findViewById(R.id.major);
                // The time line reads "start-end" from the raw strings, e.g. "2015-2019" when the
                // entries are "2015" and "2019".
                tv_time.setText(resp.list.educationList.get(i).start_time + "-"
                        + resp.list.educationList.get(i).end_time);
                tvTitle.setText(resp.list.educationList.get(i).school_name);
                tvSubTitle.setText(resp.list.educationList.get(i).title);
                major.setText(resp.list.educationList.get(i).school_major);
                tvDetail.setVisibility(View.VISIBLE);

                educationRoot.addView(view);
            }
        } else {
            findViewById(R.id.llEducation).setVisibility(View.GONE);
            findViewById(R.id.llEducationTitle).setVisibility(View.GONE);
        }

        // Tags are laid out before the work section so the visibility override at the end of this
        // method can depend on them.
        if (resp.list.work_experience_tags != null) {
            fillLabels(resp.list.work_experience_tags);
        }

        workExperienceRoot.removeAllViews();
        if (resp.list.workList != null && resp.list.workList.size() > 0) {
            findViewById(R.id.llWorkExperience).setVisibility(View.VISIBLE);
            findViewById(R.id.llWorkExperienceTitle).setVisibility(View.VISIBLE);
            workExperienceRoot.setVisibility(View.VISIBLE);
            workHintView.setVisibility(View.GONE);

            for (int i = 0; i < resp.list.workList.size(); i++) {
                RelativeLayout view = (RelativeLayout) getLayoutInflater().inflate(
                        R.layout.perview_resume_item, null);
                TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
                TextView tvSubTitle = (TextView) view.findViewById(R.id.tvSubTitle);
                TextView tvDetail = (TextView) view.findViewById(R.id.tvDetail);
                TextView tv_time = (TextView) view.findViewById(com.peldavik.base.R.id.time);
                TextView out_detail = (TextView) view.findViewById(R.id.out_detail);
                // Each work entry shows the company, leaving reason and a "start-end" time; the
                // "~" subtitle is filled but then hidden.
                tvTitle.setText(resp.list.workList.get(i).company_name);
                out_detail.setText(resp.list.workList.get(i).leaving_reason);
                tv_time.setText(resp.list.workList.get(i).start_time + "-"
                        + resp.list.workList.get(i).end_time);
                tvSubTitle.setText(resp.list.workList.get(i).start_time + "~"
                        + resp.list.workList.get(i).end_time);
                tvSubTitle.setVisibility(View.GONE);
                // An empty description hides the detail line rather than leaving blank space.
                if (!TextUtils.isEmpty(resp.list.workList.get(i).content)) {
                    tvDetail.setText(resp.list.workList.get(i).content);
                    tvDetail.setVisibility(View.VISIBLE);
                } else {
                    tvDetail.setVisibility(View.GONE);
                }

                workExperienceRoot.addView(view);
            }
        } else {
            findViewById(R.id.llWorkExperience).setVisibility(View.GONE);
            findViewById(R.id.llWorkExperienceTitle).setVisibility(View.GONE);
        }
        // Any tags re-show the work section and its title even after an empty work list hid them
        // above, and keep the empty-work hint hidden.
        if (resp.list.work_experience_tags != null && resp.list.work_experience_tags.size() > 0) {
            findViewById(R.id.llWorkExperience).setVisibility(View.VISIBLE);
            findViewById(R.id.llWorkExperienceTitle).setVisibility(View.VISIBLE);
            workHintView.setVisibility(View.GONE);
        }
    }

    /**
     * Lays photos out three per row: a new horizontal row starts whenever i % 3 == 0, and each
     * cell goes into the last row added. Tapping a cell opens the large photo viewer with every
     * photo and the tapped index.
     */
    private void fillPhotos(final PreviewResumeInfo info) {
        rootLayout.removeAllViews();
        for (int i = 0; i < info.photoList.size(); i++) {
            if (i % 3 == 0) {
                LinearLayout view = new LinearLayout(this);
                view.setOrientation(LinearLayout.HORIZONTAL);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );
                view.setLayoutParams(params);
                rootLayout.addView(view);
            }

            View view = getLayoutInflater().inflate(R.layout.popup_window_image_around, null);
            RelativeLayout rlMain = (RelativeLayout) view.findViewById(R.id.rlMain);
            ImageView ivMain = (ImageView) view.findViewById(R.id.ivMain);
            // Cells are square at a quarter of the screen width, e.g. 270 px on a 1080 px screen,
            // plus 1dp margins around the image.
            int mitemWidth = screenWidth / 4;
            RelativeLayout.LayoutParams lp =
                    new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
            // The same lp is reused for the invisible fillers below, so fillers take up the same
            // outer margins as a real cell.
            lp.rightMargin = Utility.dip2px(this, 5);
            lp.leftMargin = Utility.dip2px(this, 5);
            lp.topMargin = Utility.dip2px(this, 10);
            rlMain.setLayoutParams(lp);
            RelativeLayout.LayoutParams l =
                    new RelativeLayout.LayoutParams(mitemWidth, mitemWidth);
            l.rightMargin = Utility.dip2px(this, 1);
            l.leftMargin = Utility.dip2px(this, 1);
            l.topMargin = Utility.dip2px(this, 1);
            l.bottomMargin = Utility.dip2px(this, 1);
            ivMain.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ivMain.setLayoutParams(l);

            // Copied to a final local so each click listener keeps its own index.
            final int position = i;
            imageLoader.displayImage(info.photoList.get(i).content, ivMain, displayOptions);
            ivMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent dzMainIntent = new Intent(DzPersonInfoActivity.this, JobDetailBigPhotoActivity.class);
                    ArrayList<AdimageListItem> al = new ArrayList<AdimageListItem>();
                    AdimageListItem adimageListItem;
                    // The viewer list is built at click time from info.photoList, wrapping each
                    // photo URL as an ad_image item in the same order.
                    for (int listIndex = 0; listIndex < info.photoList.size(); listIndex++) {
                        adimageListItem = new AdimageListItem();
                        adimageListItem.ad_image = info.photoList.get(listIndex).content;
                        al.add(adimageListItem);
                    }
                    dzMainIntent.putExtra("topiclist_photos", al);
                    dzMainIntent.putExtra("topiclist_photo_position", position);
                    startActivity(dzMainIntent);
                }
            });
            ((LinearLayout) rootLayout.getChildAt(rootLayout.getChildCount() - 1)).addView(view);
            // After the last photo the final row is padded with invisible "more" views: 4 photos
            // leave 4 % 3 = 1 in the last row and get two fillers, 5 photos get one, and multiples
            // of 3 get none.
            if (info.photoList.size() == i + 1) {
                if (info.photoList.size() % 3 == 1) {
                    TextView tempView1 = new TextView(this);
                    tempView1.setLayoutParams(lp);
                    tempView1.setTag("more");
                    tempView1.setVisibility(View.INVISIBLE);
                    TextView tempView2 = new TextView(this);
                    tempView2.setLayoutParams(lp);
                    tempView2.setTag("more");
                    tempView2.setVisibility(View.INVISIBLE);
                    ((LinearLayout) rootLayout.getChildAt(rootLayout.getChildCount() - 1)).addView
                            (tempView1);
                    ((LinearLayout) rootLayout.getChildAt(rootLayout.getChildCount() - 1)).addView
                            (tempView2);
                }
                if (info.photoList.size() % 3 == 2) {
                    TextView tempView1 = new TextView(this);
                    tempView1.setLayoutParams(lp);
                    tempView1.setTag("more");
                    tempView1.setVisibility(View.INVISIBLE);
                    ((LinearLayout) rootLayout.getChildAt(rootLayout.getChildCount() - 1)).addView
                            (tempView1);
                }
            }

        }
    }

    /**
     * Wraps tag labels into rows no wider than screenWidth. Each pass of the for loop starts a
     * row; the inner loop measures each label at its natural size and keeps adding while the
     * running width, which starts at 2dp, plus 1dp fits.
     */
    private void fillLabels(List<WorkList> labels) {
        LinearLayout item = (LinearLayout) getLayoutInflater().inflate(R.layout.jobd_content_layout, null);
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        item.setLayoutParams(params1);
        for (int i = 0; i < labels.size(); i++) {
            LinearLayout childLayout = new LinearLayout(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.rightMargin = Common.dip2px(this, 1);
            params.leftMargin = Common.dip2px(this, 1);
            params.topMargin = Common.dip2px(this, 0);
            childLayout.setLayoutParams(params);
            int itemwith = Common.dip2px(this, 2);
            while (itemwith < screenWidth && i < labels.size()) {
                LinearLayout titems = (LinearLayout) getLayoutInflater().inflate(R.layout.jobdirection_text, null);
                ((LabelViewJob) titems.findViewById(R.id.ItemText)).setLeftText(labels.get(i).title);
                titems.setTag(i);

                titems.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
                titems.requestLayout();
                titems
                        .measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                itemwith += titems.getMeasuredWidth();
                // On overflow a non-empty row steps i back so the for loop's i++ retries this
                // label on a new row; an empty row takes the oversized label alone. Example at
                // 1080 px, density 3: widths 500, 400, 300 give 506, 906, then 1206 overflows, so
                // the 300 label starts row two.
                if ((itemwith + Common.dip2px(this, 1)) > screenWidth) {
                    if (childLayout.getChildCount() > 0) {
                        i = i - 1;
                    } else {
                        childLayout.addView(titems);
                    }
                    break;
                }
                i = i + 1;
                childLayout.addView(titems);
            }
            item.addView(childLayout);
        }
        // Replaces whatever tag rows were there with the single new container.
        labelLayout.removeAllViewsInLayout();
        labelLayout.addView(item);
    }

    /**
     * Returns the default display's width in pixels.
     */
    private int getWindowWidth(Context context) {
        WindowManager manager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        int with = manager.getDefaultDisplay().getWidth();
        return with;
    }

    /**
     * Places a view by margins: it keeps the current width and height, sets left and top to x and
     * y, and re-wraps the params as FrameLayout params, which position the view when its parent is
     * a FrameLayout.
     */
    @SuppressWarnings("deprecation")
    private void moveView(View view, int x, int y) {
        // 获取布局参数
        ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(
                view.getLayoutParams());
        // 设置偏移位置
        margin.setMargins(x, y, x + margin.width, y + margin.height);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(margin);
        // 将移到后的矩形在原布局中的位置给出
        view.setLayoutParams(params);
    }

    // 检查是否可以发起聊天
    private Handler chatHandler = new Handler() {
        // success == 1 opens chat with the "dy" candidate id, name, the jobId field and the server
        // greeting; success == 2 opens chat carrying the server error instead of a greeting. Both
        // close this screen; any other value only shows the error.
        public void handleMessage(android.os.Message msg) {
            CheckChatResp checkChatResp = (CheckChatResp) msg.obj;
            if (checkChatResp.success == 1) {
                Intent intent = new Intent(DzPersonInfoActivity.this,
                        ChatActivity.class);
                intent.putExtra("userId", "dy" + userId);
                intent.putExtra("nickName", userName);
                intent.putExtra("job_id", jobId);
                intent.putExtra("extra_say_hello", checkChatResp.list.hello_msg);
                intent.putExtra("error", "");
                startActivity(intent);
                finish();
            } else if (checkChatResp.success == 2) {
                Intent intent = new Intent(DzPersonInfoActivity.this,
                        ChatActivity.class);
                intent.putExtra("userId", "dy" + userId);
                intent.putExtra("nickName", userName);
                intent.putExtra("job_id", jobId);
                intent.putExtra("error", checkChatResp.error);
                startActivity(intent);
                finish();
            } else {
                MentionUtil.showToast(DzPersonInfoActivity.this, checkChatResp.error);
            }
        }
    };

    /**
     * No jobs or a failed reply asks the employer to publish a job first; several jobs hand off to
     * SelectTalkPositionActivity and close this screen; exactly one job sends the chat check with
     * that job's id straight to chatHandler.
     */
    private Handler positionHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            AllPositionList response = (AllPositionList) msg.obj;
            if (response.success == 1) {
                if (response.list == null || response.list.size() <= 0) {
                    Toast.makeText(DzPersonInfoActivity.this, "请先发布职位", Toast.LENGTH_SHORT)
                            .show();
                } else if (response.list.size() > 1) {
                    Intent intent = new Intent(DzPersonInfoActivity.this, SelectTalkPositionActivity.class);
                    intent.putExtra("userId", userId);
                    intent.putExtra("name", userName);
                    startActivity(intent);
                    finish();
                } else if (response.list.size() == 1) {
                    LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
                    params.put("from_user_id", "dz" + SharedPreferenceUtil.getInfoString(DzPersonInfoActivity.this, "companyid"));
                    params.put("to_user_id", "dy" + userId);
                    params.put("job_id", response.list.get(0).job_id);
                    CommonController
                            .getInstance()
                            .post("http://api.recruit.example/FastRecruit/checkEasemobMsg", params,
                                    DzPersonInfoActivity.this,
                                    chatHandler,
                                    CheckChatResp.class);
                }
            } else {
                Toast.makeText(DzPersonInfoActivity.this, "请先发布职位", Toast.LENGTH_SHORT)
                        .show();
            }
        }
    };
}
