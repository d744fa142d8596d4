/*
 * Shows one brand's header, with logo, slogan and title, above a paged list of its jobs that is
 * loaded page by page from the brand index endpoint. onCreate posts the first request, and
 * responseHandler fills the header and passes non-empty job pages to bindJobs. bindJobs appends
 * each page to pagedJobs, the list behind JobListAdapter, and adds a placeholder item with a null
 * merchant_id while more pages remain. When the adapter draws that placeholder row it posts the
 * next page request, and isLoadingMore keeps repeated draws from posting it again. Tapping a job
 * adds it to a job list saved under "jobListItems" before the detail screen opens, and onResume
 * reads that list back.
 */
package dy.job;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.zenroro.xiaomei.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import dy.activity.MyApplication;
import dy.bean.EnterpriseInfoResp;
import dy.bean.JobListItem;
import dy.controller.CommonController;
import dy.util.SharedPreferenceUtil;
import dy.util.ViewHolder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 查看品牌列表
 */
public class MerchantActivityNew extends BaseActivity
{
    private JobListAdapter jobAdapter;
    private ListView jobListView;
    private TextView titleView, merchantTitleView, merchantDesView;
    private ImageView backButton, logoView;
    /**
     * jobs holds the page most recently returned. pagedJobs collects every page plus at most one
     * trailing placeholder, and it is the adapter's backing list.
     */
    private List<JobListItem> jobs, pagedJobs;
    private RelativeLayout emptyLayout;
    private TextView emptyMentionView;
    private BootstrapButton emptyButton, collectButton;
    private String emptyText = "", brandId;
    private MyApplication app;
    private String fromType;
    private View headerView;
    /**
     * Jobs the user has opened, kept unique by job_id and saved in mCache under "jobListItems".
     */
    private List<JobListItem> cachedJobs;
    private String merchantTitle;
    /**
     * Page number sent with the next request. It starts at 1 and bindJobs raises it only when
     * pageCount is non-zero.
     */
    private int pageId = 1;

    /**
     * Stays 0 until a response with a non-zero pageInfo.num sets it, and while it is 0 bindJobs
     * adds no rows.
     */
    private int pageCount = 0;

    private EnterpriseInfoResp response;
    private DisplayImageOptions imageOptions;
    /**
     * Set when the placeholder row posts a request and cleared when any response reaches
     * responseHandler.
     */
    private boolean isLoadingMore = false;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // These options are used for every job row photo. The header logo is loaded without them.
        imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_job_photo)
                .showImageForEmptyUri(R.drawable.default_job_photo).showImageOnFail(R.drawable.default_job_photo)
                .cacheInMemory(true).cacheOnDisc(true).build();

        app = (MyApplication) this.getApplication();
        // requestBrandIndex reads fromType, which init sets, so init must have run by this point.
        requestBrandIndex();
    }

    /**
     * brand_id and city_id were put into map once in init, so each call only refreshes the type,
     * location and page entries before posting. The reply is handled by responseHandler.
     */
    private void requestBrandIndex()
    {
        map.put("from_type", fromType);
        map.put("user_lat", app.curLat + "");
        map.put("user_lng", app.curLng + "");
        map.put("page_id", pageId + "");
        CommonController.getInstance().post("http://api.jobapp.example/UserV3/getBrandIndexV3", map, this, pageId,
                responseHandler, EnterpriseInfoResp.class);
    }

    @Override
    public void init()
    {
        merchantTitle = getIntent().getStringExtra("merchantTitle");

        fromType = getIntent().getStringExtra("from_type");
        brandId = getIntent().getStringExtra("brandId");
        // These stay in map, so every later page request carries the same brand and city.
        map.put("brand_id", brandId);
        map.put("city_id", SharedPreferenceUtil.getInfoString(this, "selectCityId"));

        titleView = (TextView) findViewById(R.id.tvTop);
        headerView = getLayoutInflater().inflate(R.layout.head_merchant_new_activity, null);
        collectButton = (BootstrapButton) findViewById(R.id.btnCollect);

        merchantDesView = (TextView) headerView.findViewById(R.id.tvMerchantDes);
        merchantTitleView = (TextView) headerView.findViewById(R.id.tvMerchantTitle);
        logoView = (ImageView) headerView.findViewById(R.id.ivCompanyLogo);
        titleView.setText("品牌");
        backButton = (ImageView) findViewById(R.id.ivBack);
        backButton.setVisibility(View.VISIBLE);

        backButton.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

        // Opens the brand detail screen with the brand id from the latest response. Before a
        // response with brandInfo has arrived, the tap does nothing.
        headerView.findViewById(R.id.rlMerchantDetail).setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                Bundle bundle = new Bundle();
                if (response == null || response.list == null || response.list.brandInfo == null)
                {
                    return;
                }
                bundle.putString("brandId", response.list.brandInfo.brand_id);
                openActivity(MerchantDetailActivity.class, bundle);
            }
        });
        jobListView = (ListView) findViewById(R.id.lvJob);
        // The header is added before setAdapter runs in bindJobs, so it sits above the job rows.
        jobListView.addHeaderView(headerView);
        emptyLayout = (RelativeLayout) findViewById(R.id.rlDefault);
        emptyMentionView = (TextView) findViewById(R.id.tvDefaultMention);
        emptyButton = (BootstrapButton) findViewById(R.id.btnDefaultMention);

        // This text is shown in rlDefault when the brand has no jobs, and the button is hidden
        // because it has no action here.
        emptyMentionView.setText("该品牌暂无招聘");
        emptyButton.setVisibility(View.GONE);

    }

    @Override
    public void loadViewLayout()
    {
        setContentView(R.layout.merchant_activity_new);

    }

    private Handler responseHandler = new Handler()
    {

        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            // Both the success and failure branches replace the list with the empty layout when
            // no jobs have been loaded; the empty text is set in init.
            isLoadingMore = false;
            // Each page replaces response, so the header tap always uses the newest one.
            response = (EnterpriseInfoResp) msg.obj;

            // The header is filled again on every successful page, not only the first.
            if (response.success == 1)
            {
                imageLoader.displayImage(response.list.brandInfo.logo, logoView);
                merchantDesView.setText(response.list.brandInfo.aword);
                merchantTitleView.setText(response.list.brandInfo.title);
                // A successful response with a null or empty job list shows the empty layout
                // instead of the list when no jobs have been loaded yet.
                if (response.list.jobList != null && response.list.jobList.size() > 0)
                {
                    bindJobs(response);
                }
                else if (pagedJobs == null || pagedJobs.isEmpty())
                {
                    jobListView.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                }

            }
            else if (pagedJobs == null || pagedJobs.isEmpty())
            {
                jobListView.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            }
        }

    };

    /**
     * Creates the lists and the adapter on the first call and reads pageCount once. It then swaps
     * the previous placeholder for this page's jobs plus, if needed, a new placeholder.
     */
    private void bindJobs(EnterpriseInfoResp response)
    {
        if (jobs == null)
        {
            jobs = new ArrayList<JobListItem>();
        }
        if (pagedJobs == null)
        {
            pagedJobs = new ArrayList<JobListItem>();
        }
        // pageCount is read only once, so later pages cannot change it.
        if (pageCount == 0 && response.pageInfo.num != 0)
        {
            pageCount = response.pageInfo.pageCount;

        }
        jobs.clear();

        // jobs now refers to this page's list from the response.
        jobs = response.list.jobList;
        if (jobAdapter == null)
        {
            jobAdapter = new JobListAdapter(this, R.layout.job_list_item_more, pagedJobs);
            jobListView.setAdapter(jobAdapter);

        }

        // Example with pageCount 3. Page 1 adds its jobs, 3 > 1 holds, pageId becomes 2 and a
        // placeholder is added. Page 2 removes the placeholder, adds its jobs, 3 > 2 holds, and
        // pageId becomes 3 with a new placeholder. Page 3 removes it, adds its jobs, 3 > 3 fails,
        // pageId becomes 4, and no placeholder follows.
        if (pageCount != 0)
        {
            // Whenever pageId is above 1, the earlier call that raised it also added a
            // placeholder, so the last item is that placeholder.
            if (pageId != 1)
            {
                // drop the "loading more" placeholder of the previous page
                jobAdapter.remove(jobAdapter.getItem(jobAdapter.getCount() - 1));

            }
            // pagedJobs is the list the adapter was built with, so addAll changes the adapter's
            // contents and notifyDataSetChanged redraws them.
            pagedJobs.addAll(jobs);
            // The comparison uses the old pageId, and the increment happens whether or not it
            // holds.
            if (pageCount > pageId++)
            {
                // placeholder item (no merchant_id) shown as the "loading more" row
                JobListItem jobListItem = new JobListItem();
                jobListItem.merchant_id = null;
                pagedJobs.add(jobListItem);
            }
            jobAdapter.notifyDataSetChanged();

        }

    }

    /**
     * Each row either shows a job or, for the placeholder, a loading row that also asks for the
     * next page.
     */
    class JobListAdapter extends ArrayAdapter<JobListItem>
    {

        LayoutInflater inflater;
        int layoutResId;

        public JobListAdapter(Context context, int layoutResourceId, List<JobListItem> objects)
        {
            super(context, layoutResourceId, objects);
            layoutResId = layoutResourceId;
            this.inflater = getLayoutInflater();

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            final JobListItem jobItem = getItem(position);
            if (convertView == null)
            {
                convertView = inflater.inflate(layoutResId, parent, false);

            }
            TextView tvDate = ViewHolder.get(convertView, R.id.tvDetailTime);
            TextView tvPosition = ViewHolder.get(convertView, R.id.tvCompanyName);
            TextView tvJobName = ViewHolder.get(convertView, R.id.tvPositionName);
            TextView tvSalary = ViewHolder.get(convertView, R.id.tvHeadCount);
            TextView tvMoney = ViewHolder.get(convertView, R.id.tvSalary);
            TextView tvUnit = ViewHolder.get(convertView, R.id.tvSalaryUnit);
            TextView tvDist = ViewHolder.get(convertView, R.id.tvDist);
            TextView tvFlag = ViewHolder.get(convertView, R.id.tvFlag);

            ImageView ivJobPhoto = ViewHolder.get(convertView, R.id.ivPositionPhoto);
            System.out.println("bean.job_id=" + jobItem.job_id);

            // Any item whose merchant_id is null is drawn as the loading row.
            if (jobItem.merchant_id == null)
            {
                // getView can run more than once for the same placeholder row, but only one
                // request is posted until its response arrives.
                if (!isLoadingMore)
                {
                    isLoadingMore = true;
                    requestBrandIndex();
                }
                // Rows are reused, so both sections are set in each branch to clear what an
                // earlier item left.
                convertView.findViewById(R.id.llShowContent).setVisibility(View.GONE);
                convertView.findViewById(R.id.llBottomloading).setVisibility(View.VISIBLE);
            }
            else
            {

                convertView.findViewById(R.id.llShowContent).setVisibility(View.VISIBLE);
                convertView.findViewById(R.id.llBottomloading).setVisibility(View.GONE);
                tvJobName.setText(jobItem.job_title);
                tvPosition.setText(jobItem.merchant_title);
                tvDate.setText(jobItem.base_treatment);
                tvDist.setText(jobItem.dist + jobItem.dist_unit);
                // A head_count of "0" shows "若干" in place of a number. Otherwise the count is
                // followed by "名". head_count must not be null here.
                if (jobItem.head_count.equals("0"))
                {
                    tvSalary.setText("若干");
                }
                else
                {
                    tvSalary.setText(jobItem.head_count + "名");
                }
                // Only is_apply == 1 shows the applied stamp, and any other value hides it.
                if (jobItem.is_apply == 1)
                {
                    tvFlag.setVisibility(View.VISIBLE);
                    tvFlag.setBackgroundResource(R.drawable.stamp_apply_small);
                }
                else
                {
                    tvFlag.setVisibility(View.GONE);
                }

                tvMoney.setText(jobItem.sub_title);

                imageLoader.displayImage(jobItem.logo, ivJobPhoto, imageOptions);

                final TextView tvMoreNearBy = ViewHolder.get(convertView, R.id.tvNearByMore);
                final RelativeLayout rlNearByMore = ViewHolder.get(convertView, R.id.rl_more);
                // The more-positions row is hidden when position_count is empty, "0" or "1". A
                // value of "3", for example, shows position_count_title.
                if (TextUtils.isEmpty(jobItem.position_count) || TextUtils.equals(jobItem.position_count, "0")
                        || TextUtils.equals(jobItem.position_count, "1"))
                {
                    rlNearByMore.setVisibility(View.GONE);
                }
                else
                {
                    rlNearByMore.setVisibility(View.VISIBLE);
                    tvMoreNearBy.setText(jobItem.position_count_title);
                }
                // Opens the store list for this position within the same brand.
                rlNearByMore.setOnClickListener(new View.OnClickListener()
                {

                    @Override
                    public void onClick(View v)
                    {
                        Intent intent = new Intent(MerchantActivityNew.this, MoreBrandMechantListActtivity.class);
                        intent.putExtra("positionid", jobItem.position_id);
                        intent.putExtra("brandId", brandId);
                        startActivity(intent);
                    }
                });
                convertView.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        JobListItem bean = jobItem;
                        try
                        {
                            // A null cache, or an empty one, is replaced with a new list before
                            // the duplicate check.
                            if (cachedJobs == null || cachedJobs.isEmpty())
                            {
                                cachedJobs = new ArrayList<JobListItem>();
                            }
                            boolean isEmpty = true;
                            // Compares by job_id, and entries whose job_id is null or empty never
                            // match, so a job is added only once.
                            for (int i = 0; i < cachedJobs.size(); i++)
                            {
                                if (cachedJobs.get(i) != null && !TextUtils.isEmpty(cachedJobs.get(i).job_id)
                                        && cachedJobs.get(i).job_id.equals(bean.job_id))
                                {
                                    isEmpty = false;
                                    break;
                                }
                            }
                            if (isEmpty)
                            {
                                cachedJobs.add(bean);
                            }
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                        // Stores the company title in the shared map together with the merchant
                        // title taken from the intent.
                        map.put("company_title", bean.company_title + "(" + merchantTitle + ")");

                        // The whole list is written back on each tap, and onResume reloads it
                        // after the detail screen closes.
                        mCache.put("jobListItems", (Serializable) cachedJobs);
                        Bundle bundle = new Bundle();
                        bundle.putString("jobId", bean.job_id);
                        bundle.putString("merchant_id", bean.merchant_id);
                        openActivity(JobDetailActivityNewFrist.class, bundle);
                    }
                });
            }
            return convertView;
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onResume()
    {
        super.onResume();
        // A null read, such as when nothing has been saved yet, becomes an empty list at 388, so
        // the click handler starts from a list.
        cachedJobs = (List<JobListItem>) mCache.getAsObject("jobListItems");
        if (cachedJobs == null)
        {
            cachedJobs = new ArrayList<JobListItem>();
        }

    }
}
