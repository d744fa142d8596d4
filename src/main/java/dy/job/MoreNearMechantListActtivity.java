/*
 * Lists nearby jobs for a position as a paged list with pull-to-refresh and load-on-scroll.
 * requestJobs posts the page number, the position, the job coordinates from the intent and the
 * saved city id. resultHandler ends any refresh or load-more state and passes successful pages to
 * showJobs. showJobs appends each page to loadedJobs and adds a placeholder item while pages
 * remain. The adapter requests the next page when it draws that placeholder.
 */
package dy.job;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.litesuits.http.log.HttpLog;
import com.zenroro.xiaomei.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import dy.bean.JobListItem;
import dy.bean.JobListResp;
import dy.controller.CommonController;
import dy.util.SharedPreferenceUtil;
import dy.util.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MoreNearMechantListActtivity extends BaseActivity {

	private ListView listView;
	private ImageView backButton;
	private TextView titleView;
	private DisplayImageOptions imageOptions;	
	private JobListAdapter jobAdapter;
	private SwipeRefreshLayout swipeLayout;

	private RelativeLayout defaultLayout;
	private TextView defaultText;
	private BootstrapButton defaultButton;
	/************* data *********************/
	private JobListResp jobListResp;
	private List<JobListItem> jobList;
	/**
	 * This list backs jobAdapter, so clearing it, adding to it or removing through the adapter all
	 * change the same rows.
	 */
	private List<JobListItem> loadedJobs;
	/**
	 * isRefreshing stops a second pull from sending another first-page request, and isLoadingMore
	 * stops each redraw of the placeholder from requesting the page again. resultHandler resets
	 * them when a reply arrives.
	 */
	private boolean isRefreshing=false;
	private boolean isLoadingMore=false;
	private String positionId;
	private String currentLng;
	private String currentLat;
	/**
	 * pageId is the page the next request asks for, and showJobs advances it. pageCount stays 0
	 * until a reply reports items, then holds the server's page total.
	 */
	private int pageId=1;
	private int pageCount=0;

	
	@Override
	public void loadViewLayout() {
		setContentView(R.layout.more_mechant_list_activity);
	}

	@Override
	public void init() {
		backButton=(ImageView)findViewById(R.id.ivBack);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		titleView=(TextView)findViewById(R.id.tvTop);
		titleView.setText("其他门店职位");
		listView=(ListView)findViewById(R.id.lvMerchant);
		
		defaultLayout=(RelativeLayout)findViewById(R.id.rlDefault);
		defaultText=(TextView)findViewById(R.id.tvDefaultMention);
		defaultButton=(BootstrapButton)findViewById(R.id.btnDefaultMention);
		defaultText.setText("门店信息");
		defaultButton.setVisibility(View.GONE);
		
		swipeLayout=(SwipeRefreshLayout)findViewById(R.id.swipe);
		swipeLayout.setColorSchemeColors(R.color.holo_blue_bright, 
                R.color.holo_orange_light, R.color.holo_green_light,
                R.color.holo_red_light);
		swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// The user's saved location goes into the shared request map here, so it is sent
				// with every later page request as well.
				map.put("user_lat", SharedPreferenceUtil.getInfoString(MoreNearMechantListActtivity.this, "curLat"));
				map.put("user_lng", SharedPreferenceUtil.getInfoString(MoreNearMechantListActtivity.this, "curLng"));
				if(!isRefreshing){	//防止重复请求
					isRefreshing=true;
					reloadJobs();
				}
				
			}
		});
	}

	private Handler resultHandler= new Handler(){
		@Override
		public void handleMessage(Message msg) {
			jobListResp=(JobListResp)msg.obj;
			isLoadingMore=false;
			// Clearing loadedJobs only for a refresh reply lets the new first page replace the old
			// rows instead of being appended. On failure the loaded rows stay, and the empty view
			// appears only when nothing has loaded.
			if(isRefreshing){
				if(loadedJobs!=null){
					loadedJobs.clear();
				}
				isRefreshing=false;
			}
			if (swipeLayout != null) {
				swipeLayout.setRefreshing(false);
			}
			if(jobListResp.success==1){	
				showJobs(jobListResp);
			}else if(loadedJobs==null||loadedJobs.isEmpty()){		
				listView.setVisibility(View.GONE);
				defaultLayout.setVisibility(View.VISIBLE);
			}
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imageOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.default_job_photo)
		.showImageForEmptyUri(R.drawable.default_job_photo)
		.showImageOnFail(R.drawable.default_job_photo)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.build();

		positionId=getIntent().getStringExtra("positionid");
		currentLng=getIntent().getStringExtra("currentlng");
		currentLat=getIntent().getStringExtra("currentlat");
		HttpLog.e("aab", SharedPreferenceUtil.getInfoString(this, "city_id"));
		
		requestJobs();
	}

	/**
	 * Worked example with pageCount 3. The first reply adds its items and a placeholder (3 > 1),
	 * leaving pageId 2. The second reply swaps the placeholder for its items plus a new
	 * placeholder, leaving pageId 3. The third swaps it for its items, and 3 > 3 fails, so no
	 * placeholder follows. If no reply reports items, nothing is added.
	 */
	private void showJobs(final JobListResp jobListResp){
		if(jobList==null){
			jobList=new ArrayList<JobListItem>();
		}
		if(loadedJobs==null){
			loadedJobs=new ArrayList<JobListItem>();
		}
		if(pageCount==0){
			if(jobListResp.pageInfo.num!=0){
				pageCount=jobListResp.pageInfo.pageCount;
			}
		}
		jobList.clear();
		jobList=jobListResp.list;

		if(jobAdapter==null){
			jobAdapter=new JobListAdapter(this, R.layout.job_list_item, loadedJobs);
			listView.setAdapter(jobAdapter);
		}
		
		if(pageCount!=0){
			// pageId is 1 both on the first load and right after reloadJobs has cleared the list,
			// so there is no placeholder to remove in either case.
			if(pageId!=1){		//第一页加载不需要移除底部加载项
				jobAdapter.remove(jobAdapter.getItem(jobAdapter.getCount()-1));
			}
			loadedJobs.addAll(jobList);
			// The test uses the old pageId and then advances it, so the next request asks for the
			// following page.
			if(pageCount>pageId++){		//判断是否加载到最后一页
				JobListItem bottomItem=new JobListItem();
				bottomItem.job_id=null;
				loadedJobs.add(bottomItem);
			}
			jobAdapter.notifyDataSetChanged();
		}
		
		if(loadedJobs.size()>0){
			listView.setVisibility(View.VISIBLE);
			defaultLayout.setVisibility(View.GONE);
		}else{
			listView.setVisibility(View.GONE);
			defaultLayout.setVisibility(View.VISIBLE);
		}
	}
	
	private void reloadJobs() {
		// Resetting pageCount lets showJobs take the page total from the new first reply.
		pageId = 1;
		pageCount = 0;
		requestJobs();
	}
	
	@SuppressLint("InflateParams")
	class JobListAdapter extends ArrayAdapter<JobListItem>{
		int layoutResId;
		LayoutInflater inflater;
		
		public JobListAdapter(Context context, int resource,
				List<JobListItem> objects) {
			super(context, resource, objects);
			this.layoutResId=resource;
			inflater=getLayoutInflater();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View contentView = null;
			final JobListItem jobItem=getItem(position);
			if (null == convertView) {
				contentView = inflater.inflate(layoutResId, parent, false);
			} else {
				contentView = convertView;
			}
			TextView tvPositionName=(TextView)ViewHolder.get(contentView, R.id.tvPositionName);
			TextView tvHeadCount=(TextView)ViewHolder.get(contentView, R.id.tvHeadCount);
			TextView tvSalary=(TextView)ViewHolder.get(contentView, R.id.tvSalary);
			TextView tvCompanyName=(TextView)ViewHolder.get(contentView, R.id.tvCompanyName);
			TextView tvDist=(TextView)ViewHolder.get(contentView, R.id.tvDist);
			TextView tvSalaryUnit=(TextView)ViewHolder.get(contentView, R.id.tvSalaryUnit);
			TextView tvDetailTime=(TextView)ViewHolder.get(contentView, R.id.tvDetailTime);
			FrameLayout flRoot=(FrameLayout)ViewHolder.get(contentView, R.id.flJoblistRoot);
			ImageView ivPositionPhoto=(ImageView)ViewHolder.get(contentView, R.id.ivPositionPhoto);
			// The placeholder sends the next page request when it is first drawn, which loads more
			// when the list is scrolled to the end. The row keeps the loading layout and returns
			// before any job field is filled in.
			if(jobItem.job_id==null){	//底部占位项：请求下一页并显示加载中
				if(!isLoadingMore){
					isLoadingMore=true;
					requestJobs();
				}
				contentView.findViewById(R.id.llShowContent).setVisibility(View.GONE);
				contentView.findViewById(R.id.llBottomloading).setVisibility(View.VISIBLE);
				return contentView;
			}else{
				// A recycled view may last have shown the placeholder, so a real job resets both
				// sections.
				contentView.findViewById(R.id.llShowContent).setVisibility(View.VISIBLE);
				contentView.findViewById(R.id.llBottomloading).setVisibility(View.GONE);
			}
			tvPositionName.setText(jobItem.job_title);
			tvCompanyName.setText(jobItem.title);
			tvSalary.setText(jobItem.sub_title);
			tvSalaryUnit.setText(jobItem.base_treatment_unit);
			tvDetailTime.setText(jobItem.base_treatment);
			tvHeadCount.setText(jobItem.head_count+"名");
			tvDist.setText(jobItem.dist+jobItem.dist_unit);
			imageLoader.displayImage(jobItem.logo, ivPositionPhoto,imageOptions);
			// Opens this job's detail screen and finishes the list, so going back from the detail
			// screen skips this list.
			flRoot.setOnClickListener(new View.OnClickListener() {	//跳转到职位详情
				@Override
				public void onClick(View arg0) {
					Intent intent=new Intent(MoreNearMechantListActtivity.this,JobDetailActivityNewFrist.class);
					intent.putExtra("jobId", jobItem.job_id);
					intent.putExtra("merchant_id", jobItem.merchant_id);
					startActivity(intent);
					finish();
				}
			});
			return contentView;
		}
	}
	
	private void requestJobs(){
		// The current pageId is written into the shared map on every call, so first-page, refresh
		// and next-page requests differ only by this value.
		map.put("pageId", pageId+"");
		map.put("position_id",positionId);
		map.put("job_lng", currentLng);
		map.put("job_lat", currentLat);
		String city_id=SharedPreferenceUtil.getInfoString(this, "city_id");
		if(TextUtils.isEmpty(city_id)){
			city_id="10000";
		}
		map.put("city_id",city_id);
		CommonController.getInstance().post("http://api.jobs-app.example/User/getNearPositionJobList", 
				map, this, resultHandler, JobListResp.class);
	}
}
