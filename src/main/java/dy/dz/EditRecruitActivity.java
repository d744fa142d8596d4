/*
 * Loads an existing job posting for editing, lets the user change its fields through list dialogs,
 * time wheels and sub-activities, and sends the edited posting back to the server. onCreate posts
 * the job query. queryHandler fills the form, caches a RecuitDetail under "recuit_detail", and
 * only then requests the welfare and hot tag lists; those handlers build toggle buttons
 * preselected from the loaded posting. Dialog choices and sub-activity results update the labels
 * and the working RecuitDetail, and several of them write it back to the cache, while onResume
 * restores it from the cache or from a default. The finish button validates the form, merges the
 * on-screen values with the cached detail into the shared request map, and posts both the publish
 * request and the fast-recruit switch state. publishHandler then either closes the activity or
 * re-enables the buttons.
 */
package dy.dz;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.zenroro.xiaomei.R;
import com.peldavik.base.ui.view.SwitchView;

import dy.adapter.CategoryAdapter;
import dy.api.Api;
import dy.bean.CategoryItemBean;
import dy.bean.JavaBaseBean;
import dy.bean.JobAdvsResp;
import dy.bean.JobResponse;
import dy.bean.JobTagResp;
import dy.bean.QueryPublishJobResp;
import dy.bean.RecuitDetail;
import dy.controller.CommonController;
import dy.job.BaseActivity;
import dy.util.Common;
import dy.util.MentionUtil;
import dy.util.SharedPreferenceUtil;
import dy.view.FlowLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.OnWheelClickedListener;
import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

/**
 * 编辑招聘中的职位
 */
public class EditRecruitActivity extends BaseActivity {

    private ImageView backButton;
    private TextView titleText;
    private TextView positionName;
    private TextView positionCountText;
    private TextView salaryText;
    private TextView sexText;
    private TextView ageText;
    private TextView workExpText;
    /**
     * Shows the linked-merchant summary. The finish check treats an empty text or the placeholder
     * 请关联企业 as no merchant linked, so this label and recruitDetail.merchant_ids must agree for
     * publishing to proceed.
     */
    private TextView merchantText;
    /**
     * No click listener is bound to it in init. publishHandler re-enables it together with
     * finishButton when a publish attempt fails.
     */
    private BootstrapButton saveButton;
    /**
     * Holds one toggle button per welfare tag, added in the same order as jobTagResp.data. The
     * finish handler maps child index i to jobTagResp.data.get(i), so nothing else may be added to
     * this layout.
     */
    private FlowLayout welfareLayout;
    /**
     * Disabled once all finish checks pass and a publish request is being sent; publishHandler
     * re-enables it on an error response.
     */
    private BootstrapButton finishButton;
    private TextView workTimeText;
    private TextView restTypeText;
    private TextView urgentText;
    /**
     * Shift rows. Each work-time choice in showCategoryDialog shows one, two or three of them and
     * rebinds their click listeners, so the slot a row writes depends on the last choice.
     */
    private LinearLayout firstShiftLayout, secondShiftLayout, thirdShiftLayout;
    private ImageView firstShiftIcon;
    private TextView firstShiftText, secondShiftText, thirdShiftText;
    /**
     * Label of the first shift row; the work-time choice rewrites it to 白班时间, 晚班时间 or 第一班.
     */
    private TextView firstShiftLabel;
    /**
     * Switched on in init. At finish time its state is turned into a boolean for
     * Api.setFastRecruit.
     */
    private SwitchView fastRecruitSwitch;
    /**
     * Holds the hot-tag toggle buttons in jobAdvsResp.data order; the finish handler relies on
     * this index match, as with welfareLayout.
     */
    private FlowLayout positionHotLayout;
    private TextView descriptionText;
    /**
     * Its text is sent as title_alias. When the posting has an alias, its hint shows the server
     * title.
     */
    private EditText positionNameEdit;
    /**
     * Loaded in onCreate and started by every setColoredText call, so labels changed by a dialog
     * run this animation.
     */
    private Animation fadeOutAnimation;

    private RelativeLayout positionCountLayout;
    private RelativeLayout salaryLayout;
    private RelativeLayout sexLayout;
    private RelativeLayout ageLayout;
    private RelativeLayout workExpLayout;
    private RelativeLayout merchantLayout;
    /**
     * Read from the launching intent's jobId extra in init and sent as job_id in the query
     * request. getStringExtra yields null when the extra is absent.
     */
    private String jobId;
    private int textColor;
    /**
     * Working copy of the posting's detail fields, mirrored in mCache under recuit_detail. Several
     * handlers reload it from the cache before changing it, and the finish handler reloads it
     * before reading, so the cached copy is what the publish request uses for times, body
     * requirements and merchant ids.
     */
    private RecuitDetail recruitDetail = new RecuitDetail();
    private boolean changeFlag = false;
    /**
     * True while any time wheel is being dragged. It suppresses the per-change label updates, so
     * the four labels are refreshed once in onScrollingFinished.
     */
    private boolean scrollingFlag = false;
    private List<CategoryItemBean> categoryItems;
    /**
     * Initial wheel positions passed to showTimeDialog, 0 until set. Opening the first row for 白班
     * fills them from the loaded first-shift times; every other row reuses whatever they currently
     * hold.
     */
    private int startHour, startMinute, endHour, endMinute;
    /**
     * Last times confirmed for 白班, 晚班 or the second shift, formatted as hour, colon and minute.
     */
    private String startTime, endTime;
    /**
     * Times confirmed for 第一班; they are also copied into slot 1 of the cached detail.
     */
    private String firstShiftStart, firstShiftEnd;
    private String thirdShiftStart, thirdShiftEnd;
    /**
     * Posting loaded by the query. Its title, industry_id and position_id are read again when
     * publishing, and its welfare_tags and job_advs strings are read when the tag buttons are
     * built.
     */
    private QueryPublishJobResp publishJobResp;//编辑职位返回对象
    /**
     * Welfare tag list; the indexes of its data line up with the buttons in welfareLayout.
     */
    private JobTagResp jobTagResp;//获取工作福利标签返回对象
    /**
     * Hot tag list; the indexes of its data line up with the buttons in positionHotLayout.
     */
    private JobAdvsResp jobAdvsResp;//获取职位热门标签返回对象
    private int selectedIndex = 0;
    /**
     * Description text. It starts empty, is set from the query or from
     * EditPositionIntrduceActivity, and is sent only when non-empty.
     */
    private String introduce = "";
    private boolean timeDialogFlag;

    /**
     * 查询发布职位
     */
    private Handler queryHandler = new Handler() {
        // Runs on the main thread with the parsed query response in msg.obj. Nothing happens
        // unless code is 1 and data is present, so on failure the form keeps its layout defaults
        // and no tag requests are sent.
        public void handleMessage(Message msg) {
            publishJobResp = (QueryPublishJobResp) msg.obj;
            // publishJobResp is assigned before the two tag requests go out. Both tag handlers
            // read publishJobResp.data to preselect buttons, and this ordering guarantees it is
            // set when they run.
            if (publishJobResp.code == 1 && publishJobResp.data != null) {
                //编辑职位，福利待遇标签接口
                CommonController.getInstance().postWithAK("http://api.example/jp/app/v1/config/getJobtag", map, EditRecruitActivity.this, jobTagHandler, JobTagResp.class);
                //编辑职位，职位热门标签接口
                CommonController.getInstance().postWithAK("http://api.example/jp/app/v1/config/getJobAdvTag", map, EditRecruitActivity.this, jobAdvsHandler, JobAdvsResp.class);
                //缓存招聘详情数据
                recruitDetail.title = publishJobResp.data.title;
                // Copies the server values field by field into the working detail. The publish
                // request later reads the shift slots, height, weight, face, household,
                // certificate, language and merchant ids from the cached copy of this object.
                recruitDetail.head_count = publishJobResp.data.head_count;
                recruitDetail.base_treatment = publishJobResp.data.base_treatment;
                recruitDetail.gender = publishJobResp.data.gender;
                recruitDetail.age = publishJobResp.data.age;
                recruitDetail.work_experience = publishJobResp.data.work_experience;
                recruitDetail.merchant_ids = publishJobResp.data.merchant_ids;
                recruitDetail.res_time = publishJobResp.data.res_time;
                recruitDetail.work_time = publishJobResp.data.work_time;
                recruitDetail.work_time_1_start = publishJobResp.data.work_time_1_start;
                recruitDetail.work_time_1_end = publishJobResp.data.work_time_1_end;
                recruitDetail.work_time_2_start = publishJobResp.data.work_time_2_start;
                recruitDetail.work_time_2_end = publishJobResp.data.work_time_2_end;
                recruitDetail.work_time_3_start = publishJobResp.data.work_time_3_start;
                recruitDetail.work_time_3_end = publishJobResp.data.work_time_3_end;
                recruitDetail.height = publishJobResp.data.height;
                recruitDetail.weight = publishJobResp.data.weight;
                recruitDetail.face = publishJobResp.data.face;
                recruitDetail.house_hold = publishJobResp.data.house_hold;
                recruitDetail.certificate = publishJobResp.data.certificate;
                recruitDetail.language = publishJobResp.data.language;
                // merchant_ids is a comma-separated id list, and the label only counts its
                // entries. For example, "12,34,56" splits into 3 parts and shows 已关联3家企业. Empty
                // ids leave the layout's default text.
                if (!TextUtils.isEmpty(publishJobResp.data.merchant_ids)) {
                    String[] merchantIdList = publishJobResp.data.merchant_ids.split(",");
                    merchantText.setText("已关联" + merchantIdList.length + "家企业");
                }
                // Caches the filled detail so that the dialogs and the finish handler, which
                // reload recuit_detail, start from the server values.
                mCache.put("recuit_detail", recruitDetail);
                //职位名称
                if (!TextUtils.isEmpty(publishJobResp.data.title)) {
                    positionName.setText(publishJobResp.data.title);
                }
                //职位名称
                if (!TextUtils.isEmpty(publishJobResp.data.title_alias)) {
                    // When an alias exists, the server title becomes the hint and the alias the
                    // editable text. Without an alias the edit box keeps its layout defaults, and
                    // the finish handler sends its current text as title_alias.
                    positionNameEdit.setHint(publishJobResp.data.title + "（可编辑）");
                    positionNameEdit.setText(publishJobResp.data.title_alias);
                }
                //招聘人数
                if (!TextUtils.isEmpty(publishJobResp.data.head_count)) {
                    positionCountText.setText(publishJobResp.data.head_count);
                }
                //基本薪资
                if (!TextUtils.isEmpty(publishJobResp.data.base_treatment)) {
                    salaryText.setText(publishJobResp.data.base_treatment);
                }
                //年龄
                if (!TextUtils.isEmpty(publishJobResp.data.age)) {
                    ageText.setText(publishJobResp.data.age);
                }
                //性别
                if (!TextUtils.isEmpty(publishJobResp.data.gender)) {
                    sexText.setText(publishJobResp.data.gender);
                }

                //工作经验
                if (!TextUtils.isEmpty(publishJobResp.data.work_experience)) {
                    workExpText.setText(publishJobResp.data.work_experience);
                }
                //休息方式
                if (!TextUtils.isEmpty(publishJobResp.data.res_time)) {
                    restTypeText.setText(publishJobResp.data.res_time);
                }
                //工作时间
                if (!TextUtils.isEmpty(publishJobResp.data.work_time)) {
                    workTimeText.setText(publishJobResp.data.work_time);
                }
                //第一时间
                if (!TextUtils.isEmpty(publishJobResp.data.work_time_1_start) && !TextUtils.isEmpty(publishJobResp.data.work_time_1_end)) {
                    // A shift is shown as start~end only when both ends are non-empty; for
                    // example, 8:30 and 17:30 give 8:30~17:30. Partial pairs leave the row text
                    // unchanged.
                    firstShiftText.setText(publishJobResp.data.work_time_1_start + "~" + publishJobResp.data.work_time_1_end);
                }
                //第二时间
                if (!TextUtils.isEmpty(publishJobResp.data.work_time_2_start) && !TextUtils.isEmpty(publishJobResp.data.work_time_2_end)) {
                    secondShiftText.setText(publishJobResp.data.work_time_2_start + "~" + publishJobResp.data.work_time_2_end);
                }
                //第三时间
                if (!TextUtils.isEmpty(publishJobResp.data.work_time_3_start) && !TextUtils.isEmpty(publishJobResp.data.work_time_3_end)) {
                    thirdShiftText.setText(publishJobResp.data.work_time_3_start + "~" + publishJobResp.data.work_time_3_end);
                }
                //职位简介
                if (!TextUtils.isEmpty(publishJobResp.data.description)) {
                    // Also kept in introduce, so the introduction editor opens with this text and
                    // publish sends it.
                    introduce = publishJobResp.data.description;
                    descriptionText.setText(introduce);
                }
            }
        }
    };

    /**
     * 发布职位
     */
    private Handler publishHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            JavaBaseBean result = (JavaBaseBean) msg.obj;
            // On success the cached detail is removed so a later edit starts from a fresh default
            // in onResume. A refresh_resume value is written to shared preferences, and result 101
            // is returned to the caller.
            if (result.code == 1) {
                //移除缓存数据
                mCache.remove("recuit_detail");
                SharedPreferenceUtil.putInfoString(EditRecruitActivity.this, "refresh_resume", "both_set_current_0");
                Intent intent = new Intent();
                EditRecruitActivity.this.setResult(101, intent);
                EditRecruitActivity.this.finish();
            } else if (result.success == 3) {
                EditRecruitActivity.this.setResult(200);
                EditRecruitActivity.this.finish();
            } else {
                // Any other outcome shows the server's error message and keeps the user on the
                // form.
                MentionUtil.showToast(EditRecruitActivity.this, result.error);
                // Re-enables saveButton and finishButton, which sent the request, so the form can
                // be submitted again.
                saveButton.setEnabled(true);
                finishButton.setEnabled(true);
            }
        }
    };

    /**
     * 编辑职位，获取工作福利标签
     */
    private Handler jobTagHandler = new Handler() {
        // Builds one toggle button per welfare tag and appends it to welfareLayout in list order.
        // Each button's view tag holds "1" when selected and "0" otherwise, and the finish handler
        // reads those tags back by child index.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            jobTagResp = (JobTagResp) msg.obj;
            if (jobTagResp.code == 1) {
                if (jobTagResp.data != null) {
                    for (int i = 0; i < jobTagResp.data.size(); i++) {
                        final Button button = new Button(EditRecruitActivity.this);
                        button.setText(jobTagResp.data.get(i).title);
                        button.setTextSize(13);
                        // Every button starts unselected; the block below changes that only when
                        // the loaded posting has welfare tags.
                        button.setTag("0");
                        button.setTextColor(getResources().getColor(R.color.dz_tags_text_color));
                        button.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_pink_no));
                        // publishJobResp.data is present here because this request is sent only
                        // from queryHandler after data was checked. Matching is a substring test
                        // on the stored string, so a title counts as selected if it appears
                        // anywhere in welfare_tags; for example, title 包吃 matches 包吃，包住.
                        if (!TextUtils.isEmpty(publishJobResp.data.welfare_tags)) {
                            if (publishJobResp.data.welfare_tags.contains(jobTagResp.data.get(i).title)) {
                                button.setTag("1");
                                button.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_pink_yes));
                                button.setTextColor(getResources().getColor(R.color.white));
                            } else {
                                button.setTag("0");
                                button.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_pink_no));
                                button.setTextColor(getResources().getColor(R.color.dz_tags_text_color));
                            }
                        }
                        // Each click flips between selected (btn_pink_yes drawable, white text,
                        // tag "1") and unselected (btn_pink_no drawable, tag colour, tag "0"). The
                        // view tag is the only state the finish handler reads.
                        button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if ("1".equals(button.getTag().toString())) {
                                    button.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_pink_no));
                                    button.setTag("0");
                                    button.setTextColor(getResources().getColor(R.color.dz_tags_text_color));
                                } else {
                                    button.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_pink_yes));
                                    button.setTag("1");
                                    button.setTextColor(getResources().getColor(R.color.white));
                                }
                            }
                        });
                        // Buttons are only appended in this handler, never cleared, so each
                        // delivery of a successful response adds a full set.
                        welfareLayout.addView(button, new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    }
                }
            } else {
                MentionUtil.showToast(EditRecruitActivity.this, jobTagResp.error);
            }
        }
    };

    /**
     * 编辑职位，职位热门标签
     */
    private Handler jobAdvsHandler = new Handler() {
        // Same scheme as jobTagHandler, for hot job tags. Buttons go into positionHotLayout in
        // jobAdvsResp.data order and are preselected when their title appears as a substring of
        // the posting's job_advs string.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            jobAdvsResp = (JobAdvsResp) msg.obj;
            if (jobAdvsResp.code == 1) {
                if (jobAdvsResp.data != null) {
                    for (int i = 0; i < jobAdvsResp.data.size(); i++) {
                        final Button button = new Button(EditRecruitActivity.this);
                        button.setText(jobAdvsResp.data.get(i).title);
                        button.setTextSize(13);
                        button.setTag("0");
                        button.setTextColor(getResources().getColor(R.color.dz_tags_text_color));
                        button.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_pink_no));
                        // Safe to read publishJobResp.data for the same reason as in
                        // jobTagHandler: this request is sent only after the query returned data.
                        if (!TextUtils.isEmpty(publishJobResp.data.job_advs)) {
                            if (publishJobResp.data.job_advs.contains(jobAdvsResp.data.get(i).title)) {
                                button.setTag("1");
                                button.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_pink_yes));
                                button.setTextColor(getResources().getColor(R.color.white));
                            } else {
                                button.setTag("0");
                                button.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_pink_no));
                                button.setTextColor(getResources().getColor(R.color.dz_tags_text_color));
                            }
                        }
                        // Toggles the "1"/"0" tag and swaps the drawable and text colour; the
                        // finish handler collects the titles of buttons tagged "1".
                        button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if ("1".equals(button.getTag().toString())) {
                                    button.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_pink_no));
                                    button.setTag("0");
                                    button.setTextColor(getResources().getColor(R.color.dz_tags_text_color));
                                } else {
                                    button.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_pink_yes));
                                    button.setTag("1");
                                    button.setTextColor(getResources().getColor(R.color.white));
                                }
                            }
                        });
                        positionHotLayout.addView(button, new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    }
                }
            } else {
                MentionUtil.showToast(EditRecruitActivity.this, jobAdvsResp.error);
            }
        }
    };

    @Override
    public void loadViewLayout() {
        // Every id looked up on the activity in init must exist in this layout.
        setContentView(R.layout.editor_position_new);
    }

    @Override
    public void init() {
        Intent intent = getIntent();
        jobId = intent.getStringExtra("jobId");
        //导航条
        backButton = (ImageView) findViewById(R.id.ivBack);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaves without saving. The cached recuit_detail is left in place.
                EditRecruitActivity.this.finish();
            }
        });
        titleText = (TextView) findViewById(R.id.tvTop);
        titleText.setText("编辑职位");
        //职位
        positionName = (TextView) findViewById(R.id.tvPosition);
        //招聘人数
        positionCountText = (TextView) findViewById(R.id.tvPositionCount);
        positionCountLayout = (RelativeLayout) findViewById(R.id.rlPositionCount);
        //基本薪资
        salaryText = (TextView) findViewById(R.id.tvSalary);
        salaryLayout = (RelativeLayout) findViewById(R.id.rlSalary);
        //性别
        sexText = (TextView) findViewById(R.id.tvSex);
        sexLayout = (RelativeLayout) findViewById(R.id.rlSex);
        //年龄
        ageText = (TextView) findViewById(R.id.tvAge);
        ageLayout = (RelativeLayout) findViewById(R.id.rlAge);
        //工作经验
        workExpText = (TextView) findViewById(R.id.tvWorkExp);
        workExpLayout = (RelativeLayout) findViewById(R.id.rlWorkExp);
        //关联企业
        merchantText = (TextView) findViewById(R.id.tvMerchant);
        merchantLayout = (RelativeLayout) findViewById(R.id.rlMerchant);
        //保存
        saveButton = (BootstrapButton) findViewById(R.id.btnSave);
        //福利待遇标签
        welfareLayout = (FlowLayout) findViewById(R.id.llFlowLayout);
        finishButton = (BootstrapButton) findViewById(R.id.btnFinish);
        //快速招聘开关按钮
        fastRecruitSwitch = (SwitchView) findViewById(R.id.switch_btn);
        // Starts on regardless of the loaded posting; the finish handler sends its state as a
        // boolean.
        fastRecruitSwitch.setState(true);
        //职位热门标签
        positionHotLayout = (FlowLayout) findViewById(R.id.llPositionHotLayout);

        //工作时间
        workTimeText = (TextView) findViewById(R.id.tvWorkTime);
        //休息方式
        restTypeText = (TextView) findViewById(R.id.tvRestType);
        //第一班
        firstShiftLayout = (LinearLayout) findViewById(R.id.llFirst);
        //第二班
        secondShiftLayout = (LinearLayout) findViewById(R.id.llSecond);
        //第三班
        thirdShiftLayout = (LinearLayout) findViewById(R.id.llThirdly);
        firstShiftIcon = (ImageView) findViewById(R.id.ivFirst);
        firstShiftText = (TextView) findViewById(R.id.tvFirst);
        secondShiftText = (TextView) findViewById(R.id.tvSecond);
        thirdShiftText = (TextView) findViewById(R.id.tvThirdly);
        firstShiftLabel = (TextView) findViewById(R.id.tvFirstItem);
        //职位名称
        positionNameEdit = (EditText) findViewById(R.id.etPositionName);
        //职位介绍
        descriptionText = (TextView) findViewById(R.id.tvPositionDesc);
        //加急
        urgentText = (TextView) findViewById(R.id.tvUrgent);

        //招聘人数点击事件
        findViewById(R.id.rlPositionCount).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each item is CategoryItemBean(type, index, label). The type routes the choice in
                // showSimpleCategoryDialog, here 0 for head count. The label is both displayed and
                // later sent; for example, choosing 5名 sends head_count 5名.
                List<CategoryItemBean> list = new ArrayList<>();
                list.add(new CategoryItemBean(0, "0", "若干名"));
                list.add(new CategoryItemBean(0, "1", "1名"));
                list.add(new CategoryItemBean(0, "2", "2名"));
                list.add(new CategoryItemBean(0, "3", "3名"));
                list.add(new CategoryItemBean(0, "4", "5名"));
                list.add(new CategoryItemBean(0, "5", "10名"));
                list.add(new CategoryItemBean(0, "6", "15名"));
                list.add(new CategoryItemBean(0, "7", "30名"));
                showSimpleCategoryDialog(list, "招聘人数");
            }
        });
        //基本薪资点击事件
        findViewById(R.id.rlSalary).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Type 1 routes to the salary label and base_treatment. The chosen range text such
                // as 3000~5000元/月 is sent as it is.
                List<CategoryItemBean> list = new ArrayList<>();
                list.add(new CategoryItemBean(1, "0", "2000~3000元/月"));
                list.add(new CategoryItemBean(1, "1", "3000~5000元/月"));
                list.add(new CategoryItemBean(1, "2", "5000~8000元/月"));
                list.add(new CategoryItemBean(1, "3", "8000~10000元/月"));
                list.add(new CategoryItemBean(1, "4", "10000~12000元/月"));
                list.add(new CategoryItemBean(1, "5", "12000~15000元/月"));
                list.add(new CategoryItemBean(1, "6", "15000~18000元/月"));
                list.add(new CategoryItemBean(1, "7", "18000~20000元/月"));
                showSimpleCategoryDialog(list, "基本薪资");
            }
        });
        //性别点击事件
        findViewById(R.id.rlSex).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Type 2 routes to the gender label and gender.
                List<CategoryItemBean> list = new ArrayList<>();
                list.add(new CategoryItemBean(2, "0", "不限"));
                list.add(new CategoryItemBean(2, "1", "女"));
                list.add(new CategoryItemBean(2, "2", "男"));
                showSimpleCategoryDialog(list, "性别");
            }
        });
        //年龄点击事件
        findViewById(R.id.rlAge).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Type 3 routes to the age label and age.
                List<CategoryItemBean> list = new ArrayList<>();
                list.add(new CategoryItemBean(3, "0", "不限"));
                list.add(new CategoryItemBean(3, "1", "18~22岁"));
                list.add(new CategoryItemBean(3, "2", "18~25岁"));
                list.add(new CategoryItemBean(3, "3", "18~28岁"));
                list.add(new CategoryItemBean(3, "4", "20~28岁"));
                list.add(new CategoryItemBean(3, "5", "22~28岁"));
                list.add(new CategoryItemBean(3, "6", "22~35岁"));
                list.add(new CategoryItemBean(3, "7", "35岁以上"));
                list.add(new CategoryItemBean(3, "8", "45岁以上"));
                showSimpleCategoryDialog(list, "年龄");
            }
        });
        //休息方式点击事件
        findViewById(R.id.rlRestType).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Type 5 routes to the rest-type label and res_time through
                // showSimpleCategoryDialog.
                List<CategoryItemBean> list = new ArrayList<>();
                list.add(new CategoryItemBean(5, "0", "单休"));
                list.add(new CategoryItemBean(5, "1", "双休"));
                list.add(new CategoryItemBean(5, "2", "自由调休"));
                showSimpleCategoryDialog(list, "休息方式");
            }
        });

        //工作时间点击事件
        findViewById(R.id.rlWorkTime).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Type 11 goes through showCategoryDialog instead, which also reconfigures the
                // shift rows for the chosen pattern.
                List<CategoryItemBean> list = new ArrayList<>();
                list.add(new CategoryItemBean(11, "0", "白班"));
                list.add(new CategoryItemBean(11, "1", "晚班"));
                list.add(new CategoryItemBean(11, "2", "两班倒"));
                list.add(new CategoryItemBean(11, "3", "三班倒"));
                showCategoryDialog(list, "工作时间");
            }
        });

        //工作经验点击事件
        findViewById(R.id.rlWorkExp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Type 4 routes to the work-experience label and work_experience.
                List<CategoryItemBean> list = new ArrayList<>();
                list.add(new CategoryItemBean(4, "0", "不限"));
                list.add(new CategoryItemBean(4, "1", "1年"));
                list.add(new CategoryItemBean(4, "2", "2年"));
                list.add(new CategoryItemBean(4, "3", "3年"));
                list.add(new CategoryItemBean(4, "4", "5年"));
                list.add(new CategoryItemBean(4, "5", "10年及以上"));
                showSimpleCategoryDialog(list, "工作经验");
            }
        });
        findViewById(R.id.rlMerchant).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the merchant picker with request code 1 and passes the current
                // comma-separated merchant ids. onActivityResult handles the picker's answer under
                // result code 100.
                Intent intent = new Intent(EditRecruitActivity.this, RecruitRelevanceStoreActivity.class);
                if (recruitDetail != null) {
                    intent.putExtra("merchant_id", recruitDetail.merchant_ids);
                }
                EditRecruitActivity.this.startActivityForResult(intent, 1);
            }
        });

        //职位介绍
        findViewById(R.id.rl_introduce).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the current description so the editor opens with it. onActivityResult
                // reads the edited text back under result code 0.
                Intent intent = new Intent(EditRecruitActivity.this, EditPositionIntrduceActivity.class);
                intent.putExtra("selfIntroduce", introduce);
                EditRecruitActivity.this.startActivityForResult(intent, 0);
            }
        });

        //第一班
        firstShiftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Default first-row handler, active until a work-time choice replaces it. Times
                // are split at the first colon, so 08:30 gives hour 8 and minute 30; a value
                // without a colon makes substring throw, and non-digits make parseInt throw. When
                // no times were loaded, the fields keep their previous values (0 at first).
                if (publishJobResp != null && publishJobResp.data != null && !TextUtils.isEmpty(publishJobResp.data.work_time_1_start) && !TextUtils.isEmpty(publishJobResp.data.work_time_1_end)) {
                    startHour = Integer.parseInt(publishJobResp.data.work_time_1_start.substring(0, publishJobResp.data.work_time_1_start.indexOf(":")));
                    startMinute = Integer.parseInt(publishJobResp.data.work_time_1_start.substring(publishJobResp.data.work_time_1_start.indexOf(":") + 1, publishJobResp.data.work_time_1_start.length()));

                    endHour = Integer.parseInt(publishJobResp.data.work_time_1_end.substring(0, publishJobResp.data.work_time_1_end.indexOf(":")));
                    endMinute = Integer.parseInt(publishJobResp.data.work_time_1_end.substring(publishJobResp.data.work_time_1_end.indexOf(":") + 1, publishJobResp.data.work_time_1_end.length()));
                }
                // 23 and 3 are the wheel maxima: hours 0–23 and four minute steps of 0, 15, 30 and
                // 45. The 白班 label makes the confirm button write into work_time_1_start and
                // work_time_1_end.
                showTimeDialog(categoryItems, 23, 3, startHour, startMinute, endHour, endMinute, "时间表", "白班");
            }
        });

        findViewById(R.id.rlMore).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens MoreSelectActivity with request code 20. onActivityResult branches on the
                // result code only, not on this request code.
                Intent intent = new Intent(EditRecruitActivity.this, MoreSelectActivity.class);
                startActivityForResult(intent, 20);
            }
        });

        //保存发布
        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Joins the selected welfare titles with a full-width comma; for example,
                // selecting the first and third of three tags gives title1，title3. Child i is
                // matched to jobTagResp.data.get(i), so the layout must hold exactly these buttons
                // in list order.
                String welfareTags = "";
                if (jobTagResp != null && jobTagResp.data != null) {
                    for (int i = 0; i < welfareLayout.getChildCount(); i++) {
                        String tag = welfareLayout.getChildAt(i).getTag().toString();
                        if ("1".equals(tag)) {
                            if (TextUtils.isEmpty(welfareTags)) {
                                welfareTags = jobTagResp.data.get(i).title;
                            } else {
                                welfareTags += "，" + jobTagResp.data.get(i).title;
                            }
                        }
                    }
                }
                // At least one welfare tag is required. Because the tag list is requested only
                // after a successful query, passing this check also means publishJobResp.data is
                // present for the map entries below.
                if (TextUtils.isEmpty(welfareTags)) {
                    Toast.makeText(EditRecruitActivity.this, "请至少选择一个福利待遇", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Hot tags are collected the same way but are optional; an empty string is sent
                // when none is selected.
                String jobAdvs = "";
                if (jobAdvsResp != null && jobAdvsResp.data != null) {
                    for (int i = 0; i < positionHotLayout.getChildCount(); i++) {
                        String tag = positionHotLayout.getChildAt(i).getTag().toString();
                        if ("1".equals(tag)) {
                            if (TextUtils.isEmpty(jobAdvs)) {
                                jobAdvs = jobAdvsResp.data.get(i).title;
                            } else {
                                jobAdvs += "，" + jobAdvsResp.data.get(i).title;
                            }
                        }
                    }
                }
                // Validated values come from the displayed labels, so values shown by queryHandler
                // and later dialog choices are handled alike.
                String positionCount = positionCountText.getText().toString().trim();
                String payment = salaryText.getText().toString().trim();
                String gender = sexText.getText().toString().trim();
                String age = ageText.getText().toString().trim();
                String workExp = workExpText.getText().toString().trim();
                String restType = restTypeText.getText().toString().trim();
                String workTime = workTimeText.getText().toString().trim();
                // Checks run in this order and stop at the first empty field, so only one prompt
                // is shown per press.
                if (TextUtils.isEmpty(positionCount)) {
                    MentionUtil.showToast(EditRecruitActivity.this, "请选择招聘人数");
                    return;
                }
                if (TextUtils.isEmpty(payment)) {
                    MentionUtil.showToast(EditRecruitActivity.this, "请选择基本薪资");
                    return;
                }
                if (TextUtils.isEmpty(gender)) {
                    MentionUtil.showToast(EditRecruitActivity.this, "请选择性别");
                    return;
                }
                if (TextUtils.isEmpty(age)) {
                    MentionUtil.showToast(EditRecruitActivity.this, "请选择年龄");
                    return;
                }
                if (TextUtils.isEmpty(workExp)) {
                    MentionUtil.showToast(EditRecruitActivity.this, "请选择工作经验");
                    return;
                }
                if (TextUtils.isEmpty(restType)) {
                    MentionUtil.showToast(EditRecruitActivity.this, "请选择休息方式");
                    return;
                }
                if (TextUtils.isEmpty(workTime)) {
                    MentionUtil.showToast(EditRecruitActivity.this, "请选择工作时间");
                    finishButton.setEnabled(true);
                    return;
                }
                // Needs both a stored merchant id list and a label other than the placeholder. The
                // ids are read from the in-memory detail, which queryHandler or onActivityResult
                // set.
                if (TextUtils.isEmpty(recruitDetail.merchant_ids) || TextUtils.isEmpty(merchantText.getText().toString()) || "请关联企业".equals(merchantText.getText().toString())) {
                    MentionUtil.showToast(EditRecruitActivity.this, "请选择招聘企业");
                    return;
                }

                // Disabled only after every check has passed, so a failed check leaves the button
                // usable.
                finishButton.setEnabled(false);
                String jobTitle = positionNameEdit.getText().toString();
                // Reloads the cached detail, so the shift times from the time dialog and the
                // merchant ids from the picker, both written to the cache, are the ones sent.
                recruitDetail = (RecuitDetail) mCache.getAsObject("recuit_detail");//取出计算的缓存数据添加到 map中
                // title_alias is the free text from the edit box and is sent even when empty.
                // title, industry_id and position_id always come from the loaded posting.
                map.put("title_alias", jobTitle);
                map.put("title", publishJobResp.data.title);
                map.put("industry_id", publishJobResp.data.industry_id);
                map.put("position_id", publishJobResp.data.position_id);
                map.put("head_count", positionCount);
                map.put("base_treatment", payment);
                map.put("gender", gender);
                map.put("age", age);
                map.put("work_experience", workExp);
                map.put("job_advs", jobAdvs);
                map.put("welfare_tags", welfareTags);
                map.put("res_time", restType);
                map.put("work_time", workTime);
                // Shift slots, body requirements and merchant ids come from the cached detail
                // rather than from the views; the labelled fields above come from the views.
                map.put("work_time_1_start", recruitDetail.work_time_1_start);
                map.put("work_time_1_end", recruitDetail.work_time_1_end);
                map.put("work_time_2_start", recruitDetail.work_time_2_start);
                map.put("work_time_2_end", recruitDetail.work_time_2_end);
                map.put("work_time_3_start", recruitDetail.work_time_3_start);
                map.put("work_time_3_end", recruitDetail.work_time_3_end);
                map.put("height", recruitDetail.height);
                map.put("weight", recruitDetail.weight);
                map.put("merchant_ids", recruitDetail.merchant_ids);
                map.put("face", recruitDetail.face);
                map.put("house_hold", recruitDetail.house_hold);
                map.put("certificate", recruitDetail.certificate);
                map.put("language", recruitDetail.language);
                // The publish request and the fast-recruit call are sent one after the other
                // without waiting for each other. The fast-recruit call carries whether
                // fastRecruitSwitch is on, is observed on the main thread, and is registered
                // through addDisposable.
                if (!TextUtils.isEmpty(introduce)) {
                    map.put("description", introduce);
                }
                //发布职位接口
                CommonController.getInstance().postCompanyIdWithAk("http://api.example/jp/app/v1/job/publishJob", map, EditRecruitActivity.this, publishHandler, JavaBaseBean.class);
                //发布快速招聘
                addDisposable(Api.getInstance().setFastRecruit(fastRecruitSwitch.getState() == SwitchView.STATE_SWITCH_ON)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(response -> handleResponse(response),
                                e -> handleError(e)));
            }

            private void handleResponse(JobResponse response) {
            }

            private void handleError(Throwable e) {
            }
        });
    }

    /**
     * 工作时间，休息方式等分类对话框
     *
     * @param values 选项列表
     * @param title  对话框标题
     */
    private void showCategoryDialog(List<CategoryItemBean> values, String title) {
        //拿到LayoutInflater
        View view = getLayoutInflater().inflate(R.layout.recruit_choose_dialog, null);
        // Builds a full-screen list dialog from recruit_choose_dialog. The back icon, the title
        // and the cancel button all cancel it.
        final Dialog dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        ListView allCategoryListView = (ListView) view.findViewById(R.id.lvAllCategory);
        ImageView backImageView = (ImageView) view.findViewById(R.id.ivDialogBack);
        backImageView.setVisibility(View.VISIBLE);
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
        TextView titleText = (TextView) view.findViewById(R.id.tvTop);
        titleText.setText(title);
        titleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
        // On selection the detail is reloaded from the cache, changed and written back, so choices
        // made here reach the publish request.
        CategoryAdapter adapter = new CategoryAdapter(this, values, new CategoryAdapter.ItemClickEvent() {
            @Override
            public void eventType(CategoryItemBean item) {
                recruitDetail = (RecuitDetail) mCache.getAsObject("recuit_detail");//取出缓存的招聘详情
                // Type 11 sets the work-time pattern. Each branch shows the matching shift rows
                // and replaces their click listeners; for example, 两班倒 shows two rows bound to 第一班
                // and 第二班 and hides the third.
                if (item.type == 11) {
                    textColor = getResources().getColor(R.color.tv_home_info);
                    setColoredText(workTimeText, item.name, textColor);
                    recruitDetail.work_time = item.name;
                    if (item.name.equals("白班")) {
                        firstShiftLayout.setVisibility(View.VISIBLE);
                        secondShiftLayout.setVisibility(View.GONE);
                        thirdShiftLayout.setVisibility(View.GONE);
                        firstShiftIcon.setVisibility(View.VISIBLE);
                        firstShiftText.setVisibility(View.VISIBLE);
                        firstShiftLabel.setText("白班时间");
                        firstShiftLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Only the 白班 branch re-parses the loaded first-shift times before
                                // opening. The other patterns open with whatever startHour,
                                // startMinute, endHour and endMinute currently hold.
                                if (publishJobResp != null && publishJobResp.data != null && !TextUtils.isEmpty(publishJobResp.data.work_time_1_start) && !TextUtils.isEmpty(publishJobResp.data.work_time_1_end)) {
                                    startHour = Integer.parseInt(publishJobResp.data.work_time_1_start.substring(0, publishJobResp.data.work_time_1_start.indexOf(":")));
                                    startMinute = Integer.parseInt(publishJobResp.data.work_time_1_start.substring(publishJobResp.data.work_time_1_start.indexOf(":") + 1, publishJobResp.data.work_time_1_start.length()));

                                    endHour = Integer.parseInt(publishJobResp.data.work_time_1_end.substring(0, publishJobResp.data.work_time_1_end.indexOf(":")));
                                    endMinute = Integer.parseInt(publishJobResp.data.work_time_1_end.substring(publishJobResp.data.work_time_1_end.indexOf(":") + 1, publishJobResp.data.work_time_1_end.length()));
                                }
                                showTimeDialog(categoryItems, 23, 3, startHour, startMinute, endHour, endMinute, "时间表", "白班");
                            }
                        });
                    } else if (item.name.equals("晚班")) {
                        firstShiftLayout.setVisibility(View.VISIBLE);
                        secondShiftLayout.setVisibility(View.GONE);
                        thirdShiftLayout.setVisibility(View.GONE);
                        firstShiftIcon.setVisibility(View.VISIBLE);
                        firstShiftText.setVisibility(View.VISIBLE);
                        firstShiftLabel.setText("晚班时间");
                        firstShiftLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // 晚班 writes to slot 1, the same slot as 白班, through the confirm
                                // button.
                                showTimeDialog(categoryItems, 23, 3, startHour, startMinute, endHour, endMinute, "时间表", "晚班");
                            }
                        });
                    } else if (item.name.equals("两班倒")) {
                        firstShiftLayout.setVisibility(View.VISIBLE);
                        secondShiftLayout.setVisibility(View.VISIBLE);
                        thirdShiftLayout.setVisibility(View.GONE);
                        firstShiftIcon.setVisibility(View.VISIBLE);
                        firstShiftText.setVisibility(View.VISIBLE);
                        firstShiftLabel.setText("第一班");
                        firstShiftLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                showTimeDialog(categoryItems, 23, 3, startHour, startMinute, endHour, endMinute, "时间表", "第一班");
                            }
                        });
                        secondShiftLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                showTimeDialog(categoryItems, 23, 3, startHour, startMinute, endHour, endMinute, "时间表", "第二班");
                            }
                        });
                    } else if (item.name.equals("三班倒")) {
                        firstShiftLayout.setVisibility(View.VISIBLE);
                        secondShiftLayout.setVisibility(View.VISIBLE);
                        thirdShiftLayout.setVisibility(View.VISIBLE);
                        firstShiftIcon.setVisibility(View.VISIBLE);
                        firstShiftText.setVisibility(View.VISIBLE);
                        firstShiftLabel.setText("第一班");
                        firstShiftLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                showTimeDialog(categoryItems, 23, 3, startHour, startMinute, endHour, endMinute, "时间表", "第一班");
                            }
                        });
                        secondShiftLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                showTimeDialog(categoryItems, 23, 3, startHour, startMinute, endHour, endMinute, "时间表", "第二班");
                            }
                        });
                        thirdShiftLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                showTimeDialog(categoryItems, 23, 3, startHour, startMinute, endHour, endMinute, "时间表", "第三班");
                            }
                        });
                    } else {
                        // Any other label hides all three shift rows.
                        firstShiftLayout.setVisibility(View.GONE);
                        secondShiftLayout.setVisibility(View.GONE);
                        thirdShiftLayout.setVisibility(View.GONE);
                    }
                } else if (item.type == 12) {
                    // Type 12 sets the rest-type label and res_time in the cached detail.
                    textColor = getResources().getColor(R.color.tv_home_info);
                    setColoredText(restTypeText, item.name, textColor);
                    recruitDetail.res_time = item.name;
                }
                // Writing back before cancelling keeps the cache in step with the labels just
                // changed.
                mCache.put("recuit_detail", recruitDetail);
                dialog.cancel();
            }
        });
        allCategoryListView.setAdapter(adapter);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setWindowAnimations(R.style.main_menu_animstyle);//设置窗口弹出动画
        // Full-width and full-height sizes go through the window attributes and are applied before
        // show; touching outside cancels the dialog.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ViewGroup.LayoutParams.FILL_PARENT;
        lp.height = ViewGroup.LayoutParams.FILL_PARENT;
        view.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
        dialog.onWindowAttributesChanged(lp);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * 时间段选择对话框
     *
     * @param workLevel     小时轮的最大值
     * @param scopeSize     分钟轮的最大档位（每档15分钟）
     * @param title         对话框标题
     * @param workRestType  班次名称
     */
    private void showTimeDialog(List<CategoryItemBean> values, final int workLevel, final int scopeSize, int initStartHour, int initStartMinute, int initEndHour, int initEndMinute, String title, final String workRestType) {
        // Shows four wheels for start and end hour and minute, with text labels that mirror them.
        // Only the confirm button writes anything back, and it reads the labels rather than the
        // wheels.
        View view = getLayoutInflater().inflate(R.layout.dz_time_choose_dialog, null);
        final Dialog dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        ImageView closeImageView = (ImageView) view.findViewById(R.id.ivBack);
        closeImageView.setVisibility(View.VISIBLE);
        closeImageView.setImageResource(R.drawable.icon_close);
        closeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
        TextView titleText = (TextView) view.findViewById(R.id.tvTop);
        titleText.setText(title);
        timeDialogFlag = false;
        titleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        final TextView tvStartHour = (TextView) view.findViewById(R.id.tvStartHour);
        final TextView tvStartMinute = (TextView) view.findViewById(R.id.tvStartMinute);
        final TextView tvEndHour = (TextView) view.findViewById(R.id.tvEndHour);
        final TextView tvEndMinute = (TextView) view.findViewById(R.id.tvEndMinute);
        titleText.setText(title);
        Typeface typeFace = Common.getTypeFace(EditRecruitActivity.this);
        tvStartHour.setTypeface(typeFace);
        tvStartMinute.setTypeface(typeFace);
        tvEndHour.setTypeface(typeFace);
        tvEndMinute.setTypeface(typeFace);
        // Labels start from the passed values as plain numbers; for example, minute 0 shows 0
        // until confirm pads it.
        tvStartHour.setText(initStartHour + "");
        tvStartMinute.setText(initStartMinute + "");
        tvEndHour.setText(initEndHour + "");
        tvEndMinute.setText(initEndMinute + "");
        view.findViewById(R.id.btnConfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reloads the cached detail, builds hour:minute strings from the labels, stores
                // them in the slot chosen by workRestType, then writes the detail back. Only a
                // minute of 0 is padded: hour 8 and minute 0 give 8:00, the hour stays one digit,
                // and minutes 15, 30 and 45 are used as they are.
                recruitDetail = (RecuitDetail) mCache.getAsObject("recuit_detail");//取出缓存的招聘详情
                String startHour = tvStartHour.getText().toString().trim();
                String startMinute = tvStartMinute.getText().toString().trim();
                if ("0".equals(startMinute)) {
                    startMinute = "00";
                }
                String endHour = tvEndHour.getText().toString().trim();
                String endMinute = tvEndMinute.getText().toString().trim();
                if ("0".equals(endMinute)) {
                    endMinute = "00";
                }
                int textColor = getResources().getColor(R.color.tv_home_info);
                // 白班 and 晚班 both fill slot 1 and the first row. 第一班 also fills slot 1 but keeps
                // its own copies in firstShiftStart and firstShiftEnd. 第二班 and 第三班 fill slots 2
                // and 3 and their rows.
                if ("白班".equals(workRestType)) {
                    startTime = startHour + ":" + startMinute;
                    endTime = endHour + ":" + endMinute;
                    setColoredText(firstShiftText, startHour + ":" + startMinute + "~" + endHour + ":" + endMinute, textColor);
                    recruitDetail.work_time_1_start = startTime;
                    recruitDetail.work_time_1_end = endTime;
                } else if ("晚班".equals(workRestType)) {
                    startTime = startHour + ":" + startMinute;
                    endTime = endHour + ":" + endMinute;
                    setColoredText(firstShiftText, startHour + ":" + startMinute + "~" + endHour + ":" + endMinute, textColor);
                    recruitDetail.work_time_1_start = startTime;
                    recruitDetail.work_time_1_end = endTime;
                } else if ("第一班".equals(workRestType)) {
                    firstShiftStart = startHour + ":" + startMinute;
                    firstShiftEnd = endHour + ":" + endMinute;
                    setColoredText(firstShiftText, firstShiftStart + "~" + firstShiftEnd, textColor);
                    recruitDetail.work_time_1_start = firstShiftStart;
                    recruitDetail.work_time_1_end = firstShiftEnd;
                } else if ("第二班".equals(workRestType)) {
                    startTime = startHour + ":" + startMinute;
                    endTime = endHour + ":" + endMinute;
                    setColoredText(secondShiftText, startHour + ":" + startMinute + "~" + endHour + ":" + endMinute, textColor);
                    recruitDetail.work_time_2_start = startTime;
                    recruitDetail.work_time_2_end = endTime;
                } else if ("第三班".equals(workRestType)) {
                    thirdShiftStart = startHour + ":" + startMinute;
                    thirdShiftEnd = endHour + ":" + endMinute;
                    setColoredText(thirdShiftText, startHour + ":" + startMinute + "~" + endHour + ":" + endMinute, textColor);
                    recruitDetail.work_time_3_start = thirdShiftStart;
                    recruitDetail.work_time_3_end = thirdShiftEnd;
                }
                mCache.put("recuit_detail", recruitDetail);
                dialog.cancel();
            }
        });

        final WheelView startHourWheel = (WheelView) view.findViewById(R.id.StartHour);
        final WheelView startMinuteWheel = (WheelView) view.findViewById(R.id.StartMinute);
        final WheelView endHourWheel = (WheelView) view.findViewById(R.id.EndHour);
        final WheelView endMinuteWheel = (WheelView) view.findViewById(R.id.EndMinute);

        //创建适配器
        startHourWheel.setViewAdapter(new StepWheelAdapter(this, workLevel, 1));
        // Minute wheels show index × 15, so scopeSize 3 gives indexes 0–3 shown as 0, 15, 30 and
        // 45.
        startMinuteWheel.setViewAdapter(new StepWheelAdapter(this, scopeSize, 15));
        endHourWheel.setViewAdapter(new StepWheelAdapter(this, workLevel, 1));
        endMinuteWheel.setViewAdapter(new StepWheelAdapter(this, scopeSize, 15));

        // The initial hours are used directly as wheel indexes; minutes are divided by the
        // 15-minute step.
        startHourWheel.setCurrentItem(initStartHour);
        // For example, 30 minutes gives index 2. A minute that is not a multiple of 15 rounds
        // down: 40 also gives index 2, shown as 30.
        startMinuteWheel.setCurrentItem(initStartMinute / 15);
        endHourWheel.setCurrentItem(initEndHour);
        endMinuteWheel.setCurrentItem(initEndMinute / 15);

        addWheelListener(startHourWheel, "StartHour");
        addWheelListener(startMinuteWheel, "StartMinute");
        addWheelListener(endHourWheel, "EndHour");
        addWheelListener(endMinuteWheel, "EndMinute");

        // Refreshes all four labels from the current indexes on every change except during a drag.
        // For example, start-hour index 9 and start-minute index 3 show 9 and 45.
        OnWheelChangedListener wheelListener = new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if (!scrollingFlag) {
                    changeFlag = true;
                    changeFlag = false;
                    int startHourRange = 1 * startHourWheel.getCurrentItem();
                    int startMinuteRange = 15 * startMinuteWheel.getCurrentItem();

                    int endHourRange = 1 * endHourWheel.getCurrentItem();
                    int endMinuteRange = 15 * endMinuteWheel.getCurrentItem();
                    tvStartHour.setText(startHourRange + "");
                    tvStartMinute.setText(startMinuteRange + "");
                    tvEndHour.setText(endHourRange + "");
                    tvEndMinute.setText(endMinuteRange + "");
                }
            }
        };
        startHourWheel.addChangingListener(wheelListener);
        startMinuteWheel.addChangingListener(wheelListener);
        endHourWheel.addChangingListener(wheelListener);
        endMinuteWheel.addChangingListener(wheelListener);

        // 增加监听器
        OnWheelClickedListener click = new OnWheelClickedListener() {
            // Tapping an item moves that wheel to it with animation.
            public void onItemClicked(WheelView wheel, int itemIndex) {
                wheel.setCurrentItem(itemIndex, true);
            }
        };
        startHourWheel.addClickingListener(click);
        startMinuteWheel.addClickingListener(click);
        endHourWheel.addClickingListener(click);
        endMinuteWheel.addClickingListener(click);

        // Drag start sets scrollingFlag. Drag end clears it and refreshes all four labels once
        // from the final indexes, using the same computation as the change listener.
        OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
            public void onScrollingStarted(WheelView wheel) {
                scrollingFlag = true;
            }

            public void onScrollingFinished(WheelView wheel) {
                scrollingFlag = false;
                changeFlag = true;
                changeFlag = false;
                int startHourRange = 1 * startHourWheel.getCurrentItem();
                int startMinuteRange = 15 * startMinuteWheel.getCurrentItem();

                int endHourRange = 1 * endHourWheel.getCurrentItem();
                int endMinuteRange = 15 * endMinuteWheel.getCurrentItem();
                tvStartHour.setText(startHourRange + "");
                tvStartMinute.setText(startMinuteRange + "");
                tvEndHour.setText(endHourRange + "");
                tvEndMinute.setText(endMinuteRange + "");
            }
        };
        startHourWheel.addScrollingListener(scrollListener);
        startMinuteWheel.addScrollingListener(scrollListener);
        endHourWheel.addScrollingListener(scrollListener);
        endMinuteWheel.addScrollingListener(scrollListener);

        DialogInterface.OnKeyListener timeDialogListener;
        // Returns true for every key, so the dialog consumes all key events; only Back acts, and
        // it cancels the dialog.
        timeDialogListener = new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.cancel();//监听返回键
                }
                return true;
            }
        };
        dialog.setOnKeyListener(timeDialogListener);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ViewGroup.LayoutParams.FILL_PARENT;
        lp.height = ViewGroup.LayoutParams.FILL_PARENT;
        view.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.cancel();
            }
        });
        // Applies the fill-parent attributes before show; touching outside the content cancels the
        // dialog.
        dialog.onWindowAttributesChanged(lp);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Adds listener
     */
    private void addWheelListener(WheelView wheel, final String label) {
        wheel.addChangingListener(new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
            }
        });
    }

    /**
     * 招聘人数，基本薪资，年龄，性别，工作经验，休息方式等对话框
     *
     * @param values 选项列表
     * @param title  对话框标题
     */
    private void showSimpleCategoryDialog(List<CategoryItemBean> values, String title) {
        // Same list dialog as showCategoryDialog, but a choice only updates the matching label and
        // the in-memory detail field, chosen by item.type 0–5. It does not write the detail back
        // to the cache.
        View view = getLayoutInflater().inflate(R.layout.recruit_choose_dialog, null);
        final Dialog dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        ListView allCategoryListView = (ListView) view.findViewById(R.id.lvAllCategory);
        ImageView backImageView = (ImageView) view.findViewById(R.id.ivDialogBack);
        backImageView.setVisibility(View.VISIBLE);
        TextView titleText = (TextView) view.findViewById(R.id.tvTop);
        titleText.setText(title);
        titleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
        CategoryAdapter adapter = new CategoryAdapter(this, values, new CategoryAdapter.ItemClickEvent() {
            @Override
            public void eventType(CategoryItemBean item) {
                // The label text is what the finish handler validates and sends for these fields,
                // so the label is the value that reaches the server.
                int color = getResources().getColor(R.color.tv_home_info);
                if (item.type == 0) {
                    setColoredText(positionCountText, item.name, color);
                    recruitDetail.head_count = item.name;
                } else if (item.type == 1) {
                    setColoredText(salaryText, item.name, color);
                    recruitDetail.base_treatment = item.name;
                } else if (item.type == 2) {
                    setColoredText(sexText, item.name, color);
                    recruitDetail.gender = item.name;
                } else if (item.type == 3) {
                    setColoredText(ageText, item.name, color);
                    recruitDetail.age = item.name;
                } else if (item.type == 4) {
                    setColoredText(workExpText, item.name, color);
                    recruitDetail.work_experience = item.name;
                } else if (item.type == 5) {
                    setColoredText(restTypeText, item.name, color);
                    recruitDetail.res_time = item.name;
                }
                dialog.cancel();
            }
        });
        allCategoryListView.setAdapter(adapter);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setWindowAnimations(R.style.main_menu_animstyle);// 设置窗口弹出动画
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ViewGroup.LayoutParams.FILL_PARENT;
        lp.height = ViewGroup.LayoutParams.FILL_PARENT;
        view.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
        dialog.onWindowAttributesChanged(lp);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * 设置文案及渐变动画
     *
     * @param content 文案
     * @param color   文字颜色
     */
    private void setColoredText(TextView textView, String content, int color) {
        // Applies text and colour and restarts the shared fadeOutAnimation on that view.
        // fadeOutAnimation is loaded in onCreate, so this must run after that.
        textView.setText(content);
        textView.setTextColor(color);
        textView.startAnimation(fadeOutAnimation);
    }

    /**
     * 时间表适配器
     */
    class StepWheelAdapter extends NumericWheelAdapter {
        /**
         * Label step: the label for index i is i × step.
         */
        private int step;

        public StepWheelAdapter(Context context, int itemsCount, int step) {
            // NumericWheelAdapter spans 0 to itemsCount inclusive, so itemsCount 23 with step 1
            // gives 24 hour items, 0–23.
            super(context, 0, itemsCount);
            this.step = step;
            setItemResource(R.layout.wheel_text_item);
            // The item layout and the text view id inside it must match, or the adapter cannot
            // place the label.
            setItemTextResource(com.peldavik.base.R.id.text);
        }

        public CharSequence getItemText(int index) {
            // Indexes outside the range return null; for example, index 4 with itemsCount 3 has no
            // label.
            if (index >= 0 && index < getItemsCount()) {
                return Integer.toString(index * step);
            }
            return null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Loads the fade animation, then posts the job query. The response arrives in
        // queryHandler, which drives the rest of the loading.
        super.onCreate(savedInstanceState);
        fadeOutAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_out_five_s);
        //查询发布职位接口
        map.put("job_id", jobId);
        CommonController.getInstance().postWithAK("http://api.example/jp/app/v1/job/queryPublishJob", map, this, queryHandler, QueryPublishJobResp.class);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches on the result code only. A result of 0 with data is read as the edited
        // introduction under selfIntroduce and shown at once.
        if (resultCode == 0) {
            if (data != null) {
                introduce = data.getStringExtra("selfIntroduce");
                descriptionText.setText(introduce);
            }
        } else if (resultCode == 100) {
            // Result 100 carries merchant_id and merchantTitle as parallel comma-separated lists.
            // One id shows the first title, as in 已关联A店; several show the first title plus the id
            // count, so ids 1,2,3 give 已关联A店等3家企业.
            String merchantId = data.getStringExtra("merchant_id");
            String merchantTitle = data.getStringExtra("merchantTitle");
            if (!TextUtils.isEmpty(merchantId) && !TextUtils.isEmpty(merchantTitle)) {
                String[] merchantIdList = merchantId.split(",");
                String[] merchantTitleList = merchantTitle.split(",");
                if (merchantIdList.length == 1) {
                    merchantText.setText("已关联" + merchantTitleList[0] + "店");
                } else {
                    merchantText.setText("已关联" + merchantTitleList[0] + "店等" + merchantIdList.length + "家企业");
                }
            }
            // The id list is stored in the cached detail even when it is empty, replacing the
            // previous ids, while the label then keeps its old text.
            recruitDetail = (RecuitDetail) mCache.getAsObject("recuit_detail");
            recruitDetail.merchant_ids = merchantId;
            mCache.put("recuit_detail", recruitDetail);
        }
    }

    @Override
    public void onResume() {
        // Replaces the in-memory detail with the cached one on each resume. When nothing is
        // cached, it falls back to Common.initRecuitDetail and caches that, so later reloads from
        // recuit_detail find an object.
        super.onResume();
        recruitDetail = (RecuitDetail) mCache.getAsObject("recuit_detail");
        if (recruitDetail == null) {
            recruitDetail = Common.initRecuitDetail();
            mCache.put("recuit_detail", recruitDetail);
        }
    }
}
