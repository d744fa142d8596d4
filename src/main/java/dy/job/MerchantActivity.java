/*
 * Shows one brand: its logo, aword text and title, whether the user has collected it, and its job
 * list. All of this comes from a single brand request posted in onCreate with the user's position
 * and the brand id that init reads from the intent. enterpriseHandler stores the response in
 * enterpriseInfo and fills the header and either the list or the empty layout; the collect icon
 * and detail row do nothing until that response has succeeded. Collect and uncollect requests
 * report to collectHandler, which flips is_collect and the button state. Tapping a job adds it to
 * a viewed-jobs list kept in mCache, then opens the job detail.
 */
package dy.job;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.zenroro.xiaomei.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import dy.activity.MyApplication;
import dy.bean.BaseBean;
import dy.bean.EnterpriseInfoResp;
import dy.bean.JobListItem;
import dy.controller.CommonController;
import dy.util.MentionUtil;
import dy.util.Utility;
import dy.util.ViewHolder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Description: 品牌
 */
public class MerchantActivity extends BaseActivity {
    private TextView titleView;
    private ImageView backButton;
    private ImageView logoView;
    private ImageView collectIcon;
    private TextView descView;
    private TextView merchantTitleView;
    private ListView jobListView;
    private JobListAdapter jobAdapter;
    /**
     * When there are no jobs or the response failed, emptyLayout replaces the list and
     * footerLayout is hidden.
     */
    private RelativeLayout emptyLayout, footerLayout;
    private TextView emptyText;
    private BootstrapButton emptyButton, collectButton;
    private String brandId;
    /**
     * Viewed jobs, with no two entries sharing a non-empty job_id; stored in mCache under
     * "jobListItems" and reloaded in onResume.
     */
    private List<JobListItem> jobItems;
    /**
     * From the intent; added in parentheses to the company_title parameter when a job is tapped.
     */
    private String merchantTitle;
    private String blankText = "";
    /**
     * Id of the user's collect record, taken from the brand response or from an add response's
     * data; a delete sends it as "id".
     */
    private String collectId;
    /**
     * Null until the brand response arrives; the click handlers check it and its success flag
     * before reading it.
     */
    private EnterpriseInfoResp enterpriseInfo;
    /**
     * Used only for job photos in the adapter; the brand logo is displayed without it.
     */
    private DisplayImageOptions imageOptions;

    /**
     * Created on the main thread with the activity, so handleMessage runs on the UI thread and can
     * touch views.
     */
    private Handler enterpriseHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            enterpriseInfo = (EnterpriseInfoResp) msg.obj;
            // Only success == 1 fills the screen; any other value shows the empty layout.
            if (enterpriseInfo.success == 1) {
                imageLoader.displayImage(enterpriseInfo.list.brandInfo.logo,
                        logoView);
                descView.setText(enterpriseInfo.list.brandInfo.aword);
                merchantTitleView
                        .setText(enterpriseInfo.list.brandInfo.title);
                // A brand collected before is shown as collected, and its collect id is kept for
                // the delete request.
                collectId = enterpriseInfo.list.companyInfo.collect_id;
                // Any is_collect above zero counts as collected, here and in both click and
                // response handling.
                if (enterpriseInfo.list.companyInfo.is_collect > 0) {
                    collectButton.setText("已收藏");
                    collectIcon.setImageResource(R.drawable.top_right_collected);
                }
                if (enterpriseInfo.list.jobList != null
                        && enterpriseInfo.list.jobList.size() > 0) {
                    jobListView.setVisibility(View.VISIBLE);
                    jobAdapter = new JobListAdapter(MerchantActivity.this,
                            R.layout.job_list_item,
                            enterpriseInfo.list.jobList);
                    jobListView.setAdapter(jobAdapter);
                    jobListView.setFocusable(false);
                    Utility.setListViewHeightBasedOnChildren(jobListView);
                } else {
                    jobListView.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);

                    // An empty job list hides R.id.wire, while a failed response below hides
                    // R.id.rlLine instead.
                    findViewById(R.id.wire).setVisibility(View.GONE);
                    footerLayout.setVisibility(View.GONE);
                }
            } else {
                jobListView.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);

                findViewById(R.id.rlLine).setVisibility(View.GONE);
                footerLayout.setVisibility(View.GONE);
            }
        }
    };

    private Handler collectHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Which way the request went is read from is_collect: above zero means a delete just
            // succeeded, so the state returns to not collected; otherwise an add succeeded and
            // is_collect becomes 1.
            BaseBean info = (BaseBean) msg.obj;
            if (info.success == 1) {
                if (enterpriseInfo.list.companyInfo.is_collect > 0) {
                    enterpriseInfo.list.companyInfo.is_collect = 0;
                    collectButton.setText("收藏");
                    collectIcon.setImageResource(R.drawable.top_right_collect);
                    MentionUtil.showToast(MerchantActivity.this, "取消收藏");
                } else {
                    collectButton.setText("已收藏");
                    collectIcon
                            .setImageResource(R.drawable.top_right_collected);
                    // The new record id from data is kept so a following delete can send it.
                    collectId = info.data;
                    enterpriseInfo.list.companyInfo.is_collect = 1;
                    MentionUtil.showToast(MerchantActivity.this, "收藏成功");
                }
            } else {
                // On failure the server's error text is shown and the collect state is left
                // unchanged.
                MentionUtil.showToast(MerchantActivity.this, info.error);
            }
        };
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The default job photo covers loading, an empty URI and a failed load, and images are
        // cached in memory and on disc.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_job_photo)
                .showImageForEmptyUri(R.drawable.default_job_photo)
                .showImageOnFail(R.drawable.default_job_photo).cacheInMemory(true)
                .cacheOnDisc(true).build();

        MyApplication app = (MyApplication) getApplication();
        // Concatenating with "" turns each coordinate into its string form; these go into the same
        // map that carries brand_id.
        map.put("user_lat", app.curLat + "");
        map.put("user_lng", app.curLng + "");
        // Posted once per onCreate; enterpriseHandler receives the parsed EnterpriseInfoResp.
        CommonController.getInstance().post("http://api.jobs.example/UserV3/getBrandIndexV3", map,
                this, enterpriseHandler, EnterpriseInfoResp.class);
    }

    @Override
    public void init() {
        // brandId is also sent as link_id by the collect requests.
        merchantTitle = getIntent().getStringExtra("merchantTitle");
        brandId = getIntent().getStringExtra("brandId");
        map.put("brand_id", brandId);

        titleView = (TextView) findViewById(R.id.tvTop);
        collectIcon = (ImageView) findViewById(R.id.ivRight);
        collectButton = (BootstrapButton) findViewById(R.id.btnCollect);
        // Taps before a successful brand response has arrived are ignored.
        collectIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (enterpriseInfo == null || enterpriseInfo.success != 1) {
                    return;
                }
                // The add and delete posts reuse the same map, so they also carry every entry
                // already in it, such as the position, brand_id and any company_title.
                map.put("link_id", brandId);
                // Collected brands send a delete with collectId; otherwise an add is sent.
                if (enterpriseInfo.list.companyInfo.is_collect > 0) {
                    map.put("id", collectId);
                    enterpriseInfo.list.companyInfo.is_collect = 1;
                    CommonController.getInstance().post("http://api.jobs.example/User/delCollect",
                            map, MerchantActivity.this, collectHandler, BaseBean.class);
                } else {
                    enterpriseInfo.list.companyInfo.is_collect = 0;
                    CommonController.getInstance().post("http://api.jobs.example/User/addCompanyCollect",
                            map, MerchantActivity.this, collectHandler, BaseBean.class);
                }
            }
        });
        descView = (TextView) findViewById(R.id.tvMerchantDes);
        merchantTitleView = (TextView) findViewById(R.id.tvMerchantTitle);
        titleView.setText("品牌");
        backButton = (ImageView) findViewById(R.id.ivBack);
        logoView = (ImageView) findViewById(R.id.ivCompanyLogo);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.rlMerchantDetail).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The detail screen gets brand_id from the response, not the brandId
                        // passed in the intent.
                        if (enterpriseInfo == null || enterpriseInfo.success != 1) {
                            return;
                        }
                        Bundle bundle = new Bundle();
                        bundle.putString("brandId",
                                enterpriseInfo.list.brandInfo.brand_id);
                        openActivity(MerchantDetailActivity.class, bundle);
                    }
                });

        jobListView = (ListView) findViewById(R.id.lvJob);
        jobListView
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        System.out.println("arg2==" + position);
                        JobListItem item = (JobListItem) parent.getAdapter().getItem(
                                position);
                        try {
                            // Covers both a cache miss and an empty list.
                            if (jobItems == null || jobItems.isEmpty()) {
                                jobItems = new ArrayList<JobListItem>();
                            }
                            boolean isExist = false;
                            // Duplicates are found by job_id. Example: with stored jobs "7" and
                            // "9", tapping "9" leaves two entries and tapping "12" makes three; an
                            // item whose job_id is empty never matches a stored entry, so it is
                            // always added.
                            for (int i = 0; i < jobItems.size(); i++) {
                                if (jobItems.get(i) != null
                                        && !TextUtils.isEmpty(jobItems.get(i).job_id)
                                        && jobItems.get(i).job_id
                                        .equals(item.job_id)) {
                                    isExist = true;
                                    break;
                                }
                            }
                            if (!isExist) {
                                jobItems.add(item);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Example: company_title "A" under merchantTitle "B" gives "A(B)". No
                        // request is posted here, so the entry stays in map for later posts from
                        // this screen.
                        map.put("company_title", item.company_title + "("
                                + merchantTitle + ")");
                        // Written back after every tap so the next onResume reloads the updated
                        // list.
                        mCache.put("jobListItems", (Serializable) jobItems);

                        Bundle bundle = new Bundle();
                        bundle.putString("jobId", item.job_id);
                        bundle.putString("merchant_id", item.merchant_id);
                        // The detail screen receives the tapped job's jobId and merchant_id.
                        openActivity(JobDetailActivityNewFrist.class, bundle);
                    }
                });

        footerLayout = (RelativeLayout) findViewById(R.id.rlCommonFooterViewRoot);
        footerLayout.setBackgroundColor(getResources().getColor(R.color.main_bg));

        emptyLayout = (RelativeLayout) findViewById(R.id.rlDefault);
        emptyText = (TextView) findViewById(R.id.tvDefaultMention);
        emptyButton = (BootstrapButton) findViewById(R.id.btnDefaultMention);

        // The empty layout always shows this fixed message, with its button hidden.
        emptyText.setText("该企业暂无招聘");
        emptyButton.setVisibility(View.GONE);
    }

    @Override
    public void loadViewLayout() {
        // The findViewById calls in init need this layout to be set already.
        setContentView(R.layout.merchant_activity);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloaded on every resume so the list matches the cache; a cache miss starts an empty
        // list.
        jobItems = (List<JobListItem>) mCache.getAsObject("jobListItems");
        if (jobItems == null) {
            jobItems = new ArrayList<JobListItem>();
        }
    }

    /**
     * Binds JobListItem rows into layoutRes; a row is inflated only when there is no recycled
     * view.
     */
    class JobListAdapter extends ArrayAdapter<JobListItem> {
        int layoutRes;
        LayoutInflater inflater;

        public JobListAdapter(Context context, int layoutRes,
                              List<JobListItem> items) {
            super(context, layoutRes, items);
            this.layoutRes = layoutRes;
            // Uses the enclosing activity's inflater.
            inflater = getLayoutInflater();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            JobListItem item = getItem(position);
            View v;
            if (convertView == null) {
                v = inflater.inflate(layoutRes, parent, false);
            } else {
                v = convertView;
            }

            TextView timeView = (TextView) ViewHolder.get(v,
                    R.id.tvDetailTime);
            TextView companyNameView = (TextView) ViewHolder.get(v,
                    R.id.tvCompanyName);
            TextView positionNameView = (TextView) ViewHolder.get(v,
                    R.id.tvPositionName);
            TextView headCountView = (TextView) ViewHolder.get(v,
                    R.id.tvHeadCount);
            TextView salaryView = (TextView) ViewHolder.get(v, R.id.tvSalary);
            TextView salaryUnitView = (TextView) ViewHolder.get(v,
                    R.id.tvSalaryUnit);
            TextView distView = (TextView) ViewHolder.get(v, R.id.tvDist);
            TextView flagView = (TextView) ViewHolder.get(v, R.id.tvFlag);
            ImageView iconBonusView = (ImageView) ViewHolder.get(v,
                    R.id.ivBonus);
            ImageView iconDoubleRestView = (ImageView) ViewHolder.get(v,
                    R.id.ivDoubleRest);
            ImageView iconEatView = (ImageView) ViewHolder.get(v, R.id.ivEat);
            ImageView iconLiveView = (ImageView) ViewHolder
                    .get(v, R.id.ivLive);
            ImageView iconFreshView = (ImageView) ViewHolder.get(v,
                    R.id.ivFresh);
            ImageView iconInsureView = (ImageView) ViewHolder.get(v,
                    R.id.ivInsure);
            ImageView photoView = (ImageView) ViewHolder.get(v,
                    R.id.ivPositionPhoto);
            // Each benefit icon is grey when its field is empty and coloured otherwise; when icons
            // is null the images keep whatever the recycled row or the layout had.
            if (item.icons != null) {
                if (TextUtils.isEmpty(item.icons.is_bonus))
                    iconBonusView.setImageResource(R.drawable.s_bonus_grey);
                else
                    iconBonusView.setImageResource(R.drawable.s_bonus);
                if (TextUtils.isEmpty(item.icons.res_time))
                    iconDoubleRestView
                            .setImageResource(R.drawable.s_double_rest_grey);
                else
                    iconDoubleRestView.setImageResource(R.drawable.s_double_rest);
                if (TextUtils.isEmpty(item.icons.meals))
                    iconEatView.setImageResource(R.drawable.s_eat_grey);
                else
                    iconEatView.setImageResource(R.drawable.s_eat);
                if (TextUtils.isEmpty(item.icons.is_accommodation))
                    iconLiveView.setImageResource(R.drawable.s_live_grey);
                else
                    iconLiveView.setImageResource(R.drawable.s_live);
                if (TextUtils.isEmpty(item.icons.work_experience_type))
                    iconFreshView.setImageResource(R.drawable.s_fresh_grey);
                else
                    iconFreshView.setImageResource(R.drawable.s_fresh);
                if (TextUtils.isEmpty(item.icons.insurance))
                    iconInsureView.setImageResource(R.drawable.s_insure_grey);
                else
                    iconInsureView.setImageResource(R.drawable.s_insure);
            }

            positionNameView.setText(item.job_title);
            companyNameView.setText(item.merchant_title);
            timeView.setText(item.base_treatment);
            // Value and unit are joined directly, e.g. "1.2" and "km" give "1.2km".
            distView.setText(item.dist + item.dist_unit);
            // A head count of "0" shows a fixed wording instead of a number; otherwise the count
            // is followed by a unit, e.g. "5" becomes "5名".
            if (item.head_count.equals("0")) {
                headCountView.setText("若干");
            } else {
                headCountView.setText(item.head_count + "名");
            }
            // Only is_apply == 1 shows the small apply stamp; any other value hides it.
            if (item.is_apply == 1) {
                flagView.setVisibility(View.VISIBLE);
                flagView.setBackgroundResource(R.drawable.stamp_apply_small);
            } else {
                flagView.setVisibility(View.GONE);
            }
            salaryView.setText(item.sub_title);
            salaryUnitView.setText(item.base_treatment_unit);
            // Job photos fall back to the default job photo through imageOptions.
            imageLoader.displayImage(item.logo, photoView, imageOptions);
            return v;
        }
    }
}
