/*
 * Lists every job of one store: posts the merchant_id from the launching intent to the merchant
 * job list endpoint and binds the returned jobs through JobAdapter, or shows an empty-state layout
 * when there are none. Tapping a job records it, deduplicated by job_id, in the list cached under
 * "jobListItems", which onResume reloads, and then opens the job detail screen.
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

import dy.bean.JobListItem;
import dy.bean.PinJobListResp;
import dy.controller.CommonController;
import dy.util.MentionUtil;
import dy.util.ViewHolder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PinJobListActivity extends BaseActivity {

	private TextView titleView;
	private ImageView backButton;
	private ListView listView;
	private RelativeLayout emptyLayout;
	private BootstrapButton defaultButton;
	/**
	 * Viewed-jobs list shared with PinDetailActivity through the mCache key "jobListItems".
	 */
	private List<JobListItem> jobListItems;
	private DisplayImageOptions imageOptions;
	
	private Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			// The response is used only in this call and never kept in a field.
			PinJobListResp resp = (PinJobListResp)msg.obj;
			if (resp.code == 1) {
				// A successful but null or empty job_list swaps the list for the empty layout,
				// whose button init has hidden.
				if (resp.data.job_list != null && resp.data.job_list.size() > 0) {
					showJobs(resp);
				}else{
					listView.setVisibility(View.GONE);
					emptyLayout.setVisibility(View.VISIBLE);
				}
			}else{
				MentionUtil.showToast(PinJobListActivity.this, resp.msg);
			}
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		String brandTitle = getIntent().getStringExtra("brand_title");
		// Sets the heading to the brand_title extra, in place of the fixed text from init.
		titleView.setText(brandTitle);
		String merchantId = getIntent().getStringExtra("merchant_id");
		// Only merchant_id is posted; the result reaches handler as a PinJobListResp.
		map.put("merchant_id", merchantId);
		CommonController.getInstance().postWithAK("http://api.example/job/app/merchant/jobList", map, this, handler, PinJobListResp.class);
		
		imageOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.default_bg_400)
		.showImageForEmptyUri(R.drawable.default_bg_400)
		.showImageOnFail(R.drawable.default_bg_400)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.considerExifParams(true)
		.build();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Reloaded on every resume so taps on other screens are already known when deduplicating
		// here; a missing entry starts an empty list.
		jobListItems = (List<JobListItem>) mCache.getAsObject("jobListItems");
	if (jobListItems == null) {
			jobListItems = new ArrayList<JobListItem>();
		}
	}

	@Override
	public void init() {
		titleView = (TextView) findViewById(R.id.tvTop);
		backButton = (ImageView) findViewById(R.id.ivBack);
		titleView.setText("全部门店");
		backButton.setVisibility(View.VISIBLE);
		
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		
		listView = (ListView)findViewById(R.id.lvPin);
		View v = getLayoutInflater().inflate(R.layout.pin_all_head, null);
		// The header is added in init, before showJobs sets the adapter.
		listView.addHeaderView(v);
		emptyLayout = (RelativeLayout) findViewById(R.id.rlDefault);
		defaultButton = (BootstrapButton) findViewById(R.id.btnDefaultMention);
		defaultButton.setVisibility(View.GONE);
	}
	
	private void showJobs(PinJobListResp resp) {
		if (resp == null) {
			return;
		}
		
		JobAdapter adapter = new JobAdapter(this, R.layout.job_list_item_fixed, resp.data.job_list);
		listView.setAdapter(adapter);
	}
	
	@Override
	public void loadViewLayout() {
		setContentView(R.layout.pin_alljob_activity);
	}
	
	/**
	 * Binds each job exactly as JobListAdapter does in PinDetailActivity, using the same item
	 * layout and the same tap handling.
	 */
	class JobAdapter extends ArrayAdapter<JobListItem>{

		int layoutRes;
		LayoutInflater inflater; 
 	public JobAdapter(Context context, int layoutRes,
				List<JobListItem> objects) {
			super(context, layoutRes, objects);
			this.layoutRes = layoutRes;
			this.inflater = getLayoutInflater();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final JobListItem jobItem = getItem(position);
			if (convertView == null) {
				convertView = inflater.inflate(layoutRes, parent, false);
			}
			
			TextView titleView = ViewHolder.get(convertView, R.id.tvTitle);
			TextView headCountView = ViewHolder.get(convertView, R.id.tvHeadCount);
			TextView salaryView = ViewHolder.get(convertView, R.id.tvSalary);
			TextView mtitleView = ViewHolder.get(convertView, R.id.tvSubtitle);
			TextView addressView = ViewHolder.get(convertView, R.id.tvAddress);
			TextView distView = ViewHolder.get(convertView,R.id.tvDist);
			
			ImageView positionImage = ViewHolder.get(convertView, R.id.ivPositionPhoto);
			titleView.setText(jobItem.title);
			addressView.setText(jobItem.m_title);
			mtitleView.setText(jobItem.content);
			distView.setText(jobItem.base_treatment_unit);
			
			salaryView.setText(jobItem.salary);
			headCountView.setText(jobItem.head_count + "名");
			distView.setText(jobItem.dist);
			imageLoader.displayImage(jobItem.logo, positionImage, imageOptions);
			
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					try {

						// A null or empty cached list is replaced by a new ArrayList.
						if (jobListItems == null || jobListItems.isEmpty()) {
							jobListItems = new ArrayList<JobListItem>();
						}

						boolean isAdded = false;
						// A job counts as already added only when an entry has a non-empty job_id
						// equal to the tapped one.
						for (int i = 0; i < jobListItems.size(); i++) {
							if ((jobListItems.get(i) != null)
									&& (!TextUtils.isEmpty(jobListItems.get(i).job_id))
									&& (jobListItems.get(i).job_id.equals(jobItem.job_id))) {
								isAdded = true;
								break;
							} else {
								isAdded = false;
							}
						}

						if (!isAdded) {
							jobListItems.add(jobItem);
						}

					} catch (Exception e) {
						e.printStackTrace();
					}

					// Written back even if the lookup threw, then the detail screen opens with
					// jobId and merchant_id.
					mCache.put("jobListItems",
							(Serializable) jobListItems);
					Intent intent = new Intent(PinJobListActivity.this, JobDetailActivityNewFrist.class);
					intent.putExtra("jobId", jobItem.job_id);
					intent.putExtra("merchant_id", jobItem.merchant_id);
					startActivity(intent);
				}
			});

			return convertView;
		}
	}

}
