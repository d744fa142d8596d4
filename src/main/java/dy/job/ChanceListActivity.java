/*
 * Lists recommended jobs for the lazy_id passed in the intent, loading them page by page from the
 * getLazyModeJobListV2 endpoint. loadList posts the current pageId, the handler passes non-empty
 * replies to bindList, and bindList appends the rows to dataList, which the adapter shares,
 * followed by a placeholder row while pages remain. When the adapter draws that placeholder it
 * requests the next page, and requestedPageId keeps a page from being requested twice. Tapping a
 * real row records the job in a de-duplicated list saved to the activity's cache and opens the job
 * detail screen.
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

public class ChanceListActivity extends BaseActivity {
    private ImageView backButton;
    private ImageView rightButton;
    private TextView titleView;
    private JobListAdapter adapter;
    private ListView listView;
    private DisplayImageOptions imageOptions;
    private RelativeLayout defaultLayout;
    private TextView defaultMention;
    private BootstrapButton defaultButton;
    /**
     * Next page to request; bindList advances it after each page it binds.
     */
    private int pageId = 1;
    /**
     * Total pages, taken from the first reply whose pageInfo.num is non-zero; 0 means not yet
     * known.
     */
    private int pageCount = 0;
    /**
     * Last page requested by the placeholder row; it starts at 1 because onCreate requests page 1
     * itself.
     */
    private int requestedPageId = 1;
    private List<JobListItem> items;
    /**
     * Rows behind the adapter, placeholder included; ArrayAdapter keeps this very list, so
     * adapter.remove changes it too.
     */
    private List<JobListItem> dataList;
    /**
     * Jobs opened from this screen, unique by job_id.
     */
    private List<JobListItem> cachedItems;
    private String lazyId;
    
    /**
     * Hides the inherited imageLoader field; both hold ImageLoader.getInstance().
     */
    protected ImageLoader imageLoader = ImageLoader.getInstance();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenManager.getScreenManager().pushActivity(ChanceListActivity.this);
        // getStringExtra gives null when the extra is missing, and loadList then sends that null
        // as lazymode_id.
        lazyId = getIntent().getStringExtra("lazy_id");
        
        // One options object serves every row: the default job photo shows while loading, for an
        // empty URI and on failure, and images are cached in memory and on disk.
        imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_job_photo)//
                .showImageForEmptyUri(R.drawable.default_job_photo) //
                .showImageOnFail(R.drawable.default_job_photo).cacheInMemory(true) //
                .cacheOnDisc(true).build();
        
        // Runs after super.onCreate, so the views from init are bound before the reply arrives.
        loadList();
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            FastInterviewListResp fastInterviewListResp = (FastInterviewListResp) msg.obj;
            // The empty view appears only while no rows are loaded; once rows exist, a failed or
            // empty reply changes nothing, so the loading row stays and no further request is made
            // for that page.
            if (fastInterviewListResp.success == 1) {
                if (fastInterviewListResp.list != null && fastInterviewListResp.list.size() > 0) {
                    bindList(fastInterviewListResp);
                    listView.setVisibility(View.VISIBLE);
                    defaultLayout.setVisibility(View.GONE);
                } else if (dataList == null || dataList.isEmpty()) {
                    listView.setVisibility(View.GONE);
                    defaultLayout.setVisibility(View.VISIBLE);
                }
            } else if (dataList == null || dataList.isEmpty()) {
                listView.setVisibility(View.GONE);
                defaultLayout.setVisibility(View.VISIBLE);
            }

        }
    };

    private void bindList(FastInterviewListResp fastInterviewListResp) {// 绑定列表
        if (items == null) {
            items = new ArrayList<JobListItem>();
        }
        if (dataList == null) {
            dataList = new ArrayList<JobListItem>();
        }
        // Until pageCount is known the block below is skipped, so nothing is appended, though the
        // empty adapter is still attached.
        if (pageCount == 0 && fastInterviewListResp.pageInfo.num != 0) {
            pageCount = fastInterviewListResp.pageInfo.pageCount;
        }
        items.clear();
        items = fastInterviewListResp.list;
        // Created once around dataList; later pages reach it through the shared list and
        // notifyDataSetChanged.
        if (adapter == null) {
            adapter = new JobListAdapter(ChanceListActivity.this, R.layout.fix_job_list_item, dataList);
            listView.setAdapter(adapter);
        }
        if (pageCount != 0) {
            // From the second page on, the last row is the placeholder added by the previous bind,
            // so it is removed before the new rows go in.
            if (pageId != 1) {
                adapter.remove(adapter.getItem(adapter.getCount() - 1));
            }
            dataList.addAll(items);
            // The post-increment compares first and then always advances pageId: with pageCount 3,
            // page 1 gives 3 > 1 and adds a placeholder (pageId 2), page 2 gives 3 > 2 and adds
            // another (pageId 3), and page 3 gives 3 > 3 false, so the list ends without one
            // (pageId 4).
            if (pageCount > pageId++) {
                // placeholder item shown as the "loading more" row
                JobListItem jobListItem = new JobListItem();
                jobListItem.id = null;
                dataList.add(jobListItem);
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * load list data
     */
    private void loadList() {

        // The inherited map is reused, so each call overwrites the same three keys, with pageId
        // sent as text.
        map.put("uid", SharedPreferenceUtil.getInfoString(ChanceListActivity.this, "userId"));
        map.put("lazymode_id", lazyId);
        map.put("pageId", pageId + "");
        
        CommonController.getInstance().post("http://api.recruit.example/FastRecruit/getLazyModeJobListV2", map, ChanceListActivity.this,
        		pageId, handler, FastInterviewListResp.class);
    }

    @Override
    public void init() {
        listView = (ListView) findViewById(R.id.lvMerchant);
        rightButton = (ImageView) findViewById(R.id.ivRight);
        backButton = (ImageView) findViewById(R.id.ivBack);
        titleView = (TextView) findViewById(R.id.tvTop);
        titleView.setText("推荐列表");
        rightButton.setVisibility(View.GONE);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChanceListActivity.this.finish();
            }
        });
        defaultLayout = (RelativeLayout) findViewById(R.id.rlDefault);
        defaultMention = (TextView) findViewById(R.id.tvDefaultMention);
        defaultButton = (BootstrapButton) findViewById(R.id.btnDefaultMention);
        defaultMention.setText("暂无推荐记录");
        defaultButton.setVisibility(View.GONE);

    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.chance_list_activity);
    }

    class JobListAdapter extends ArrayAdapter<JobListItem> {

        int layoutResId;
        LayoutInflater inflater;

        public JobListAdapter(Context context, int resource, List<JobListItem> objects) {
            super(context, resource, objects);
            this.layoutResId = resource;
            inflater = getLayoutInflater();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view;
            JobListItem item = getItem(position);
            if (convertView == null) {
                view = inflater.inflate(layoutResId, parent, false);
            } else {
                view = convertView;
            }
            TextView tvSalary = (TextView) ViewHolder.get(view, R.id.tvSalary);
            TextView tvSubTitle = (TextView) ViewHolder.get(view, R.id.tvSubTitle);
            TextView tvJobInfo = (TextView) ViewHolder.get(view, R.id.tvJobInfo);
            TextView tvTitle = (TextView) ViewHolder.get(view, R.id.tvTitle);
            TextView tvDist = (TextView) ViewHolder.get(view, R.id.tvDist);
            TextView tvName = (TextView) ViewHolder.get(view, R.id.tvName);
            ImageView ivPositionPhoto = (ImageView) ViewHolder.get(view, R.id.ivPositionPhoto);
            // Real rows carry a job_id; the placeholder has none and shows the loading footer in
            // place of the content.
            if (item.job_id!= null){
            	view.findViewById(R.id.llShowContent).setVisibility(View.VISIBLE);
                view.findViewById(R.id.llBottomloading).setVisibility(View.GONE);
            } else {
            	// Drawing the placeholder row starts loading the next page, once per page.
            	if (requestedPageId != pageId) {
            		// requestedPageId is set before loadList, so redrawing the same placeholder
            		// sends no duplicate request; pageId changes only when bindList handles a
            		// reply.
            		requestedPageId = pageId;
            		loadList();
            	}
                view.findViewById(R.id.llShowContent).setVisibility(View.GONE);
                view.findViewById(R.id.llBottomloading).setVisibility(View.VISIBLE);
            }
            // Also runs for the placeholder, whose empty logo falls back to the default photo
            // through imageOptions.
            imageLoader.displayImage(item.logo, ivPositionPhoto, imageOptions);

            tvTitle.setText(item.job_title);
            tvSalary.setText(item.base_treatment);
            tvSubTitle.setText(item.sub_title);
            tvDist.setText(item.dist);
            tvJobInfo.setText(item.company_title);
            tvName.setText(item.job_title);

            // TextUtils.equals accepts null, so a missing logo_type simply hides tvName.
            if(TextUtils.equals(item.logo_type, "industry")){
            	tvName.setVisibility(View.VISIBLE);
	        }else{
	        	tvName.setVisibility(View.GONE);
	        }

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {	

                	// Tapping the placeholder row, which has no job_id, does nothing.
                	if (dataList.get(position).job_id == null){
                		return;
                	}
                	
                    // Reads dataList at the captured position, which is the same entry getItem
                    // returned because the adapter wraps dataList.
                    final JobListItem jobListItem = dataList.get(position);

                    try {
                        // An empty list is replaced by a new empty one, which behaves the same as
                        // keeping it.
                        if (cachedItems == null || cachedItems.isEmpty()) {
                            cachedItems = new ArrayList<JobListItem>();
                        }
                        boolean isExistence = false;
                        for (int i = 0; i < cachedItems.size(); i++) {
                            // Entries without a job_id are skipped, so the equals call below never
                            // runs on a null job_id.
                            if(cachedItems.get(i) == null || TextUtils.isEmpty(cachedItems.get(i).job_id)){
                                continue;
                            }

                            if (cachedItems.get(i).job_id.equals(jobListItem.job_id)){
                                isExistence =  true;
                                break;
                            }
                        }
                        // The job is added only if no entry has the same job_id, so opening one
                        // job twice stores it once.
                        if (!isExistence) {
                            cachedItems.add(jobListItem);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // cache visited job items
                    mCache.put("jobListItems", (Serializable) cachedItems);

                    // By this point the whole cachedItems list has replaced the jobListItems cache
                    // entry, even if the block above threw; the detail screen gets the job and
                    // merchant ids as extras.
                    Intent intent = new Intent(ChanceListActivity.this, JobDetailActivityNewFrist.class);
                    intent.putExtra("jobId", jobListItem.job_id);
                    intent.putExtra("merchant_id", jobListItem.merchant_id);
                    startActivity(intent);
                }
            });
            return view;
        }
    }
}
