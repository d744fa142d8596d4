/*
 * Shows one job posting and lets the user act on it. At creation the screen posts the job and
 * merchant ids to the job-info endpoint, and detailHandler fills every section through
 * initJobData, or shows the default panel when the reply is not a success. The bottom bar then
 * starts three request chains, all routed through CommonController: collecting or uncollecting,
 * sharing through a bottom dialog, and a two-step chat check (job info for chat, then a message
 * check) that ends in ChatActivity. jobDetail is the shared state these handlers read; most click
 * handlers dereference it, so they assume a successful load has already happened.
 */
package dy.job;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.baidu.location.LocationClient;
import com.beardedhen.androidbootstrap.BootstrapButton;
import com.zenroro.xiaomei.R;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import dy.bean.AdimageListItem;
import dy.bean.BaseBean;
import dy.bean.CheckChatResp;
import dy.bean.JobDetailResp;
import dy.bean.JobListItem;
import dy.bean.ShareList;
import dy.controller.CommonController;
import dy.dz.DzCheckCodeLoginActivity;
import dy.huanxin.ui.ChatActivity;
import dy.util.Common;
import dy.util.MentionUtil;
import dy.util.ScreenManager;
import dy.util.SharedPreferenceUtil;
import dy.util.Utility;
import dy.util.ViewHolder;
import dy.view.FlowLayout;
import dy.view.VerticalScrollView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Also acts as the ShareSDK action listener for every platform started from the share dialog, so
 * onComplete, onError and onCancel receive the results of all four share buttons.
 */
public class JobDetailActivityNewSecond extends BaseActivity implements PlatformActionListener {

    private TextView jobTitleText, salaryText, workExpText, restTimeText, workTimeText, jobInfoText, nearbyMerchantTitle, locationText,
            topTitleText, welfareBenefitText, requireText, awordText, addressText, merchantTitleText;
    private TextView submitChatText;
    private VerticalScrollView scrollView;
    private ListView nearbyMerchantList;
    private LinearLayout labelLayout;
    private FlowLayout welfareTagsFlow;
    private ImageView backImage;
    private RelativeLayout welfareBenefitLayout, defaultLayout, addressLayout, evaluateLayout,
            requireLayout, inviteInfoLayout, bottomLayout;
    private ImageView rightImage;
    private TextView interviewText;
    private ImageView merchantLogoImage;
    private TextView managerNameText;
    private TextView managerText;
    private RelativeLayout aboutShopLayout;
    private RelativeLayout aboutBottomLayout;
    private RelativeLayout welfareBottomLayout;
    private TextView aboutShopText;
    private View aboutView;
    private TextView positionDescText;
    private LinearLayout positionDescLayout;
    private List<AdimageListItem> adImages = new ArrayList<AdimageListItem>();
    /**
     * Only read by the rlUserLogoTemp click handler, which shows its toast only when this is true;
     * nothing in this class sets it.
     */
    private boolean specialChannel = false;
    private ImageView enshrineImage;
    private TextView enshrineText, shareText;
    /**
     * Last reply from the job-info request; set by detailHandler, and read by initJobData, the
     * click handlers, the adapter and the chat handlers. collectHandler also updates its
     * is_collect in place.
     */
    private JobDetailResp jobDetail;
    /**
     * Reply from the job-info-for-chat request; its list is passed to ChatActivity once
     * chatResultHandler gets a result.
     */
    private JobDetailResp jobImResp;
    private List<JobListItem> nearJobs;
    private List<JobListItem> jobListItems;
    private String jobId;
    private String merchantId;
    /**
     * Id of the user's collect record, which the remove-collect request needs; it comes from the
     * loaded job and is replaced by the new id after a successful add.
     */
    private String collectId;
    private TextView defaultMentionText;
    private BootstrapButton defaultMentionButton;
    private Dialog shareDialog;
    /**
     * Usable width in pixels for a row of job labels in showJobAdvs: the screen width minus 20dp.
     */
    private int contentWidth;
    /**
     * Stops repeat message-check requests after the first successful chat check; onResume sets it
     * back to false.
     */
    private boolean chatChecked = false;
    private LocationClient locationClient = null;

    /**
     * Built once, on the first load that has nearby jobs, and kept; later loads do not replace it.
     */
    private JobDetailActivityNewSecond.NearJobAdapter nearbyAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the popActivity call in onBackPressed, so the ScreenManager stack tracks
        // this screen while it is open.
        ScreenManager.getScreenManager().pushActivity(this);
        // Example: a 1080px-wide screen at density 3 gives 1080 - 60 = 1020px for label rows.
        contentWidth = Utility.getScreenWidth(this) - Common.dip2px(this, 20);
        loadJobInfo();
    }

    /**
     * Needs jobId and merchantId, which init reads from the intent extras. It is also called from
     * NearJobAdapter.getView when a list item is null.
     */
    private void loadJobInfo() {
        // map is a shared request map that is not declared here. The same object is filled again
        // by the collect and chat requests, so keys put for one request are still present in the
        // next.
        map.put("job_id", jobId);
        map.put("merchant_id", merchantId);
        CommonController.getInstance().post("http://api.recruitapp.example/User/getJobInfo", map, JobDetailActivityNewSecond.this, detailHandler, JobDetailResp.class);
    }

    /**
     * Receives the job-info reply. A success of 1 reveals the scroll content and bottom bar and
     * fills them through initJobData. Any other value, including 3, hides them and shows
     * defaultLayout, whose text init already set to the off-shelf notice.
     */
    private Handler detailHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            jobDetail = (JobDetailResp) msg.obj;
            if (jobDetail.success == 1) {
                if (jobDetail != null) {
                    scrollView.setVisibility(View.VISIBLE);
                    bottomLayout.setVisibility(View.VISIBLE);
                    defaultLayout.setVisibility(View.GONE);
                    initJobData();
                } else {
                    scrollView.setVisibility(View.GONE);
                    bottomLayout.setVisibility(View.GONE);
                    defaultLayout.setVisibility(View.VISIBLE);
                }
            } else if (jobDetail.success == 3) {
                scrollView.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
                defaultLayout.setVisibility(View.VISIBLE);
            } else {
                scrollView.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
                defaultLayout.setVisibility(View.VISIBLE);
            }
        };
    };

    /**
     * Copies jobDetail.list into the views. A section whose text is empty is hidden, or replaced
     * with a "面议" placeholder. Several fields, such as welfare text, tags and the collect icon,
     * are written more than once, and the later write wins. The method ends by building the
     * welfare tag flow and the label rows.
     */
    protected void initJobData() {
        jobTitleText.setText(jobDetail.list.job_title);
        // 岗位详情
        jobInfoText.setText(jobDetail.list.company_subtitle);
        // Only the upper salary bound is shown, with the monthly unit appended; the value is used
        // as it arrives.
        salaryText.setText(jobDetail.list.base_treatment_max + "元/月");
        // An experience value of "0" shows "不限"; any other value is shown as is with "年" added, so
        // "3" becomes "3年".
        if ("0".equals(jobDetail.list.work_experience_type)) {
            workExpText.setText("不限");
        } else {
            workExpText.setText(jobDetail.list.work_experience_type + "年");
        }
        if (TextUtils.isEmpty(jobDetail.list.res_time)) {
            restTimeText.setText("面议");
        } else {
            restTimeText.setText(jobDetail.list.res_time);
        }
        // Only the exact text "不详" is mapped to "面议"; an empty or null work time is passed through
        // unchanged.
        if ("不详".equals(jobDetail.list.work_time)) {
            workTimeText.setText("面议");
        } else {
            workTimeText.setText(jobDetail.list.work_time);
        }
        imageLoader.displayImage(jobDetail.list.company_logo, merchantLogoImage);
        managerNameText.setText(jobDetail.list.position_titile);
        managerText.setText(jobDetail.list.true_name);
        if (!TextUtils.isEmpty(jobDetail.list.company_description)) {
            aboutShopText.setText(jobDetail.list.company_description);
        } else {
            aboutShopLayout.setVisibility(View.GONE);
            aboutShopText.setVisibility(View.GONE);
            aboutBottomLayout.setVisibility(View.GONE);
            aboutView.setVisibility(View.GONE);
        }
        // 设置岗位描述
        if (TextUtils.isEmpty(jobDetail.list.description)) {
            positionDescLayout.setVisibility(View.GONE);
        } else {
            positionDescLayout.setVisibility(View.VISIBLE);
            positionDescText.setText(jobDetail.list.description);
        }
        if (!TextUtils.isEmpty(jobDetail.list.welfareBenefit)) {
            welfareBenefitText.setText(jobDetail.list.welfareBenefit);
        } else {
            welfareBenefitLayout.setVisibility(View.GONE);
            welfareBenefitText.setVisibility(View.GONE);
            welfareBottomLayout.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(jobDetail.list.welfare_tags)) {
            requireText.setText(jobDetail.list.welfare_tags);
        } else {
            requireText.setVisibility(View.GONE);
        }
        // Any positive is_collect counts as collected. The collected label colours its whole text,
        // while the uncollected label colours only the part before "此", which is the first two
        // characters, because indexOf("此") in "收藏此职位" is 2.
        if (jobDetail.list.is_collect > 0) {
            enshrineImage.setImageResource(R.drawable.enshrine_ok);
            SpannableString sb = new SpannableString("已收藏");
            sb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.dz_publishrecruit_yello_color)), 0, sb.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            enshrineText.setText(sb);
        } else {
            enshrineImage.setImageResource(R.drawable.enshrine_ok);
            SpannableString sb = new SpannableString("收藏此职位");
            sb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.dz_publishrecruit_yello_color)), 0, sb.toString().indexOf("此"),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            enshrineText.setText(sb);
        }
        // 设置附近职位
        if (nearJobs == null) {
            nearJobs = new ArrayList<JobListItem>();
        }
        // Only the first nearby job goes into the adapter list, so the ListView has a single row.
        // getView then draws every entry of jobDetail.NearJobList inside that row as a two-column
        // grid.
        if (jobDetail.NearJobList != null && jobDetail.NearJobList.size() > 0) {
            nearJobs = jobDetail.NearJobList.subList(0, 1);

            if (nearbyAdapter == null) {
                nearbyAdapter = new JobDetailActivityNewSecond.NearJobAdapter(this, R.layout.job_list_item_new, nearJobs);
                nearbyMerchantList.setAdapter(nearbyAdapter);
                nearbyMerchantList.setEnabled(false);
            }
            nearbyMerchantTitle.setVisibility(View.VISIBLE);
            nearbyMerchantTitle.setText(jobDetail.title2);
            nearbyMerchantList.setVisibility(View.VISIBLE);
        } else {
            nearbyMerchantTitle.setVisibility(View.GONE);
            nearbyMerchantList.setVisibility(View.GONE);
            findViewById(R.id.rlNearby).setVisibility(View.GONE);
        }
        welfareBenefitText.setText(jobDetail.list.welfareBenefit);
        requireText.setText(jobDetail.list.welfare_tags);
        awordText.setText(jobDetail.list.aword);
        if (TextUtils.isEmpty(jobDetail.list.merchant_title)) {
            merchantTitleText.setText(jobDetail.list.company_title);
        } else {
            merchantTitleText.setText(jobDetail.list.company_title + "（" + jobDetail.list.merchant_title + "）");
        }
        addressText.setText(jobDetail.list.address);
        collectId = jobDetail.list.collect_id;
        submitChatText.setText(jobDetail.list.talk_msg);
        // Appending "" turns is_apply into a string whatever its type, so both a number 1 and a
        // string "1" show the invite info panel.
        if (TextUtils.equals("1", jobDetail.list.is_apply + "")) {
            inviteInfoLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.view_fill_bottom).setVisibility(View.VISIBLE);
        } else {
            inviteInfoLayout.setVisibility(View.GONE);
            findViewById(R.id.view_fill_bottom).setVisibility(View.GONE);
        }
        // The listener reads jobDetail when tapped, not when set, so it uses the latest loaded
        // reply.
        interviewText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(JobDetailActivityNewSecond.this, InterviewStatusActivity.class);
                intent.putExtra("interview_id", jobDetail.list.interview_id);
                startActivity(intent);
            }
        });
        locationText.setText(jobDetail.list.dist + jobDetail.list.dist_unit);
        if (jobDetail.list.is_collect != 0) {
            enshrineImage.setImageResource(R.drawable.enshrine_ok);
        } else {
            enshrineImage.setImageResource(R.drawable.enshrine_ok);
        }
        // 设置福利标签
        welfareTagsFlow.removeAllViews();
        if (!TextUtils.isEmpty(jobDetail.list.welfare_tags)) {
            // ASCII commas are first turned into full-width commas, so either separator splits the
            // tags. Example: "a,b，c" becomes three tags a, b and c. A trailing separator produces
            // no empty tag, because split drops trailing empty strings.
            String[] tags = jobDetail.list.welfare_tags.replaceAll(",", "，").split("，");
            if (tags != null && tags.length > 0) {
                for (int i = 0; i < tags.length; i++) {
                    TextView tv = new TextView(this);
                    tv.setText(tags[i]);
                    tv.setTextSize(13);
                    tv.setTextColor(getResources().getColor(R.color.resume_text));
                    tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_pink_detail));
                    welfareTagsFlow.addView(tv, new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
            }
        } else {
            // With no tags, the flow is hidden and requireText, which an earlier step may have
            // hidden, is made visible again to show the negotiable-benefits text.
            welfareTagsFlow.setVisibility(View.GONE);
            requireText.setVisibility(View.VISIBLE);
            requireText.setText("福利待遇面议");
        }
        // Uses the same comma handling as the welfare tags, then packs the pieces into rows
        // through showJobAdvs.
        if (!TextUtils.isEmpty(jobDetail.list.job_advs)) {
            showJobAdvs(jobDetail.list.job_advs.replaceAll(",", "，").split("，"));
        }
    }

    /**
     * 将标签按内容宽度分行显示
     *
     * @param jobAdvs
     */
    private void showJobAdvs(String[] jobAdvs) {
        // All rows go into one new container, which at the end replaces whatever labelLayout held,
        // so calling this again does not stack old labels.
        LinearLayout ll_main = (LinearLayout) getLayoutInflater().inflate(R.layout.jobd_content_layout, null);
        ll_main.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        for (int i = 0; i < jobAdvs.length; i++) {
            // The outer for loop starts a new row. The inner while loop fills that row and moves i
            // itself, so the for loop's own i++ has to be offset wherever the while loop stops
            // early.
            int totallength = 0;
            LinearLayout llrow = new LinearLayout(JobDetailActivityNewSecond.this);
            android.widget.LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            p.gravity = Gravity.CENTER_HORIZONTAL;
            p.rightMargin = Common.dip2px(this, 1);
            p.leftMargin = Common.dip2px(this, 1);
            p.topMargin = Common.dip2px(this, 0);

            llrow.setLayoutParams(p);

            // Each row starts out counted as 2dp wide, which covers the 1dp left and right margins
            // set on the row above.
            totallength = Common.dip2px(this, 2);
            // In practice the width test here never ends the loop. After any tag that fits, the
            // total is at most contentWidth minus 1dp, so the loop only stops by break or by
            // running out of tags.
            while (totallength < contentWidth && i < jobAdvs.length) {
                LinearLayout bv = (LinearLayout) getLayoutInflater().inflate(R.layout.jobdirection_text_merchant, null);
                TextView bb = (TextView) bv.findViewById(R.id.tvText);
                bb.setText(jobAdvs[i]);
                bv.setTag(i);
                bv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                bv.requestLayout();
                // Measuring with UNSPECIFIED specs gives the tag's natural width before it is
                // attached, which the row-fitting check needs.
                bv.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                totallength += bv.getMeasuredWidth();
                // Example: contentWidth 1020, density 3, tags of 400, 400 and 300px. The total
                // runs 6, 406, 806, and 806 fits. Adding the third tag gives 1106, so that tag
                // moves to the next row.
                if (totallength + Common.dip2px(this, 1) > contentWidth) {
                    // 本行放不下，留到下一行
                    if (llrow.getChildCount() == 0) {
                        llrow.addView(bv);
                    } else {
                        // Steps back one tag so that the for loop's i++ returns to this tag, which
                        // then starts the next row.
                        i--;
                    }
                    break;
                }
                i++;
                llrow.addView(bv);
            }
            ll_main.addView(llrow);
        }
        labelLayout.removeAllViewsInLayout();
        labelLayout.addView(ll_main);

    }

    @Override
    public void init() {
        // The extras read here are the same ids that loadJobInfo and the collect and chat requests
        // send.
        jobId = getIntent().getStringExtra("jobId");
        merchantId = getIntent().getStringExtra("merchant_id");
        jobTitleText = (TextView) findViewById(R.id.tvJobTitle);
        salaryText = (TextView) findViewById(R.id.tvJobPrice);
        workExpText = (TextView) findViewById(R.id.tvJobWorkExp);
        restTimeText = (TextView) findViewById(R.id.tvJobRestTime);
        workTimeText = (TextView) findViewById(R.id.tvJobWork);
        jobInfoText = (TextView) findViewById(R.id.tvJobInfo);
        aboutView = findViewById(R.id.view_about);

        nearbyMerchantList = (ListView) findViewById(R.id.lvNearbyMerchant);
        nearbyMerchantTitle = (TextView) findViewById(R.id.tvNearbyMerchant);

        submitChatText = (TextView) findViewById(R.id.tvSubmitChat);
        locationText = (TextView) findViewById(R.id.tvLoaction);
        positionDescText = (TextView) findViewById(R.id.tvPositionDesc);
        positionDescLayout = (LinearLayout) findViewById(R.id.llPositionDesc);

        welfareTagsFlow = (FlowLayout) findViewById(R.id.llFlowLayout);
        addressLayout = (RelativeLayout) findViewById(R.id.rlAddress);
        // Opens the route screen with the job's coordinates, address, title and both photo lists.
        // The photo lists are cast to Serializable, so they must be serializable list types.
        addressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("big_image", (Serializable) jobDetail.list.big_photo_list);
                bundle.putSerializable("small_image", (Serializable) jobDetail.list.small_photo_list);
                Intent intent = new Intent(JobDetailActivityNewSecond.this, GuideRoadActivity.class);
                intent.putExtra("title", jobDetail.list.title);
                intent.putExtra("address", jobDetail.list.address);
                intent.putExtra("curLat", jobDetail.list.lat);
                intent.putExtra("curLng", jobDetail.list.lng);
                intent.putExtra("bundle", bundle);
                startActivity(intent);
            }
        });
        evaluateLayout = (RelativeLayout) findViewById(R.id.rlEvaluate);
        evaluateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(JobDetailActivityNewSecond.this, EvaluateListActivity.class);
                intent.putExtra("jobId", jobId);
                intent.putExtra("company_title", jobDetail.list.company_title);
                intent.putExtra("job_title", jobDetail.list.job_title);
                startActivity(intent);
            }
        });
        rightImage = (ImageView) findViewById(R.id.ivRight);
        rightImage.setImageResource(R.drawable.icon_evaluate);
        rightImage.setVisibility(View.GONE);
        // The button is hidden just above, but its handler still sends users who are not logged in
        // to the code-login screen before the evaluation form.
        rightImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SharedPreferenceUtil.isLogin(JobDetailActivityNewSecond.this)) {
                    Intent intent;
                    try {
                        intent = new Intent(JobDetailActivityNewSecond.this, EvaluateActivity.class);
                        intent.putExtra("jobId", jobId);
                        intent.putExtra("company_title", jobDetail.list.company_title);
                        intent.putExtra("job_title", jobDetail.list.job_title);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Intent intent = new Intent(JobDetailActivityNewSecond.this, DzCheckCodeLoginActivity.class);
                    startActivity(intent);
                }
            }
        });

        merchantLogoImage = (ImageView) findViewById(R.id.ivMerchantLogo);
        managerNameText = (TextView) findViewById(R.id.tvManagerName);
        managerText = (TextView) findViewById(R.id.tvManager);
        aboutShopText = (TextView) findViewById(R.id.tvAboutThisShop);
        aboutShopLayout = (RelativeLayout) findViewById(R.id.rlAboutThisShop);
        aboutBottomLayout = (RelativeLayout) findViewById(R.id.rlAboutBottom);
        welfareBottomLayout = (RelativeLayout) findViewById(R.id.rlWelfareBottom);

        welfareBenefitLayout = (RelativeLayout) findViewById(R.id.rlWelfareBenefit);
        requireLayout = (RelativeLayout) findViewById(R.id.rlRequire);
        inviteInfoLayout = (RelativeLayout) findViewById(R.id.rlInviteInfo);
        interviewText = (TextView) findViewById(R.id.tvInfo);
        topTitleText = (TextView) findViewById(R.id.tvTop);
        topTitleText.setText("职位详情");
        welfareBenefitText = (TextView) findViewById(R.id.tvWelfareBenefit);
        requireText = (TextView) findViewById(R.id.tvRequire);
        awordText = (TextView) findViewById(R.id.tvAword);
        addressText = (TextView) findViewById(R.id.tvAddress);
        merchantTitleText = (TextView) findViewById(R.id.tvMerchantTitle);
        labelLayout = (LinearLayout) findViewById(R.id.ll_label);
        backImage = (ImageView) findViewById(R.id.ivBack);
        backImage.setVisibility(View.VISIBLE);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        enshrineImage = (ImageView) findViewById(R.id.ivEnshrine);
        enshrineText = (TextView) findViewById(R.id.tvEnshrine);
        shareText = (TextView) findViewById(R.id.tvShare);

        // Sets the default uncollected label before the job loads. The first two characters are
        // coloured, up to indexOf("此") = 2; the share label below is coloured up to indexOf("给") =
        // 2 in the same way.
        SpannableString sb = new SpannableString("收藏此职位");
        sb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.dz_publishrecruit_yello_color)), 0, sb.toString().indexOf("此"),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        enshrineText.setText(sb);
        SpannableString sss = new SpannableString("推荐给好友");
        sss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.dz_publishrecruit_text_color)), 0, sss.toString().indexOf("给"),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        shareText.setText(sss);
        // Collecting needs a login and a loaded job. An off-shelf job (success 3) only shows a
        // toast. Otherwise the current is_collect decides whether the remove request, which
        // carries collectId, or the add request is sent. collectHandler then flips the state.
        findViewById(R.id.btnEnshrine).setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                if (SharedPreferenceUtil.isLogin(JobDetailActivityNewSecond.this)) {
                    if (jobDetail != null && jobDetail.list != null) {
                        if (jobDetail.success == 3) {
                            MentionUtil.showToast(JobDetailActivityNewSecond.this, "该招聘已下架");
                            return;
                        }
                        map.put("link_id", jobId);
                        map.put("merchant_id", merchantId);
                        if (jobDetail.list.is_collect > 0) {
                            map.put("id", collectId);
                            CommonController.getInstance().post("http://api.recruitapp.example/User/delCollect", map, JobDetailActivityNewSecond.this, collectHandler, BaseBean.class);
                        } else {
                            CommonController.getInstance().post("http://api.recruitapp.example/User/addJobCollect", map, JobDetailActivityNewSecond.this, collectHandler,
                                    BaseBean.class);
                        }
                    }
                } else {
                    openActivity(DzCheckCodeLoginActivity.class);
                }
            }
        });

        // Copies the job's share data into a ShareList. The QQ option posts content, which is the
        // title, a space, the URL and a trailing space; the other options post content_text.
        findViewById(R.id.btnShare).setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                if (jobDetail != null && jobDetail.list != null && jobDetail.list.shareList != null) {
                    ShareList sl = new ShareList();
                    sl.title = jobDetail.list.shareList.title;
                    sl.url = jobDetail.list.shareList.url;
                    sl.content_text = jobDetail.list.shareList.content;
                    sl.imgUrl = jobDetail.list.shareList.imgUrl;
                    sl.content = jobDetail.list.shareList.title + " " + jobDetail.list.shareList.url + " ";
                    showShareDialog(sl);
                }
            }
        });
        // First step of the chat flow. The job-info-for-chat reply goes to chatCheckHandler, which
        // may start the message check.
        findViewById(R.id.tvSubmitChat).setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                map.put("job_id", jobId);
                map.put("merchant_id", merchantId);
                CommonController.getInstance().post("http://api.recruitapp.example/UserV3/getJobInfoForIM", map, JobDetailActivityNewSecond.this, chatCheckHandler, JobDetailResp.class);
            }
        });

        scrollView = (VerticalScrollView) findViewById(R.id.sv);
        bottomLayout = (RelativeLayout) findViewById(R.id.rlBottom);
        defaultLayout = (RelativeLayout) findViewById(R.id.rlDefault);

        defaultMentionText = (TextView) findViewById(R.id.tvDefaultMention);
        defaultMentionButton = (BootstrapButton) findViewById(R.id.btnDefaultMention);

        // This text is what the default panel shows whenever the job load does not succeed.
        defaultMentionText.setText("招聘已下架");
        defaultMentionButton.setVisibility(View.GONE);

        findViewById(R.id.rlUserLogoTemp).setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                if (specialChannel) {
                    MentionUtil.showToast(JobDetailActivityNewSecond.this, "这是特殊通道");
                }
            }
        });

    }

    /**
     * On success, and only if the job has loaded, sends the message check once. The user ids carry
     * "dy" and "dz" prefixes on the user id and the company id. chatChecked becomes true even
     * without a request being sent, and stays true until onResume.
     */
    private Handler chatCheckHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            jobImResp = (JobDetailResp) msg.obj;
            if (jobImResp.success == 1) {
                if (jobDetail == null) {
                } else {
                    if (!chatChecked) {
                        // A new local map is used here instead of the shared one, so this request
                        // carries only these three keys.
                        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
                        map.put("from_user_id", "dy" + SharedPreferenceUtil.getInfoString(JobDetailActivityNewSecond.this, "userId"));
                        map.put("to_user_id", "dz" + jobDetail.list.company_id);
                        map.put("job_id", jobId);
                        CommonController.getInstance().post("http://api.recruitapp.example/FastRecruit/checkEasemobMsgByUSER", map, JobDetailActivityNewSecond.this, chatResultHandler, CheckChatResp.class);
                    }
                    chatChecked = true;
                }
            }
        }

        ;
    };

    /**
     * Runs after an add or remove collect request. On success it flips is_collect locally and
     * redraws the label. Any other success value leaves the state unchanged and shows the server's
     * error text.
     */
    private Handler collectHandler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            BaseBean bb = (BaseBean) msg.obj;
            if (bb.success == 1) {
                if (jobDetail.list.is_collect > 0) {
                    jobDetail.list.is_collect = 0;
                    enshrineImage.setImageResource(R.drawable.enshrine_ok);
                    SpannableString sb = new SpannableString("收藏此职位");
                    sb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.dz_publishrecruit_yello_color)), 0, sb.toString().indexOf("此"),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    enshrineText.setText(sb);
                    MentionUtil.showToast(JobDetailActivityNewSecond.this, "取消收藏");
                } else {
                    // The new collect record id from the add reply is kept so that a later remove
                    // can send it.
                    collectId = bb.data;
                    jobDetail.list.is_collect = 1;
                    enshrineImage.setImageResource(R.drawable.enshrine_ok);
                    SpannableString sb = new SpannableString("已收藏");
                    sb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.dz_publishrecruit_yello_color)), 0, sb.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    enshrineText.setText(sb);
                    MentionUtil.showToast(JobDetailActivityNewSecond.this, "收藏成功");
                }
            } else {
                MentionUtil.showToast(JobDetailActivityNewSecond.this, bb.error);
            }
        }

        ;
    };

    /**
     * A success of 1 opens the chat with the server's greeting, 2 opens it with the server's error
     * text attached, and any other value only shows the error as a toast. The chat peer is always
     * the "dz"-prefixed company id.
     */
    private Handler chatResultHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            CheckChatResp ccr = (CheckChatResp) msg.obj;
            if (ccr.success == 1) {
                Intent intent = new Intent(JobDetailActivityNewSecond.this, ChatActivity.class);
                intent.putExtra("userId", "dz" + jobDetail.list.company_id);
                intent.putExtra("nickName", jobDetail.list.true_name);
                intent.putExtra("extra_say_hello", ccr.list.hello_msg);
                intent.putExtra("exitra_job_info", jobImResp.list);
                startActivity(intent);
            } else if (ccr.success == 2) {
                Intent intent = new Intent(JobDetailActivityNewSecond.this, ChatActivity.class);
                intent.putExtra("userId", "dz" + jobDetail.list.company_id);
                intent.putExtra("nickName", jobDetail.list.true_name);
                intent.putExtra("exitra_job_info", jobImResp.list);
                intent.putExtra("error", ccr.error);
                startActivity(intent);
            } else {
                MentionUtil.showToast(JobDetailActivityNewSecond.this, ccr.error);
            }
        }

        ;
    };

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.job_detail_activity_new_v1);
    }

    /**
     * Adapter for the nearby-jobs ListView. Its single item acts as a trigger, and the row's
     * contents come from jobDetail.NearJobList instead of from the item.
     */
    class NearJobAdapter extends ArrayAdapter<JobListItem> {
        int layoutId;
        LayoutInflater inflater;

        public NearJobAdapter(Context context, int resource, List<JobListItem> objects) {
            super(context, resource, objects);
            layoutId = resource;
            // Uses the activity's inflater, so rows inflate with the activity's context.
            inflater = getLayoutInflater();
        }

        /**
         * A null item starts a reload of the whole job and shows the loading view. Otherwise the
         * llPosition container is cleared and rebuilt with every nearby job, two per horizontal
         * row, so a recycled view never keeps stale cells.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            JobListItem jobItem = getItem(position);
            if (convertView == null) {
                convertView = inflater.inflate(layoutId, parent, false);

            }
            if (jobItem == null) {
                loadJobInfo();
                convertView.findViewById(R.id.llShowContent).setVisibility(View.GONE);
                convertView.findViewById(R.id.llBottomloading).setVisibility(View.VISIBLE);
            } else {
                convertView.findViewById(R.id.llShowContent).setVisibility(View.VISIBLE);
                convertView.findViewById(R.id.llBottomloading).setVisibility(View.GONE);
                LinearLayout ll_job = (LinearLayout) ViewHolder.get(convertView, R.id.llPosition);
                ll_job.removeAllViews();
                for (int i = 0; i < jobDetail.NearJobList.size(); i++) {
                    // 每行两个职位
                    if (i % 2 == 0) {
                        LinearLayout ll = new LinearLayout(JobDetailActivityNewSecond.this);
                        ll.setOrientation(LinearLayout.HORIZONTAL);
                        ll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                        ll_job.addView(ll);
                    }
                    // Weight 1 for each cell, so two cells share the row width equally.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.weight = 1;
                    View v = getLayoutInflater().inflate(R.layout.merchant_list_item_new_item, null);
                    TextView title = (TextView) v.findViewById(R.id.tvRecruitPositionName);
                    final TextView price = (TextView) v.findViewById(R.id.tvPrice);
                    final TextView tvSufPrice = (TextView) v.findViewById(R.id.tvSufPrice);
                    RelativeLayout rlNormal = (RelativeLayout) v.findViewById(R.id.rlNormal);
                    RelativeLayout rlMore = (RelativeLayout) v.findViewById(R.id.rlMore);

                    ImageView jpImg = (ImageView) v.findViewById(R.id.ivJp);

                    tvSufPrice.setVisibility(View.GONE);
                    // Only an is_jp of exactly "1" shows the badge.
                    if (TextUtils.equals(jobDetail.NearJobList.get(i).is_jp, "1")) {
                        jpImg.setVisibility(View.VISIBLE);
                    } else {
                        jpImg.setVisibility(View.GONE);
                    }

                    rlNormal.setVisibility(View.VISIBLE);
                    rlMore.setVisibility(View.INVISIBLE);
                    title.setText(jobDetail.NearJobList.get(i).job_title);
                    price.setText(jobDetail.NearJobList.get(i).base_treatment);
                    // The typeface is loaded from assets again for every cell drawn.
                    price.setTypeface(Typeface.createFromAsset(JobDetailActivityNewSecond.this.getAssets(),
                            "fonts/DIN-REGULAR.TTF"));

                    v.setLayoutParams(params);
                    // Each cell goes into the newest row, which was created on the even index just
                    // before it.
                    LinearLayout llchild = (LinearLayout) ll_job.getChildAt(ll_job.getChildCount() - 1);
                    llchild.addView(v);

                    // 奇数个时用不可见的占位补齐最后一行
                    if (jobDetail.NearJobList.size() == i + 1) {
                        // Example with three jobs: rows hold [0, 1] and [2]. An invisible cell
                        // with the same weight fills the second half of the last row, so job 2
                        // keeps half the width instead of stretching.
                        if (jobDetail.NearJobList.size() % 2 == 1) {
                            TextView tv = new TextView(JobDetailActivityNewSecond.this);
                            tv.setLayoutParams(params);
                            tv.setTag("more");
                            tv.setVisibility(View.INVISIBLE);
                            llchild.addView(tv);
                        }
                    }

                    // Copied to a final local so the click listener opens the job at this index.
                    final int jobIndex = i;
                    v.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(JobDetailActivityNewSecond.this, JobDetailActivityNewFrist.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("jobId", jobDetail.NearJobList.get(jobIndex).job_id);
                            bundle.putString("merchant_id", jobDetail.NearJobList.get(jobIndex).merchant_id);
                            bundle.putString("merchantTitle", jobDetail.NearJobList.get(jobIndex).title);
                            // position_id is parsed with Integer.valueOf, so it must be a decimal
                            // integer string when tapped. The screen finishes after starting the
                            // other detail screen, so the new job replaces this one.
                            bundle.putInt("positionid", Integer.valueOf(jobDetail.NearJobList.get(jobIndex).position_id));
                            intent.putExtras(bundle);
                            startActivity(intent);
                            finish();
                        }
                    });
                }
                // After the grid, one more cell is added to the last row with both sections gone
                // and weight 2. Its listener and the row's listener do nothing.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.weight = 2;
                View v = getLayoutInflater().inflate(R.layout.merchant_list_item_new_item, null);
                RelativeLayout rlNormal = (RelativeLayout) v.findViewById(R.id.rlNormal);
                RelativeLayout rlMore = (RelativeLayout) v.findViewById(R.id.rlMore);

                rlNormal.setVisibility(View.GONE);
                rlMore.setVisibility(View.GONE);

                v.setLayoutParams(params);
                LinearLayout llchild = (LinearLayout) ll_job.getChildAt(ll_job.getChildCount() - 1);
                llchild.addView(v);
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            }
            return convertView;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Removes this screen from the ScreenManager stack after the normal back handling.
        ScreenManager.getScreenManager().popActivity(this);
    }

    @Override
    public void onCancel(Platform platform, int action) {

    }

    /**
     * Called for a successful share on any of the four platforms. It shows a toast and reports the
     * share with the user's uid. The reply goes to a new Handler with no handling, so it is
     * ignored.
     */
    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        Toast.makeText(JobDetailActivityNewSecond.this, "分享成功", Toast.LENGTH_SHORT).show();
        map.put("uid", Common.getUID(JobDetailActivityNewSecond.this));
        CommonController.getInstance().post("http://api.recruitapp.example/User/ShareApp", map, JobDetailActivityNewSecond.this, new Handler(), BaseBean.class);
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {

    }

    /**
     * Resets the chat guard each time the screen returns, so a new tap can check the chat again.
     */
    @Override
    public void onResume() {
        super.onResume();
        chatChecked = false;

        // Reads a cached job list, falling back to an empty list when the cache has no entry for
        // the key.
        jobListItems = (List<JobListItem>) mCache.getAsObject("jobListItems");
        if (jobListItems == null) {
            jobListItems = new ArrayList<JobListItem>();
        }
    }

    /**
     * Builds a new full-width dialog for each share tap, placed at the bottom of the screen. It
     * has one button per platform: WeChat Moments, WeChat friends, QZone and QQ. Each button
     * checks that the platform's client is installed, starts the share with this activity as
     * listener and closes the dialog; otherwise it shows a not-installed toast and leaves the
     * dialog open.
     */
    private void showShareDialog(final ShareList sl) {
        View dialogView;
        LayoutInflater inflater;
        inflater = getLayoutInflater();
        dialogView = inflater.inflate(R.layout.share_choose_dialog, null);
        shareDialog = new Dialog(this, R.style.transparentFrameWindowStyleSharePhoto);

        shareDialog.setContentView(dialogView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = shareDialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // Setting y to the full display height pushes the window to the bottom edge.
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        wl.width = ViewGroup.LayoutParams.FILL_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        dialogView.findViewById(R.id.bottomItemCurrentBg1).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Platform.ShareParams sp = new Platform.ShareParams();
                sp.setTitle(sl.title);
                sp.setText(sl.content_text);
                sp.setUrl(sl.url);
                // The WeChat options share a web page and set an image only when an image URL
                // exists.
                if (!TextUtils.isEmpty(sl.imgUrl)) {
                    sp.setImageUrl(sl.imgUrl);
                }
                sp.setShareType(Platform.SHARE_WEBPAGE);
                Platform weiXinMoment = ShareSDK.getPlatform(JobDetailActivityNewSecond.this, WechatMoments.NAME);
                if (weiXinMoment.isClientValid()) {
                    weiXinMoment.setPlatformActionListener(JobDetailActivityNewSecond.this);
                    weiXinMoment.share(sp);
                    shareDialog.dismiss();
                } else {
                    Toast.makeText(JobDetailActivityNewSecond.this, "您未安装微信", Toast.LENGTH_SHORT).show();
                }

            }
        });
        dialogView.findViewById(R.id.bottomItemCurrentBg2).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Platform.ShareParams sp = new Platform.ShareParams();
                sp.setTitle(sl.title);
                sp.setText(sl.content_text);
                sp.setUrl(sl.url);
                if (!TextUtils.isEmpty(sl.imgUrl)) {
                    sp.setImageUrl(sl.imgUrl);
                }
                sp.setShareType(Platform.SHARE_WEBPAGE);
                Platform weixinFriend = ShareSDK.getPlatform(JobDetailActivityNewSecond.this, Wechat.NAME);
                if (weixinFriend.isClientValid()) {
                    weixinFriend.setPlatformActionListener(JobDetailActivityNewSecond.this);
                    weixinFriend.share(sp);
                    shareDialog.dismiss();
                } else {
                    Toast.makeText(JobDetailActivityNewSecond.this, "您未安装微信", Toast.LENGTH_SHORT).show();
                }

            }
        });
        dialogView.findViewById(R.id.bottomItemCurrentBg3).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Platform.ShareParams sp = new Platform.ShareParams();
                sp.setTitle(sl.title);
                sp.setText(sl.content_text);
                sp.setUrl(sl.url);
                sp.setTitleUrl(sl.url);
                sp.setComment("推荐");
                // The QZone and QQ options always set the image URL, even an empty one, and send
                // "推荐" as the comment.
                sp.setImageUrl(sl.imgUrl);
                Platform qzone = ShareSDK.getPlatform(JobDetailActivityNewSecond.this, QZone.NAME);
                if (qzone.isClientValid()) {
                    qzone.setPlatformActionListener(JobDetailActivityNewSecond.this);
                    qzone.share(sp);
                    shareDialog.dismiss();
                } else {
                    Toast.makeText(JobDetailActivityNewSecond.this, "您未安装QQ", Toast.LENGTH_SHORT).show();
                }
            }
        });
        dialogView.findViewById(R.id.bottomItemCurrentBg4).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Platform.ShareParams qq = new Platform.ShareParams();
                qq.setComment("推荐");
                qq.setTitle(sl.title);
                qq.setUrl(sl.url);
                qq.setTitleUrl(sl.url);
                // QQ gets content (title plus URL) as its text, while the other three options use
                // content_text.
                qq.setText(sl.content);
                qq.setImageUrl(sl.imgUrl);
                Platform p = ShareSDK.getPlatform(JobDetailActivityNewSecond.this, QQ.NAME);
                if (p.isClientValid()) {
                    p.setPlatformActionListener(JobDetailActivityNewSecond.this);
                    p.share(qq);
                    shareDialog.dismiss();
                } else {
                    Toast.makeText(JobDetailActivityNewSecond.this, "您未安装QQ", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // The changed attributes take effect here, before show; touching outside the dialog closes
        // it.
        shareDialog.onWindowAttributesChanged(wl);
        shareDialog.setCanceledOnTouchOutside(true);
        shareDialog.show();
    }

    /**
     * Sets up the shared ImageLoader: slightly below normal thread priority, one cached size per
     * image in memory, MD5-named disk files, and the newest request loaded first.
     */
    public static void initImageLoader(Context context) {
        // 15 * 1024 * 1024 sets a disk cache limit of 15,728,640 bytes (15 MB).
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).threadPriority(Thread.NORM_PRIORITY - 1)
                .denyCacheImageMultipleSizesInMemory().discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO).discCacheSize(15 * 1024 * 1024).build();
        // Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config);
    }

}
