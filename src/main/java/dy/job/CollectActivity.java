/*
 * Shows the user's collected jobs as a paged list. onCreate requests page 1 with the current
 * coordinates. responseHandler either passes the reply to appendJobs or shows the empty notice.
 * appendJobs keeps jobs as the adapter's backing list and adds a placeholder row while more pages
 * remain. When getView draws that row it calls loadJobs for the next page, and loadingMore keeps a
 * single request in flight. Tapping a real row opens the job detail screen.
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
import dy.bean.CollectJobResp;
import dy.bean.JobListItem;
import dy.controller.CommonController;
import dy.util.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏
 */
public class CollectActivity extends BaseActivity {
	private MyApplication app;
	private TextView titleText;
	private RelativeLayout emptyLayout; 
	private TextView emptyText;
	private BootstrapButton emptyButton;
	private ListView jobList;
	private CollectJobAdapter jobAdapter;
	/**
	 * Items from the latest reply only; replaced on every page.
	 */
	private List<JobListItem> loadedJobs;
	/**
	 * Every row shown, including the trailing placeholder; this is also the adapter's backing
	 * list.
	 */
	private List<JobListItem> jobs;
	private DisplayImageOptions imageOptions;
	public Context context;
	
	/**
	 * Next page to request, starting at 1; it advances only in appendJobs after a page with data.
	 */
	private int pageIndex = 1;
	/**
	 * Total pages, computed once from the first successful page; 0 means not yet known.
	 */
	private int pageCount = 0;
	/**
	 * Set when the placeholder row triggers a request and cleared on every reply, so a footer
	 * redrawn while waiting does not request the same page twice.
	 */
	private boolean loadingMore = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = (MyApplication)getApplication();
		
		imageOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.default_job_photo)
		.showImageForEmptyUri(R.drawable.default_job_photo)
		.showImageOnFail(R.drawable.default_job_photo)
		.cacheInMemory(true)
		.cacheOnDisc(true)		
		.build();
		loadJobs();
	}
	
	@Override
	public void loadViewLayout() {
		setContentView(R.layout.collect_fragment);
	}

	@Override
	public void init() {	
		titleText = (TextView)findViewById(R.id.tvTop);
		titleText.setText("收藏");
		jobList = (ListView)findViewById(R.id.lvPulbishPosition);
		findViewById(R.id.ivBack).setVisibility(View.VISIBLE);
		findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CollectActivity.this.finish();
			}
		});
		emptyLayout = (RelativeLayout)findViewById(R.id.rlDefault);
		emptyText = (TextView)findViewById(R.id.tvDefaultMention);
		emptyText.setText("暂无收藏");
		emptyButton = (BootstrapButton)findViewById(R.id.btnDefaultMention);
		emptyButton.setVisibility(View.GONE);
	}
	
	/**
	 * 加载收藏数据
	 */
	private void loadJobs() {
		// The same pageIndex is sent again after a failed or empty reply, since it advances only
		// in appendJobs.
		map.put("pageId", pageIndex + "");
		map.put("user_lat", app.curLat + "");
		map.put("user_lng", app.curLng + "");
		CommonController.getInstance().post("https://api.xiaomei.net.cn/UserV3/getCollectListV3", 
				map, this, pageIndex, responseHandler, CollectJobResp.class);
	}
	
	/**
	 * 加载载数据完成后的数据处理
	 */
	private Handler responseHandler = new Handler() {
		public void handleMessage(Message msg) {
			CollectJobResp response = (CollectJobResp)msg.obj;
			// Cleared before anything else, so after a failed or empty reply a later redraw of the
			// placeholder can request again.
			loadingMore = false;
			if (response.success == 1) {
				// A successful reply with no items is shown like a failure: the list is hidden and
				// the empty notice shown, unless rows are already loaded.
				if (response.list != null && response.list.size() > 0) {
					jobList.setVisibility(View.VISIBLE);
					emptyLayout.setVisibility(View.GONE);					
					appendJobs(response);
				} else if (jobs == null || jobs.isEmpty()) {
					jobList.setVisibility(View.GONE);
					emptyLayout.setVisibility(View.VISIBLE);
				}
			} else if (jobs == null || jobs.isEmpty()) {
				jobList.setVisibility(View.GONE);
				emptyLayout.setVisibility(View.VISIBLE);
			}
		};
	};
	
	/**
	 * 将加载的新收藏展示到列表
	 * @param response
	 */
	private void appendJobs(CollectJobResp response) {
		if (loadedJobs == null) {
			loadedJobs = new ArrayList<JobListItem>();
		}
		if (jobs == null) {
			jobs = new ArrayList<JobListItem>();
		}
		// pageCount is computed once as total divided by 10, rounded up. Example: total 25 gives
		// (25-1)/10+1 = 3. If the reply's pageCount is 0, pageCount stays 0 and nothing is
		// appended.
		if (pageCount == 0 && response.pageInfo.pageCount != 0) {
			pageCount = (response.pageInfo.total - 1) / 10 + 1;
		}
		loadedJobs.clear();
		loadedJobs = response.list;
		// The adapter is built once around jobs, so later pages need only notifyDataSetChanged.
		if (jobAdapter == null) {
			jobAdapter = new CollectJobAdapter(this, R.layout.fix_job_list_item, jobs);
			jobList.setAdapter(jobAdapter);
		}
		if (pageCount != 0) {
			// After page 1, the last row is the placeholder added for the previous page. It is
			// removed through the adapter, which removes it from jobs, before the new items are
			// added.
			if (pageIndex != 1) {
				jobAdapter.remove(jobAdapter.getItem(jobAdapter.getCount() - 1));
			}
			jobs.addAll(loadedJobs);
			// Post-increment: the check uses the page just loaded, then pageIndex moves on.
			// Example: with pageCount 3, after page 1 the check 3 > 1 holds, pageIndex becomes 2
			// and a placeholder is added; after page 3 the check 3 > 3 fails and no placeholder
			// remains.
			if (pageCount > pageIndex++) {
				JobListItem item = new JobListItem();
				item.id = null;
				jobs.add(item);
			}
			jobAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Binds each job to the row layout and switches a row between its content area and its loading
	 * footer, depending on job_id.
	 */
	class CollectJobAdapter extends ArrayAdapter<JobListItem> {
		int layoutResId;
		LayoutInflater inflater;
		
		public CollectJobAdapter(Context context, int layoutResId, List<JobListItem> objects) {
			super(context, layoutResId, objects);
			this.layoutResId = layoutResId;
			inflater = getLayoutInflater();
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final JobListItem job = getItem(position);
			
			if (null == convertView) {
				convertView = inflater.inflate(layoutResId, parent, false);
			}
			
			TextView salary = (TextView)ViewHolder.get(convertView, R.id.tvSalary);
			TextView subTitle = (TextView)ViewHolder.get(convertView, R.id.tvSubTitle);
			TextView jobInfo = (TextView)ViewHolder.get(convertView, R.id.tvJobInfo);
			TextView title = (TextView)ViewHolder.get(convertView, R.id.tvTitle);
			TextView dist = (TextView)ViewHolder.get(convertView, R.id.tvDist);
			TextView name = (TextView)ViewHolder.get(convertView, R.id.tvName);
			ImageView positionPhoto = (ImageView)ViewHolder.get(convertView, R.id.ivPositionPhoto);
			
			// A row with a job_id is a real job; any other row is the loading footer.
			if (job.job_id != null) {
				convertView.findViewById(R.id.llShowContent).setVisibility(View.VISIBLE);
				convertView.findViewById(R.id.llBottomloading).setVisibility(View.GONE);
			}else {
				// 底部加载项出现时加载下一页
				if (!loadingMore) {
					loadingMore = true;
					loadJobs();
				}
				convertView.findViewById(R.id.llShowContent).setVisibility(View.GONE);
				convertView.findViewById(R.id.llBottomloading).setVisibility(View.VISIBLE);
			}
			
			// Text and image binding also runs for the placeholder row, but its content area is
			// hidden.
			imageLoader.displayImage(job.logo, positionPhoto, imageOptions);
			title.setText(job.job_title);
			salary.setText(job.base_treatment);
			subTitle.setText(job.sub_title);
			dist.setText(job.dist);
			jobInfo.setText(job.company_title);
			name.setText(job.job_title_mini);
			if (TextUtils.equals(job.logo_type, "industry")) {
				name.setVisibility(View.VISIBLE);
			} else {
				name.setVisibility(View.GONE);
			}
			
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The loading placeholder row has no job_id and opens nothing.
					if (job.job_id == null) {
						return;
					}
					Intent intent = new Intent(CollectActivity.this, JobDetailActivityNewFrist.class);
					intent.putExtra("jobId", job.job_id);
					intent.putExtra("merchant_id", job.merchant_id);
					CollectActivity.this.startActivity(intent);
				}
			});
			
			return convertView;
		}
	}
}
