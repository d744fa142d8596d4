/*
 * Builds a section that lists a company's other job postings. getview inflates the layout, looks
 * up its child views in initView, and posts a request whose parsed AllPositionResp comes back
 * through handler. The handler stores list.other in history and calls setData, which either binds
 * a fresh DataAdapter to the list or shows the default panel when there are no items. refreshView
 * repeats the same request, so each accepted reply replaces the whole adapter. The context must be
 * an Activity, because both getview and the adapter cast it.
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
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.zenroro.xiaomei.R;
import com.zenroro.xiaomei.SimpleReruitActivity;
import dy.bean.AllPositionResp;
import dy.bean.HistoryList;
import dy.bean.PositionItem;
import dy.controller.CommonController;
import com.zenroro.xiaomei.util.DealMinMaxUtil;
import dy.util.Utility;
import dy.util.ViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.LinkedHashMap;
import java.util.List;

public class HistoryPositionView {
	private Context _context;
	private BootstrapButton btnDefaultMention;
	private ListView lvHistoryPosition;
	private DataAdapter dataAdapter;
	private RelativeLayout rlDefault;
	private TextView tvDefaultMention;
	private HistoryList history;
	private int currentPosition =0; 
	
	/**
	 * The context is used to inflate layouts, send the request and start activities; it is cast to
	 * Activity later, so any other Context fails when getview runs.
	 */
	public HistoryPositionView(Context context){
		this._context=context;
	}
	
	/**
	 * Request parameters shared by getview and refreshView, so both calls send the same body.
	 */
	LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
	
	public View getview(){
		LayoutInflater inflater = ((Activity) _context).getLayoutInflater();
		// Inflated without a parent; the caller attaches the returned view.
		View view = inflater.inflate(R.layout.view_history_postion, null);
		initView(view);
		
		// The request goes out before the view is returned, and the reply reaches handler, so
		// initView must have found the views first.
		CommonController.getInstance().post(
				"http://api.jobs.example/company/getOtherJobList", map, _context,
				handler, AllPositionResp.class);
		return view;
	}
	
	private void initView(View view) {
		lvHistoryPosition=(ListView) view.findViewById(R.id.lvHistoryPosition);
		rlDefault=(RelativeLayout) view.findViewById(R.id.rlDefault);
		tvDefaultMention=(TextView) view.findViewById(R.id.tvDefaultMention);
		// Empty-state text shown in rlDefault whenever setData finds no items; the panel's button
		// is hidden because it has no action here.
		tvDefaultMention.setText("暂时没有其他招聘");
		btnDefaultMention=(BootstrapButton) view.findViewById(R.id.btnDefaultMention);
		btnDefaultMention.setVisibility(View.GONE);
	}
	
	/**
	 * Precondition: history is set, which the handler does just before calling. A null or empty
	 * list hides the ListView and shows the default panel.
	 */
	private void setData(){
		if( history.list!=null&&history.list.size()>0){
			lvHistoryPosition.setVisibility(View.VISIBLE);
			rlDefault.setVisibility(View.GONE);
			// A new adapter per reply, so a refresh drops all earlier rows instead of merging with
			// them.
			dataAdapter = new DataAdapter(_context, R.layout.history_position_list_item, history.list);
			lvHistoryPosition.setAdapter(dataAdapter);
		}else{
			lvHistoryPosition.setVisibility(View.GONE);
			rlDefault.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Created in a field initializer with the no-argument constructor, so messages run on the
	 * looper of the thread that builds this object, where its views can be touched.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Any exception, such as msg.obj not being an AllPositionResp, is printed and the
			// screen keeps its current state.
			try{
				AllPositionResp allPositionResp = (AllPositionResp) msg.obj;
				if (allPositionResp != null) {
					// A reply without list or list.other leaves history and the visible views
					// unchanged.
					if (allPositionResp.list != null
							&& allPositionResp.list.other != null) {
						history = allPositionResp.list.other;
						setData();
					}
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		};
	};

	/**
	 * Sends the same request as getview; call it only after getview, because the handler writes to
	 * the views that initView looked up.
	 */
	public void refreshView() {
		CommonController.getInstance().post(
				"http://api.jobs.example/company/getOtherJobList", map, _context,
				handler, AllPositionResp.class);
	}
	
	class DataAdapter extends ArrayAdapter<PositionItem>{
		int resourceId;  
	    LayoutInflater inflater;

		public DataAdapter(Context context, int resource, List<PositionItem> objects) {
			super(context, resource, objects);
			this.resourceId=resource;
			inflater=((Activity) _context).getLayoutInflater();
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent){
			final PositionItem bean = getItem(position);
			// Rows are recycled: only a null convertView is inflated, and the fields below are
			// rewritten for the item now shown.
			if (convertView == null) {  
				convertView = inflater.inflate(resourceId, parent, false);  
            }
			TextView tvTitile = ViewHolder.get(convertView, R.id.tvPositionName);
			TextView tvSalary = ViewHolder.get(convertView, R.id.tvSalary);
			TextView tvNum = ViewHolder.get(convertView, R.id.tvNum);
			TextView tvHeadCount = ViewHolder.get(convertView, R.id.tvHeadCount);
			ImageView ivPositionPhoto = ViewHolder.get(convertView, R.id.ivPositionPhoto);
			ImageView ivResumeFlag = ViewHolder.get(convertView, R.id.ivResumeFlag);

			ImageView ivBonus = ViewHolder.get(convertView, R.id.ivBonus);
			ImageView ivDoubleRest = ViewHolder.get(convertView, R.id.ivDoubleRest);
			ImageView ivEat = ViewHolder.get(convertView, R.id.ivEat);
			ImageView ivLive = ViewHolder.get(convertView, R.id.ivLive);
			ImageView ivFresh = ViewHolder.get(convertView, R.id.ivFresh);
			ImageView ivInsure = ViewHolder.get(convertView, R.id.ivInsure);
			RelativeLayout rlRoot = ViewHolder.get(convertView, R.id.rlRoot);
			
			tvTitile.setText(bean.title);
			tvHeadCount.setText(bean.head_count + "名");
			// tvNum is hidden in every row of this list.
			tvNum.setVisibility(View.GONE);
			DealMinMaxUtil.showDealData(tvSalary, bean.base_treatment_min,bean.base_treatment_max,"" , 13);
			// Each amenity icon gets its grey drawable when the matching field is null or empty
			// and its coloured one otherwise; for example, an empty meals value gives s_eat_grey.
			// When icons is null all six images are left as they are.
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
			
			// With the options below, a missing, loading or failed logo shows default_job_photo.
			imageLoader.displayImage(bean.logo, ivPositionPhoto, options);
			// A status of "2" gets stamp_job_1; any other value gets stamp_job_2.
			if(bean.status.equals("2")){
				ivResumeFlag.setImageResource(R.drawable.stamp_job_1);
			}else{
				ivResumeFlag.setImageResource(R.drawable.stamp_job_2);
			}
			
			// Each bind replaces the row's listener, so a recycled row opens the job it currently
			// shows.
			rlRoot.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// When Utility.isFastDoubleClick reports a quick repeat, the tap is ignored
					// and no activity starts.
					if (Utility.isFastDoubleClick()) {
						return;
					} else {
						Intent intent = new Intent(_context, SimpleReruitActivity.class);
						intent.putExtra("jobID", bean.job_id);
						intent.putExtra("from", "history");
						_context.startActivity(intent);
					}
				}
			});
			return convertView;
		}
	}

	/**
	 * Field initializers run at construction, before any getView call, so these are ready even
	 * though they are declared after the adapter.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.default_job_photo)
			.showImageForEmptyUri(R.drawable.default_job_photo)
			.showImageOnFail(R.drawable.default_job_photo).cacheInMemory(true)
			.cacheOnDisc(true).build();
}
