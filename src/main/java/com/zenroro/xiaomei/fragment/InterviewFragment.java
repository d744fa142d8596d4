/*
 * Shows a paged list of interview candidates fetched from a remote endpoint, with sort toggles for
 * time, age and salary and an entry to a filter screen. getData posts the shared map (sort key
 * "O", page "pageId", plus filter keys copied from the cache in onResume) through CommonController
 * together with handler, which expects a ResumeListResp in msg.obj and passes it to addData.
 * addData appends each page to allResumeListItems and, while pages remain, adds a placeholder row
 * with a null apply_id. When DataAdapter draws that placeholder it requests the next page, and
 * refData resets all paging state to start again from page 1.
 */
package com.zenroro.xiaomei.fragment;

import android.content.Context;
import android.content.Intent;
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
import dy.dz.CandidateDetailActivity;
import dy.dz.FilterActivity;
import com.zenroro.xiaomei.LoginNewActivity;
import com.zenroro.xiaomei.R;
import dy.bean.ResumeListItem;
import dy.bean.ResumeListResp;
import dy.controller.CommonController;
import com.zenroro.xiaomei.util.CurrentBottomState;
import dy.util.SharedPreferenceUtil;
import dy.util.ViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 面试列表
 */
public class InterviewFragment extends SuperFragment {
	private TextView tvTop,tvNewApply,tvAge,tvHopeSalary,tvRight,tvDefaultMention;
	private BootstrapButton btnDefaultMention;
	private RelativeLayout rlDefault;
	private ListView lvNewEnlist;
	private RelativeLayout rlTime,rlAge,rlHopeSalary;
	private ImageView ivTimeIndexIcon,ivAgeIndexIcon,ivSalaryIndexIcon,ivFilter;
	/**
	 * resumeListItems holds only the latest page, while allResumeListItems is the adapter's
	 * backing list, so rows are added to it and then shown by notifyDataSetChanged.
	 */
	private List<ResumeListItem> resumeListItems,allResumeListItems;
	private DataAdapter dataAdapter;
	private DisplayImageOptions options;
	
	/**
	 * pageIndex is the next page to request and is incremented in addData after each page;
	 * pageSumNew is the total page count, where 0 means not yet known.
	 */
	private int pageIndex=1,pageSumNew=0;
	/**
	 * Last page that the placeholder row asked for, so that redrawing the placeholder does not
	 * post the same request twice.
	 */
	private int pageRequested=0;
	
	/**
	 * Tap counters whose parity picks the sort direction. timeCount starts at 1 because the
	 * initial order is timeD, so the first tap on time switches to timeU.
	 */
	private int timeCount=1,salaryCount=0,ageCount=0;
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CurrentBottomState.changeBottomButtonsState(activity, 3);
		// Clearing the flag and the cached filter here means a new fragment starts unfiltered, and
		// the first onResume copies no filter keys into map.
		SharedPreferenceUtil.putInfoBoolean(context, "is_change_filter", false);
		mCache.remove("condition_resp");
		mCache.remove("map_condition");
		
		// Used by DataAdapter for candidate photos, with one default image for loading, empty URI
		// and failure.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_resume_logo) //正在加载
				.showImageForEmptyUri(R.drawable.default_resume_logo) //空链接
				.showImageOnFail(R.drawable.default_resume_logo) //加载失败
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.build();
	}
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Runs on both hide and show, so the bottom bar is made visible either way.
		activity.findViewById(R.id.bottomList).setVisibility(View.VISIBLE);
		
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.interview_fragment, container,
				false);
		
		initView();
		return view;
	}
	/**
	 * Created without a Looper argument, so it binds to the Looper of the thread that constructs
	 * the fragment.
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			ResumeListResp result=(ResumeListResp) msg.obj;
			// success 1 shows the list. Any other result shows the empty-state panel only when
			// no rows are loaded.
			if(result.success==1){
				lvNewEnlist.setVisibility(View.VISIBLE);
				rlDefault.setVisibility(View.GONE);
				addData(result);
			}else if(allResumeListItems==null||allResumeListItems.isEmpty()){
				lvNewEnlist.setVisibility(View.GONE);
				rlDefault.setVisibility(View.VISIBLE);
			}
			
		}
	};
	
	private void initView() {
		tvTop=(TextView)view.findViewById(R.id.tvTop);
		tvNewApply=(TextView)view.findViewById(R.id.tvNewApply);
		tvAge=(TextView)view.findViewById(R.id.tvAge);
		tvHopeSalary=(TextView)view.findViewById(R.id.tvHopeSalary);
		tvRight=(TextView)view.findViewById(R.id.tvRight);
		tvRight.setVisibility(View.GONE);
		tvRight.setText("筛选");
		tvTop.setText("面试");
		
		rlTime=(RelativeLayout)view.findViewById(R.id.rlTime);
		rlHopeSalary=(RelativeLayout)view.findViewById(R.id.rlHopeSalary);
		rlAge=(RelativeLayout)view.findViewById(R.id.rlAge);
		
		ivTimeIndexIcon=(ImageView)view.findViewById(R.id.ivTimeIndexIcon);
		ivAgeIndexIcon=(ImageView)view.findViewById(R.id.ivAgeIndexIcon);
		ivSalaryIndexIcon=(ImageView)view.findViewById(R.id.ivSalaryIndexIcon);
		ivFilter=(ImageView)view.findViewById(R.id.ivFilter);
		
		rlDefault=(RelativeLayout)view.findViewById(R.id.rlDefault);
		
		tvDefaultMention=(TextView)view.findViewById(R.id.tvDefaultMention);
		btnDefaultMention=(BootstrapButton)view.findViewById(R.id.btnDefaultMention);
		tvDefaultMention.setText("暂无相关面试信息");
		btnDefaultMention.setVisibility(View.GONE);
		// Default sort key, set before the first request made in onActivityCreated.
		map.put("O", "timeD");
		tvRight.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		
		lvNewEnlist=(ListView)view.findViewById(R.id.lvNewEnlist);
		lvNewEnlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				ResumeListItem resumeListItem=(ResumeListItem) parent.getAdapter().getItem(position);
				// The loading placeholder (null apply_id) opens nothing.
				if(resumeListItem.apply_id==null){
					return;
				}
				Intent intent=new Intent(context,CandidateDetailActivity.class);
				intent.putExtra("resumeListItem", resumeListItem);
				// The position travels with the item so that onActivityResult can find the row to
				// update from the copy returned by the detail screen.
				resumeListItem.currentPosition=position;
				// onActivityResult checks only the result code 21, not this request code 20.
				startActivityForResult(intent, 20);
			}
		});
		
		rlTime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Even count sorts timeD and odd sorts timeU; for example the initial value 1
				// gives timeU, and after another column is chosen (count reset to 0) a tap gives
				// timeD.
				if(timeCount%2==0){
					map.put("O", "timeD");
					ivTimeIndexIcon.setImageResource(R.drawable.icon_order_asc);
				}else{
					map.put("O", "timeU");
					ivTimeIndexIcon.setImageResource(R.drawable.icon_order_desc);
				}
				timeCount++;
				changeConditionBg(0);
				refData();
				
			}
		});
		
		rlAge.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// ageCount starts at 0, so the first tap sorts ageU and the next one ageD.
				if(ageCount%2==0){
					map.put("O", "ageU");
					ivAgeIndexIcon.setImageResource(R.drawable.icon_order_asc);
				}else{
					map.put("O", "ageD");
					ivAgeIndexIcon.setImageResource(R.drawable.icon_order_desc);
				}
				ageCount++;
				changeConditionBg(1);
				refData();
			}
		});
		
		rlHopeSalary.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Same parity toggle as age: even gives treatmentU, odd gives treatmentD.
				if(salaryCount % 2==0){
					map.put("O", "treatmentU");
					ivSalaryIndexIcon.setImageResource(R.drawable.icon_order_asc);
				}else{
					ivSalaryIndexIcon.setImageResource(R.drawable.icon_order_desc);
					map.put("O", "treatmentD");
				}
				salaryCount++;
				changeConditionBg(2);
				refData();
			}
		});
		
		ivFilter.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Without a login the login screen opens instead. A filter choice returns through
				// the cache entry "map_condition" and the flag "is_change_filter", which onResume
				// reads.
				if(!SharedPreferenceUtil.isLogin(context)){
					Intent intent=new Intent(context,LoginNewActivity.class);
					startActivity(intent);
				}else{
					Intent intent=new Intent(activity,FilterActivity.class);
					activity.startActivity(intent);
				}
				
				
			}
		});
	}
	/**
	 * Highlights the chosen column label, clears the other two arrow icons and zeroes their
	 * counters, so a later tap on them starts from the even branch again.
	 */
	protected void changeConditionBg(int i) {
		switch (i) {
		case 0:
			ageCount=0;
			salaryCount=0;
			tvNewApply.setTextColor(getResources().getColor(R.color.select_value_highlight_font_color));
			tvAge.setTextColor(getResources().getColor(R.color.scroll_menu_font_color));
			tvHopeSalary.setTextColor(getResources().getColor(R.color.scroll_menu_font_color));
			ivAgeIndexIcon.setImageResource(R.drawable.icon_order_none);
			ivSalaryIndexIcon.setImageResource(R.drawable.icon_order_none);
			break;
		case 1:
			timeCount=0;
			salaryCount=0;
			tvNewApply.setTextColor(getResources().getColor(R.color.scroll_menu_font_color));
			tvAge.setTextColor(getResources().getColor(R.color.select_value_highlight_font_color));
			tvHopeSalary.setTextColor(getResources().getColor(R.color.scroll_menu_font_color));
			ivTimeIndexIcon.setImageResource(R.drawable.icon_order_none);
			ivSalaryIndexIcon.setImageResource(R.drawable.icon_order_none);
			break;
		case 2:
			timeCount=0;
			ageCount=0;
			tvNewApply.setTextColor(getResources().getColor(R.color.scroll_menu_font_color));
			tvAge.setTextColor(getResources().getColor(R.color.scroll_menu_font_color));
			tvHopeSalary.setTextColor(getResources().getColor(R.color.select_value_highlight_font_color));
			ivAgeIndexIcon.setImageResource(R.drawable.icon_order_none);
			ivTimeIndexIcon.setImageResource(R.drawable.icon_order_none);
			break;
		}
		
	}
	private void addData(ResumeListResp result) {
		if(resumeListItems == null){
			resumeListItems = new ArrayList<ResumeListItem>();
		}
		if(allResumeListItems == null){
			allResumeListItems = new ArrayList<ResumeListItem>();
		}
		
		// The page total is computed once per refresh from total, at 10 rows per page; for example
		// total 25 gives (24)/10+1 = 3 and total 10 gives 1.
		if(pageSumNew==0 && result.pageInfo.pageCount!=0){
			pageSumNew=(result.pageInfo.total-1)/10+1;
		}
		// The old page list is emptied and the field then points at the new response's list.
		resumeListItems.clear();
		resumeListItems = result.list;
		// The adapter is built only once over allResumeListItems. refData sets it to null so that
		// the next response builds a fresh one.
		if(dataAdapter==null){
			dataAdapter = new DataAdapter(context, R.layout.new_enlist_list_item, allResumeListItems);
			lvNewEnlist.setAdapter(dataAdapter);
		}
		// If the page count is still 0 (pageCount was 0), no rows are added.
		if(pageSumNew!=0){
			if(pageIndex!=1){
				// Removes the placeholder row that the previous page appended. ArrayAdapter
				// removes it from allResumeListItems, its backing list.
				dataAdapter.remove(dataAdapter.getItem(dataAdapter.getCount()-1));
			}
			allResumeListItems.addAll(resumeListItems);
			// placeholder item (apply_id null) shows the loading footer and triggers the next page
			if(pageSumNew>pageIndex++){
				ResumeListItem p=new ResumeListItem();
				p.apply_id=null;
				allResumeListItems.add(p);
			}
			dataAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		//判断筛选去有没有选择筛选项
		LinkedHashMap<String, String> maps =(LinkedHashMap<String, String>) mCache.getAsObject("map_condition");
		boolean hasSelected=false;
		String mapString = null;
		
		// The first pass sets hasSelected when any key containing "W" has a value other than
		// "none", and stops at the first one found. The filter icon reflects the result.
		if (null != maps && !maps.isEmpty()) {
			Iterator<?> item = maps.keySet().iterator();
			while (item.hasNext()) {
				String key = (String) item.next();
				if (TextUtils.isEmpty(mapString)) {
					mapString = key + "=" + maps.get(key);
				} else {
					
					mapString = mapString + "&" + key + "="+ maps.get(key);
				}
				System.out.println("key=" + key + "value=" + maps.get(key));
				if (key.contains("W") && !maps.get(key).equals("none")) {
					
					hasSelected = true;
					break;
				}
			}
		}
		System.out.println("hasSelected="+hasSelected);
		if(hasSelected){
			ivFilter.setImageResource(R.drawable.icon_condition_b_effective);
		}else{
			ivFilter.setImageResource(R.drawable.icon_condition_b_none);
		}
		
		// The second pass copies every cached filter entry into map, so each later request carries
		// it.
		if (null != maps && !maps.isEmpty()) {
			Iterator<?> item = maps.keySet().iterator();
			while (item.hasNext()) {
				String key = (String) item.next();
				if (TextUtils.isEmpty(mapString)) {

					mapString = key + "=" + maps.get(key);
				} else {
					mapString = mapString + "&" + key + "="
							+ maps.get(key);
				}
				map.put(key, maps.get(key));
			}
		}
		
		//判断筛选返回时，有没改变筛选条件，如果修改了，需要重新请求
		if(SharedPreferenceUtil.getInfoBoolean(context, "is_change_filter", false)){
			refData();
		}
		
	}
	
	
	/**
	 * Resets paging and clears the backing list, then notifies so stale rows disappear before the
	 * new first page arrives. pageRequested=0 lets the placeholder trigger loading again.
	 */
	private void refData() {
		pageIndex = 1;
		pageSumNew = 0;
		resumeListItems=null;
		pageRequested=0;
		if(allResumeListItems!=null){
			allResumeListItems.clear();
		}
		if(dataAdapter!=null){
			dataAdapter.notifyDataSetChanged();
		}
		dataAdapter=null;
		getData();
	}
	
	private void getData() {

		// map is shared by every request, so the sort key and filters set elsewhere are sent along
		// with the page number.
		map.put("pageId", pageIndex+"");
		CommonController.getInstance().post("http://api.jobs-app.example/company/getAllResumeList", 
				map, context, pageIndex, handler, ResumeListResp.class);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Loads the first page. initView has already run from onCreateView and set the default
		// sort key.
		getData();
	}
	/**
	 * Binds either a candidate row or the loading footer, depending on whether apply_id is null.
	 */
	class DataAdapter extends ArrayAdapter<ResumeListItem> {
		int resourceId;
		LayoutInflater inflater;

		public DataAdapter(Context context, int resourceId, List<ResumeListItem> objects) {
			super(context, resourceId, objects);
			this.resourceId=resourceId;
			inflater = activity.getLayoutInflater();
		}
		public View getView(int position, View convertView, ViewGroup parent) {
			ResumeListItem bean = getItem(position);
			// Recycled views are reused, so each branch below sets both content and footer
			// visibility explicitly.
			if(convertView==null){
				convertView=inflater.inflate(resourceId, parent, false);
			}
			ImageView ivFlag=ViewHolder.get(convertView, R.id.ivFlag),ivInterviewerPhoto=ViewHolder.get(convertView, R.id.ivInterviewerPhoto),ivResumeReadStatus=ViewHolder.get(convertView, R.id.ivResumeReadStatus);
			TextView tvResumeTitle=ViewHolder.get(convertView, R.id.tvResumeTitle), tvUserFullName=ViewHolder.get(convertView, R.id.tvUserFullName);;
			TextView tvUserAge=ViewHolder.get(convertView, R.id.tvUserAge), tvUserHeight=ViewHolder.get(convertView, R.id.tvUserHeight), tvUserWeight=ViewHolder.get(convertView, R.id.tvUserWeight),tvAword=ViewHolder.get(convertView, R.id.tvAword);
			if(bean.apply_id == null){
				// pageIndex was already advanced past the page that added this placeholder, so it
				// names the page to fetch now. pageRequested keeps repeated draws from fetching it
				// again.
				if(pageRequested!=pageIndex){
					pageRequested=pageIndex;
					getData();
				}
				convertView.findViewById(R.id.llShowContent).setVisibility(View.GONE);
				convertView.findViewById(R.id.llBottomloading).setVisibility(View.VISIBLE);
			}else{
				convertView.findViewById(R.id.llShowContent).setVisibility(View.VISIBLE);
				convertView.findViewById(R.id.llBottomloading).setVisibility(View.GONE);
				imageLoader.displayImage(bean.logo,ivInterviewerPhoto,options);
				tvResumeTitle.setText(bean.job_title);
				if(bean.gender.equals("女")){
					tvUserFullName.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(R.drawable.female), null, null, null);
				}else{
					tvUserFullName.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(R.drawable.male), null, null, null);
				}
				tvUserFullName.setText(bean.full_name);
				tvUserAge.setText(bean.age);
				// Height is parsed and divided by 100 for display; for example "165" shows as
				// 1.65.
				float height = Float.parseFloat(bean.height) / 100;
				tvUserHeight.setText(height + "");
				tvUserWeight.setText(bean.weight);
				tvAword.setText(bean.aword);
				// 0新简历
				if(bean.rstatus.equals("0")){
					ivResumeReadStatus.setImageResource(R.drawable.icon_resume_status_new);
				}else{
					ivResumeReadStatus.setImageResource(R.drawable.icon_resume_status_none);
				}
				// The flag is made visible first because a recycled view may have had it hidden.
				// Statuses 2, 3 and 4 pick an image and any other status hides it.
				ivFlag.setVisibility(View.VISIBLE);
				if(bean.rstatus.equals("2")){
					ivFlag.setImageResource(R.drawable.interview_status_2);
				}else if(bean.rstatus.equals("3")){
					ivFlag.setImageResource(R.drawable.interview_status_3);
				}else if(bean.rstatus.equals("4")){
					ivFlag.setImageResource(R.drawable.interview_status_4);
				}else{
					ivFlag.setVisibility(View.GONE);
				}
			}
			return convertView;
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		//返回时更新该条目的状态
		if(resultCode == 21){
			// onActivityResult runs before onResume, so clearing the flag here stops onResume from
			// re-fetching the list.
			SharedPreferenceUtil.putInfoBoolean(context, "is_change_filter", false);
			ResumeListItem resumeListItem=(ResumeListItem) data.getSerializableExtra("resumeListItem");
			if(allResumeListItems!=null && resumeListItem!=null){
				allResumeListItems.get(resumeListItem.currentPosition).rstatus=resumeListItem.rstatus;
				dataAdapter.notifyDataSetChanged();
			}
		}
	}
}
