/*
 * Lists nearby jobs. onCreate posts the user's current latitude and longitude from MyApplication,
 * and handler receives the JobListResp: on success it shows the list through a DataAdapter,
 * otherwise the empty-state placeholder. Tapping a row opens JobDetailActivity with that job's ids
 * in a Bundle, and DataAdapter fills each row's text, six feature icons and photo, reusing
 * recycled row views.
 */
package com.zenroro.xiaomei;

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
import dy.bean.JobListItem;
import dy.bean.JobListResp;
import dy.controller.CommonController;
import dy.util.ScreenManager;
import dy.util.ViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import dy.job.BaseActivity;
import dy.activity.MyApplication;

/**
 * 附近招聘列表
 */
public class JobListActivity extends BaseActivity {

	private ListView lvJob;
	private DataAdapter dataAdapter;
	private RelativeLayout rlDefault;
	private TextView tvDefaultMention;
	private BootstrapButton btnDefaultMention;
	private DisplayImageOptions options;
	private TextView tvTop;
	private ImageView ivBack;
	private MyApplication uilApplication;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Any success code other than 1 is treated as no results. On every successful reply, a new
	 * DataAdapter replaces the list contents.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			JobListResp result = (JobListResp) msg.obj;
			if(result.success==1){
				lvJob.setVisibility(View.VISIBLE);
				rlDefault.setVisibility(View.GONE);
				dataAdapter = new DataAdapter(JobListActivity.this, R.layout.job_list_item, result.list);
				lvJob.setAdapter(dataAdapter);
			}else{
				lvJob.setVisibility(View.GONE);
				rlDefault.setVisibility(View.VISIBLE);
			}
		};
	};
	/**
	 * Sends the location request. handler later toggles lvJob and rlDefault, which init binds.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ScreenManager.getScreenManager().pushActivity(this);
		uilApplication = (MyApplication) getApplication();
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.default_job_photo) 			//预加载图片
		.showImageForEmptyUri(R.drawable.default_job_photo) 		//url为空图片
		.showImageOnFail(R.drawable.default_job_photo) 				//加载失败图片
		.cacheInMemory(true)  			//内存加载
		.cacheOnDisc(true)  				//硬盘加载
		.build();
		// String concatenation turns the numeric coordinates into text, so a latitude of 31.2 is
		// sent as "31.2".
		map.put("user_lat",uilApplication.curLat+"");
		map.put("user_lng",uilApplication.curLng+"");
		CommonController.getInstance().post("http://api.recruit.example/company/getExampleJobList", map,
				JobListActivity.this, handler, JobListResp.class);
	}

	@Override
	public void init() {
		lvJob = (ListView) findViewById(R.id.lvJob);
		ivBack = (ImageView) findViewById(R.id.ivBack);
		tvTop = (TextView) findViewById(R.id.tvTop);
		tvTop.setText("附近招聘");
		ivBack.setVisibility(View.VISIBLE);
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		// The "jobID" and "merchant_id" keys must match the ones JobDetailActivity.init reads, or
		// the detail request goes out without its ids.
		lvJob.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Reads the item through the adapter, so position maps straight onto the list from
				// the last successful reply.
				JobListItem jobListItem = (JobListItem) parent.getAdapter().getItem(position);
				Bundle bundle = new Bundle();
				bundle.putString("jobID",jobListItem.job_id);
				bundle.putString("merchant_id",jobListItem.merchant_id);
				bundle.putString("merchantTitle", jobListItem.merchant_title);
				openActivity(JobDetailActivity.class,bundle);
			}
		});


		rlDefault = (RelativeLayout) findViewById(R.id.rlDefault);
		tvDefaultMention = (TextView) findViewById(R.id.tvDefaultMention);
		btnDefaultMention = (BootstrapButton) findViewById(R.id.btnDefaultMention);
		tvDefaultMention.setText("暂无相关招聘");
		btnDefaultMention.setVisibility(View.GONE);
	}

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.job_list_activity_old);
	}

	/**
	 * Binds one JobListItem per row, inflating the layout id passed in. Its data is the list from
	 * the JobListResp that handler received.
	 */
	class DataAdapter extends ArrayAdapter<JobListItem> {
		LayoutInflater inflater;
		int resourceId;

		public DataAdapter(Context context, int textViewResourceId,
				List<JobListItem> list) {
			super(context, textViewResourceId, list);
			resourceId = textViewResourceId;
			inflater = getLayoutInflater();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			JobListItem bean = getItem(position);
			// A new row is inflated only when there is no recycled one. Passing false leaves
			// attaching to the ListView, while the parent's layout parameters are still applied.
			if (convertView == null)
				convertView = inflater.inflate(resourceId, parent, false);
			TextView tvDetailTime = ViewHolder.get(convertView, R.id.tvDetailTime);
			TextView tvSalaryUnit = ViewHolder.get(convertView, R.id.tvSalaryUnit);
			TextView tvCompanyName = ViewHolder.get(convertView, R.id.tvCompanyName);
			TextView tvPositionName = ViewHolder.get(convertView, R.id.tvPositionName);
			TextView tvHeadCount = ViewHolder.get(convertView, R.id.tvHeadCount);
			TextView tvSalary = ViewHolder.get(convertView, R.id.tvSalary);
			TextView tvDist = ViewHolder.get(convertView, R.id.tvDist);
			ImageView ivBonus = ViewHolder.get(convertView, R.id.ivBonus);
			ImageView ivDoubleRest = ViewHolder.get(convertView, R.id.ivDoubleRest);
			ImageView ivEat = ViewHolder.get(convertView, R.id.ivEat);
			ImageView ivLive = ViewHolder.get(convertView, R.id.ivLive);
			ImageView ivFresh = ViewHolder.get(convertView, R.id.ivFresh);
			ImageView ivInsure = ViewHolder.get(convertView, R.id.ivInsure);
			ImageView ivPositionPhoto = ViewHolder.get(convertView, R.id.ivPositionPhoto);
			// Every icon is set on both branches so a recycled row never keeps the previous item's
			// state. When icons is null every icon is shown grey.
			if(bean.icons!=null){
				// An empty or null flag shows the grey icon; any non-empty value shows the
				// coloured one.
				if(TextUtils.isEmpty(bean.icons.is_bonus)){
					ivBonus.setImageResource(R.drawable.s_bonus_grey);
				}else{
					ivBonus.setImageResource(R.drawable.s_bonus);
				}
				if(TextUtils.isEmpty(bean.icons.res_time)){
					ivDoubleRest.setImageResource(R.drawable.s_double_rest_grey);
				}else{
					ivDoubleRest.setImageResource(R.drawable.s_double_rest);
				}
				//是否包餐，meals
				if(TextUtils.isEmpty(bean.icons.meals)){
					ivEat.setImageResource(R.drawable.s_eat_grey);
				}else{
					ivEat.setImageResource(R.drawable.s_eat);
				}
				//住宿，is_accommodation
				if(TextUtils.isEmpty(bean.icons.is_accommodation)){
					ivLive.setImageResource(R.drawable.s_live_grey);
				}else{
					ivLive.setImageResource(R.drawable.s_live);
				}
				//新人经验，work_experience_type
				if(TextUtils.isEmpty(bean.icons.work_experience_type)){
					ivFresh.setImageResource(R.drawable.s_fresh_grey);
				}else{
					ivFresh.setImageResource(R.drawable.s_fresh);
				}
				//保险，insurance
				if(TextUtils.isEmpty(bean.icons.insurance)){
					ivInsure.setImageResource(R.drawable.s_insure_grey);
				}else{
					ivInsure.setImageResource(R.drawable.s_insure);
				}
			}else{
				ivBonus.setImageResource(R.drawable.s_bonus_grey);
				ivDoubleRest.setImageResource(R.drawable.s_double_rest_grey);
				ivEat.setImageResource(R.drawable.s_eat_grey);
				ivLive.setImageResource(R.drawable.s_live_grey);
				ivFresh.setImageResource(R.drawable.s_fresh_grey);
				ivInsure.setImageResource(R.drawable.s_insure_grey);
			}


			tvPositionName.setText(bean.job_title);
			tvCompanyName.setText(bean.title);
			tvSalary.setText(bean.base_treatment);
			tvSalaryUnit.setText(bean.base_treatment_unit);
			// Suffixes are appended to the raw values: head_count 5 is shown as "5名", and dist
			// "1.2" with dist_unit "km" as "1.2km".
			tvDetailTime.setText(bean.date+"前");
			tvHeadCount.setText(bean.head_count+"名");
			tvDist.setText(bean.dist+bean.dist_unit);
			// The photo loads through imageLoader with options whose loading, empty-URL and
			// failure images are all default_job_photo, so a row never keeps another job's photo
			// on screen once this call replaces it.
			imageLoader.displayImage(bean.logo,ivPositionPhoto,options);
			return convertView;
		}
	}


}
