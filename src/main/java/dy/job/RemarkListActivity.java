/*
 * Shows the user's favourite jobs as a paged list fetched with the stored location.
 * loadCollectList posts for currentPage, and responseHandler passes non-empty pages to appendJobs.
 * appendJobs adds each page to displayList with a trailing placeholder while more pages remain.
 * When the adapter renders that placeholder it requests the next page, and requestedPage stops
 * repeat requests for the same page. Tapping a real job adds it once to selectedJobs, caches that
 * list and opens the job's detail screen.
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
import com.nostra13.universalimageloader.core.ImageLoader;

import dy.bean.FastInterviewListResp;
import dy.bean.JobListItem;
import dy.controller.CommonController;
import dy.util.ScreenManager;
import dy.util.SharedPreferenceUtil;
import dy.util.ViewHolder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 收藏职位列表
 */

public class RemarkListActivity extends BaseActivity {

    protected ImageLoader imageLoader = ImageLoader.getInstance();

    private ListView listView;


    private TextView titleView;

    private RelativeLayout emptyLayout;

    private TextView emptyText;

    private BootstrapButton emptyButton;

    /**
     * Holds only the most recently received page; displayList is what accumulates everything
     * shown.
     */
    private List<JobListItem> jobList;

    /**
     * Backs the adapter. Besides jobs it may end with one placeholder item showing that another
     * page is still to load.
     */
    private List<JobListItem> displayList;
    private JobListAdapter adapter;
    /**
     * Next page to request, starting at 1; appendJobs advances it after each page it shows.
     */
    private int currentPage = 1;

    /**
     * Last page requested by reaching the placeholder; 0 until that first happens.
     */
    private int requestedPage = 0;

    /**
     * Set from the first response whose pageInfo.num is nonzero. While it stays 0, appendJobs adds
     * nothing to the list.
     */
    private int totalPages = 0;

    private DisplayImageOptions displayOptions;

    private ImageView rightImage, backImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 添加Activity到堆栈
        ScreenManager.getScreenManager().pushActivity(this);
        // 使用ImageLoader之前初始化
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_job_photo).showImageForEmptyUri(R.drawable.default_job_photo)
                .showImageOnFail(R.drawable.default_job_photo).cacheInMemory(true)
                .cacheOnDisc(true).build();
        // The first page is requested as soon as the activity is created.
        loadCollectList();
    }

    /**
     * Turns one response into visible rows. It creates the lists and the adapter on first use, and
     * it takes the page count only once.
     */
    private void appendJobs(FastInterviewListResp jobListResp) {
        if (jobList == null) {
            jobList = new ArrayList<JobListItem>();
        }
        if (displayList == null) {
            displayList = new ArrayList<JobListItem>();
        }
        if (totalPages == 0) {
            if (jobListResp.pageInfo.num != 0) {
                totalPages = jobListResp.pageInfo.pageCount;
            }
        }
        jobList.clear();
        jobList = jobListResp.list;

        if (adapter == null) {
            adapter = new JobListAdapter(this, R.layout.fix_job_list_item, displayList);
            listView.setAdapter(adapter);
        }
        // With pageCount 3: page 1 adds its jobs and a placeholder, and currentPage becomes 2.
        // Page 2 removes that placeholder, adds its jobs and a new placeholder, and currentPage
        // becomes 3. Page 3 removes the placeholder and adds its jobs with none after them, since
        // 3 > 3 fails.
        if (totalPages != 0) {
            // 当页码大于1时候，移除最后一项的加载更多
            if (currentPage != 1) {
                // The placeholder from the previous page is always the last item, so dropping the
                // last item removes it before the new jobs are added.
                adapter.remove(adapter.getItem(adapter.getCount() - 1));
            }
            displayList.addAll(jobList);
            // The post-increment compares before advancing, so a placeholder is added only while
            // pages remain after the current one.
            if (totalPages > currentPage++) {
                JobListItem jobListItem = new JobListItem();
                jobListItem.id = null;
                displayList.add(jobListItem);
            }
            adapter.notifyDataSetChanged();
        }
    }

    private List<JobListItem> selectedJobs;

    /**
     * 加载收藏的职位列表
     */
    private void loadCollectList() {
        // Uses the location saved under "curLat" and "curLng" so each favourite can be listed with
        // its distance.
        map.put("user_lat", "" + SharedPreferenceUtil.getInfoString(this,"curLat"));
        map.put("user_lng", "" + SharedPreferenceUtil.getInfoString(this,"curLng"));
        CommonController.getInstance().post("http://api.app.example/UserV3/getCollectListV3", map, this, currentPage, responseHandler, FastInterviewListResp.class);
    }

    /**
     * An empty or failed response switches to the empty message only when nothing has been shown
     * yet. A later page that fails or comes back empty leaves the loaded jobs visible.
     */
    private Handler responseHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            FastInterviewListResp jobListResp = (FastInterviewListResp) msg.obj;
            if (jobListResp.success == 1) {
                if (jobListResp.list != null && jobListResp.list.size() > 0) {
                    appendJobs(jobListResp);
                    listView.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.GONE);
                } else if (displayList == null || displayList.isEmpty()) {
                    listView.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            } else if (displayList == null || displayList.isEmpty()) {
                listView.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            }
        }
    };


    @Override
    public void init() {

        listView = (ListView) findViewById(R.id.lvMerchant);
        rightImage = (ImageView) findViewById(R.id.ivRight);
        backImage = (ImageView) findViewById(R.id.ivBack);
        titleView = (TextView) findViewById(R.id.tvTop);
        titleView.setText("收藏职位");
        rightImage.setVisibility(View.GONE);
        backImage.setVisibility(View.VISIBLE);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        emptyLayout = (RelativeLayout) findViewById(R.id.rlDefault);
        emptyText = (TextView) findViewById(R.id.tvDefaultMention);
        emptyButton = (BootstrapButton) findViewById(R.id.btnDefaultMention);
        emptyText.setText("暂无收藏记录");
        emptyButton.setVisibility(View.GONE);

    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.chance_list_activity);
    }

    /**
     * Renders displayList rows. It shows either the job content or the bottom loading row,
     * depending on whether the item is a real job.
     */
    class JobListAdapter extends ArrayAdapter<JobListItem> {

        int layoutId;
        LayoutInflater inflater;

        public JobListAdapter(Context context, int resource, List<JobListItem> list) {
            super(context, resource, list);
            layoutId = resource;
            inflater = getLayoutInflater();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final JobListItem jobListItem = getItem(position);
            if (convertView == null) {
                convertView = inflater.inflate(layoutId, parent, false);
            }

            TextView salaryView = ViewHolder.get(convertView, R.id.tvSalary); //职位薪酬
            TextView subTitleView = ViewHolder.get(convertView, R.id.tvSubTitle);
            TextView jobInfoView = ViewHolder.get(convertView, R.id.tvJobInfo);
            TextView titleView = ViewHolder.get(convertView, R.id.tvTitle);
            TextView distView = ViewHolder.get(convertView, R.id.tvDist);       //与用户距离
            TextView tvName = ViewHolder.get(convertView, R.id.tvName);
            ImageView ivPosition = ViewHolder.get(convertView, R.id.ivPositionPhoto);

            // job_id 为空的项是“加载更多”占位项
            boolean isItem = jobListItem.job_id!=null || !TextUtils.isEmpty(jobListItem.job_id);

            if (isItem) {
                convertView.findViewById(R.id.llShowContent).setVisibility(View.VISIBLE);
                convertView.findViewById(R.id.llBottomloading).setVisibility(View.GONE);
            } else {
                // getView can run many times for the same placeholder. Comparing with
                // requestedPage makes sure each page is requested only once.
                if (requestedPage != currentPage) {
                    requestedPage = currentPage;
                    loadCollectList();
                }
                convertView.findViewById(R.id.llShowContent).setVisibility(View.GONE);
                convertView.findViewById(R.id.llBottomloading).setVisibility(View.VISIBLE);
            }
            // Fields are bound even for the placeholder, whose content block is hidden anyway.
            imageLoader.displayImage(jobListItem.logo, ivPosition, displayOptions);
            titleView.setText(jobListItem.job_title);
            salaryView.setText(jobListItem.base_treatment);
            subTitleView.setText(jobListItem.sub_title);
            distView.setText(jobListItem.dist);
            jobInfoView.setText(jobListItem.company_title);
            tvName.setText(jobListItem.job_title_mini);
            // The short title under the logo is shown only when logo_type is "industry".
            if (TextUtils.equals(jobListItem.logo_type, "industry")) {
                tvName.setVisibility(View.VISIBLE);
            } else {
                tvName.setVisibility(View.GONE);
            }

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Looks the item up again by position and ignores taps on the placeholder row.
                    if (displayList.get(position).job_id == null) {
                        return;
                    }
                    JobListItem jobListItem = displayList.get(position);
                    try {
                        // Tapping job "A", then "B", then "A" again leaves selectedJobs as [A, B],
                        // because matching is by job_id. An empty list is replaced with a new one
                        // before the check.
                        if (selectedJobs == null || selectedJobs.isEmpty()) {
                            selectedJobs = new ArrayList<JobListItem>();
                        }
                        boolean notExist = true;
                        for (int i = 0; i < selectedJobs.size(); i++) {
                            if (selectedJobs.get(i) != null && !TextUtils.isEmpty(selectedJobs.get(i).job_id)) {
                                if (selectedJobs.get(i).job_id.equals(jobListItem.job_id)) {
                                    notExist = false;
                                    break;
                                } else {
                                    continue;
                                }
                            }
                        }

                        if (notExist) {
                            selectedJobs.add(jobListItem);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The whole selection list is cached under "jobListItems" on every tap, before
                    // the detail screen opens with the job id and merchant id.
                    mCache.put("jobListItems", (Serializable) selectedJobs);
                    Intent intent = new Intent(RemarkListActivity.this, JobDetailActivityNewFrist.class);
                    intent.putExtra("jobId", jobListItem.job_id);
                    intent.putExtra("merchant_id", jobListItem.merchant_id);
                    startActivity(intent);
                }
            });
            return convertView;
        }
    }
}
