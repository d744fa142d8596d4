/*
 * Shows jobs near the user's stored location. The constructor takes the MyApplication from the
 * host Activity, and getview inflates the layout, wires the list and posts the app's curLat and
 * curLng as user_lat and user_lng. The reply arrives in handler as a JobListResp: success equal to
 * 1 binds result.list through a new DataAdapter, and any other value shows the default panel.
 * Tapping a row opens JobDetailActivity with that row's job and merchant identifiers.
 */
package com.zenroro.xiaomei.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.zenroro.xiaomei.JobDetailActivity;
import com.zenroro.xiaomei.R;
import dy.activity.MyApplication;
import dy.bean.JobListItem;
import dy.bean.JobListResp;
import dy.controller.CommonController;
import dy.util.ViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.LinkedHashMap;
import java.util.List;

public class NearJobListView {
	private Context _context;
	private MyApplication uilApplication;
	private ListView lvJob;
	private DataAdapter dataAdapter;
	private BootstrapButton btnDefaultMention;
	private RelativeLayout rlDefault;
	private TextView tvDefaultMention;
	
	public NearJobListView(Context context){
		this._context=context;
		// The context must be an Activity whose application is a MyApplication, or these casts
		// throw here.
		uilApplication = (MyApplication) ((Activity) _context).getApplication();
	}
	
	public View getview(){
		LayoutInflater inflater = ((Activity) _context).getLayoutInflater();
		View view = inflater.inflate(R.layout.near_job_list_view, null);
		initView(view);
		
		// A fresh map per call; the coordinates become strings by concatenation, so a curLat of
		// 31.2 is sent as "31.2".
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("user_lat", uilApplication.curLat+"");
		map.put("user_lng", uilApplication.curLng+"");
		// The request goes out before the view is returned; initView has already found lvJob and
		// rlDefault, which the handler uses.
		CommonController.getInstance().post("http://api.jobs.example/company/getExampleJobList",
				map, _context, handler, JobListResp.class);
		return view;
	}
	
	private void initView(View view) {
		lvJob=(ListView) view.findViewById(R.id.lvJob);
		lvJob.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The item is read from the adapter at click time, so it matches the row that was
				// tapped.
				JobListItem jobListItem = (JobListItem) parent.getAdapter().getItem(position);
				Intent intent = new Intent(_context, JobDetailActivity.class);
				intent.putExtra("jobID", jobListItem.job_id);
				intent.putExtra("merchant_id", jobListItem.merchant_id);
				intent.putExtra("merchantTitle", jobListItem.merchant_title);
				_context.startActivity(intent);
			}
		});
		rlDefault=(RelativeLayout) view.findViewById(R.id.rlDefault);
		tvDefaultMention=(TextView) view.findViewById(R.id.tvDefaultMention);
		btnDefaultMention=(BootstrapButton) view.findViewById(R.id.btnDefaultMention);
		// Empty-state text for rlDefault; its button stays hidden because this screen gives it no
		// action.
		tvDefaultMention.setText("暂无相关招聘");
		btnDefaultMention.setVisibility(View.GONE);
	}
	
	/**
	 * Built in a field initializer, so it handles replies on the looper of the thread that
	 * constructs this object, where the views can be changed.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			JobListResp result = (JobListResp) msg.obj;
			// Only success == 1 shows the list, and result.list is bound as given, so an empty
			// list gives an empty ListView instead of the default panel.
			if(result.success==1){
				lvJob.setVisibility(View.VISIBLE);
				rlDefault.setVisibility(View.GONE);
				// A new adapter per reply replaces any rows shown before.
				dataAdapter=new DataAdapter(_context, R.layout.job_list_item, result.list);
				lvJob.setAdapter(dataAdapter);
			}else{
				lvJob.setVisibility(View.GONE);
				rlDefault.setVisibility(View.VISIBLE);
			}
		}
	};
	
	class DataAdapter extends ArrayAdapter<JobListItem>{
		int resourceId;  
	    LayoutInflater inflater;

		public DataAdapter(Context context, int textViewResourceId, List<JobListItem> objects) {
			super(context, textViewResourceId, objects);
			this.resourceId=textViewResourceId;
			inflater=((Activity) _context).getLayoutInflater();
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent){
			JobListItem bean = getItem(position);
			 // Only a null convertView is inflated; recycled rows get every text field and the
			 // logo rewritten below.
			 if (convertView == null) {  
	                convertView = inflater.inflate(resourceId, parent, false);  
	            }  
			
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
			
			// Grey icon when the field is null or empty, coloured icon otherwise; a null icons
			// leaves the six images untouched.
			if(bean.icons!=null){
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
				
				if(TextUtils.isEmpty(bean.icons.meals)){
					ivEat.setImageResource(R.drawable.s_eat_grey);
				}else{
					ivEat.setImageResource(R.drawable.s_eat);
				}
				
				if(TextUtils.isEmpty(bean.icons.is_accommodation)){
					ivLive.setImageResource(R.drawable.s_live_grey);
				}else{
					ivLive.setImageResource(R.drawable.s_live);
				}
				
				if(TextUtils.isEmpty(bean.icons.work_experience_type)){
					ivFresh.setImageResource(R.drawable.s_fresh_grey);
				}else{
					ivFresh.setImageResource(R.drawable.s_fresh);
				}
				
				if(TextUtils.isEmpty(bean.icons.insurance)){
					ivInsure.setImageResource(R.drawable.s_insure_grey);
				}else{
					ivInsure.setImageResource(R.drawable.s_insure);
				}
			}
			
			tvPositionName.setText(bean.job_title);
			tvCompanyName.setText(bean.title);
			tvSalary.setText(bean.base_treatment);
			tvSalaryUnit.setText(bean.base_treatment_unit);
			// A fixed suffix is appended to date and to head_count.
			tvDetailTime.setText(bean.date+"前");
			tvHeadCount.setText(bean.head_count+"名");
			// Distance and unit are joined with no space, so a dist of 1.2 and a dist_unit of km
			// show as 1.2km.
			tvDist.setText(bean.dist+bean.dist_unit);
			// Missing, loading or failed logos fall back to default_job_photo through the options
			// below.
			imageLoader.displayImage(bean.logo, ivPositionPhoto, options);
			
			return convertView;
		}
	}
	
	/**
	 * Initialized at construction, before any adapter calls getView, even though it is declared
	 * after the adapter.
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
	.showImageOnLoading(R.drawable.default_job_photo)
	.showImageForEmptyUri(R.drawable.default_job_photo)
	.showImageOnFail(R.drawable.default_job_photo)
	.cacheInMemory(true).cacheOnDisc(true).build();
}
