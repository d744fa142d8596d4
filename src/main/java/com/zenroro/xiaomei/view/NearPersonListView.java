/*
 * Builds a list of nearby users for display: getview inflates the layout, stores the device's
 * current latitude and longitude in a request map, and posts it to the around-user endpoint with
 * the handler as the callback. The handler reads the message object as an AboutUserResp and either
 * fills the list through DataAdapter or shows the empty-state panel. refreshView reposts the same
 * map, so it depends on getview having run first. Row images go through the shared ImageLoader
 * with a default photo for loading, empty and failed states.
 */
package com.zenroro.xiaomei.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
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
import dy.activity.MyApplication;
import com.zenroro.xiaomei.bean.AboutUserItem;
import com.zenroro.xiaomei.bean.AboutUserResp;
import dy.bean.AllPositionResp;
import dy.controller.CommonController;
import dy.util.MentionUtil;
import dy.util.ViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.LinkedHashMap;
import java.util.List;

public class NearPersonListView {
	private Context _context;
	private ListView lvPerson;
	private DataAdapter dataAdapter;
	private BootstrapButton btnDefaultMention;
	private RelativeLayout rlDefault;
	private TextView tvDefaultMention;
	private MyApplication uilApplication;
	
	/**
	 * The context must be an Activity, because it is cast to reach the MyApplication and, later,
	 * the layout inflater; any other context throws ClassCastException.
	 */
	public NearPersonListView(Context context){
		this._context=context;
		uilApplication = (MyApplication) ((Activity) _context).getApplication();
	}
	
	/**
	 * Request parameters shared by getview and refreshView, holding the coordinates captured at
	 * the last getview call.
	 */
	LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
	
	public View getview(){
		LayoutInflater inflater = ((Activity) _context).getLayoutInflater();
		View view = inflater.inflate(R.layout.near_person_list_view, null);
		initView(view);

		// The coordinates are read once here; refreshView does not reread them, so a later refresh
		// sends the old position.
		map.put("user_lat", uilApplication.curLat+"");
		map.put("user_lng", uilApplication.curLng+"");

		CommonController.getInstance().post(
				"http://api.jobs.example/company/getAroundUser", map, _context,
				handler, AboutUserResp.class);
		return view;
	}
	
	/**
	 * Sets the empty-state text and hides the default button, leaving the panel with only the
	 * message.
	 */
	private void initView(View view) {
		lvPerson=(ListView) view.findViewById(R.id.lvPerson);
		rlDefault=(RelativeLayout) view.findViewById(R.id.rlDefault);
		tvDefaultMention=(TextView) view.findViewById(R.id.tvDefaultMention);
		tvDefaultMention.setText("暂时没有附近的人");
		btnDefaultMention=(BootstrapButton) view.findViewById(R.id.btnDefaultMention);
		btnDefaultMention.setVisibility(View.GONE);
	}
	
	/**
	 * Runs with the response in msg.obj, which is cast to AboutUserResp without a type check.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			AboutUserResp aboutUserResp = (AboutUserResp) msg.obj;
			// A null or empty list both lead to the empty-state panel instead of the list.
			if(aboutUserResp.list!=null&&aboutUserResp.list.size()>0){
				lvPerson.setVisibility(View.VISIBLE);
				rlDefault.setVisibility(View.GONE);
				// Each response builds a new adapter over the returned list instead of updating
				// the old one.
				dataAdapter = new DataAdapter(_context, R.layout.near_person_list_item, aboutUserResp.list);
				lvPerson.setAdapter(dataAdapter);
			}else{
				lvPerson.setVisibility(View.GONE);
				rlDefault.setVisibility(View.VISIBLE);
			}
			
		};
	};
	
	public void refreshView(){
		CommonController.getInstance().post("http://api.jobs.example/company/getAroundUser",
				map, _context, 
				handler, AboutUserResp.class);
	}
	
	class DataAdapter extends ArrayAdapter<AboutUserItem>{
		int resourceId;  
	    LayoutInflater inflater;

		public DataAdapter(Context context, int textViewResourceId, List<AboutUserItem> objects) {
			super(context, textViewResourceId, objects);
			this.resourceId=textViewResourceId;
			inflater=((Activity) _context).getLayoutInflater();
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent){
			final AboutUserItem bean = getItem(position);
			 // Only inflates a row when the list has no recycled view to reuse.
			 if (convertView == null) {  
	                convertView = inflater.inflate(resourceId, parent, false);  
	            }  
			
			TextView tvUserName = ViewHolder.get(convertView, R.id.tvUserName);
			TextView tvUserInfo = ViewHolder.get(convertView, R.id.tvUserInfo);
			TextView tvDist = ViewHolder.get(convertView, R.id.tvDist);
			
			ImageView ivUserHeadIcon = ViewHolder.get(convertView, R.id.ivUserHeadIcon);
			// Resets the image first so a recycled row does not keep the previous user's photo
			// while the new one loads.
			ivUserHeadIcon.setImageResource(R.drawable.default_job_photo);
			imageLoader.displayImage(bean.logo, ivUserHeadIcon, options);
			tvUserName.setText(bean.nick_name);
			tvUserInfo.setText(bean.aword);
			// A positive distance is shown with its unit, so 3 with unit "km" reads "3km"; zero or
			// negative shows the nearby label.
			if(bean.dist>0){
				tvDist.setText(bean.dist+bean.dist_unit);
			}else{
				tvDist.setText("附近");
			}
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Every row shows the same toast whatever its position.
					MentionUtil.showToast(_context, "暂未开放简历详情");
				}
			});
			return convertView;
		}
	}
	
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Caches each image in memory and on disk, and uses the default photo while loading, for an
	 * empty URI and on failure.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
	.showImageOnLoading(R.drawable.default_job_photo)
	.showImageForEmptyUri(R.drawable.default_job_photo)
	.showImageOnFail(R.drawable.default_job_photo)
	.cacheInMemory(true).cacheOnDisc(true).build();
}
