/*
 * Shows the company's own job postings as a paged list, loaded 10 per page from the recruitment
 * API. getview inflates the layout, wires the views and requests page 1. Each response reaches the
 * handler, which chooses between the list and the empty-state layout and passes non-empty pages to
 * showResult to be appended. A trailing placeholder item with a null job_id marks that more pages
 * exist: when the adapter binds that row it calls loadNextPage, and the reply replaces the
 * placeholder. refreshView resets the paging state and starts again from page 1.
 */
package dy.view;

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
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import dy.bean.AllPositionResp;
import dy.bean.PositionItem;
import dy.controller.CommonController;
import dy.dz.DzSelectPositionActivity;
import dy.dz.LoginNewActivity;
import dy.dz.PositionDetailsActivity;
import dy.util.SharedPreferenceUtil;
import dy.util.Utility;
import dy.util.ViewHolder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class PostPositionView {

	private Context context;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * One map is shared by every request, so each call overwrites page_id and select_type before
	 * posting.
	 */
	private LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
	private PositionAdapter adapter;
	private List<PositionItem> positionItems;
	private List<PositionItem> adapterItems;
	private ListView listView;
	private RelativeLayout bottomLayout;
	private RelativeLayout defaultLayout;
	private TextView defaultMentionText;
	private BootstrapButton defaultMentionButton;
	/**
	 * Next page to request: starts at 1 and is advanced by showResult after each page is appended.
	 */
	private int pageId = 1;
	/**
	 * 0 means the page count is not known yet; it is set from the first usable response and reset
	 * by refreshView.
	 */
	private int pageCount = 0;
	/**
	 * True while a next-page request is outstanding, so the loading row asks for it only once.
	 */
	private boolean isLoadingNextPage = false;
	
	/**
	 * Every response comes back here. The bottom post button stays visible in all three cases.
	 * Only a non-empty job list reaches showResult, so a null or empty result swaps the list for
	 * the empty-state layout while no jobs are loaded.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Cleared before anything else so an empty or failed reply still lets the placeholder
			// row ask again.
			isLoadingNextPage = false;
			AllPositionResp result = (AllPositionResp) msg.obj;
			if(result==null || result.list == null){
				if(adapterItems == null || adapterItems.isEmpty()){
					bottomLayout.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
					defaultLayout.setVisibility(View.VISIBLE);
				}
			}
			else{
				if(result.list.list != null && result.list.list.size() > 0 ){
					bottomLayout.setVisibility(View.VISIBLE);
					listView.setVisibility(View.VISIBLE);
					defaultLayout.setVisibility(View.GONE);
					showResult(result);
				}else if(adapterItems == null || adapterItems.isEmpty()){
					bottomLayout.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
					defaultLayout.setVisibility(View.VISIBLE);
				}
			}
		}
	};
	
	/**
	 * The default job photo covers the loading, missing-URL and failed cases, and decoded logos
	 * are cached in memory and on disk.
	 */
	private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
	.showImageOnLoading(R.drawable.default_job_photo)
	.showImageForEmptyUri(R.drawable.default_job_photo)
	.showImageOnFail(R.drawable.default_job_photo)
	.cacheInMemory(true)
	.cacheOnDisc(true)
	.build();
	
	public PostPositionView(Context context) {
		this.context = context;
	}
	
	@SuppressWarnings("unchecked")
	private void showResult(AllPositionResp resp){
		if(positionItems == null)
			positionItems = new ArrayList<PositionItem>();
		if(adapterItems == null)
			adapterItems = new ArrayList<PositionItem>();
		// Assumes 10 items per page, for example total 23 gives (23-1)/10+1 = 3 pages, and total
		// 10 gives 1 page.
		if(pageCount == 0 && resp.list.page.pageCount != 0)
			pageCount = (resp.list.page.total-1) / 10 + 1;
		positionItems.clear();
		// From here positionItems is the current page's list, used only to append it to
		// adapterItems.
		positionItems = resp.list.list;
		// ArrayAdapter keeps adapterItems as its backing list, so later direct changes show after
		// notifyDataSetChanged. The header is added before setAdapter, which older ListView
		// versions require.
		if(adapter == null){
			adapter = new PositionAdapter(context, R.layout.publish_position_list_item,adapterItems);
			View view = LayoutInflater.from(context).inflate(R.layout.jpheader,null);
			listView.addHeaderView(view);
			listView.setAdapter(adapter);
		}
		// While the page count is still unknown, nothing is appended.
		if(pageCount != 0){
			if(pageId != 1){
			// Drops the placeholder that the previous page added, because every page after the
			// first is requested only through that placeholder row.
			adapter.remove(adapter.getItem(adapter.getCount()-1));
			}
			adapterItems.addAll(positionItems);
			// Post-increment compares first, then advances. With 3 pages, page 1 gives 3>1 and
			// adds a placeholder, page 2 gives 3>2 and adds one, page 3 gives 3>3 and adds none,
			// leaving pageId at 4.
			if(pageCount > pageId++){
				// placeholder item that shows the loading row and triggers the next page
				PositionItem item = new PositionItem();
				item.job_id = null;
				adapterItems.add(item);
			}
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Must run before any response arrives, since initViews sets the fields the handler uses.
	 */
	public View getview(){
		View view = ((Activity)context).getLayoutInflater().inflate(R.layout.view_publish_postion,null);
		initViews(view);

		params.put("select_type", "0");
		params.put("page_id", "1");
		CommonController.getInstance().post("http://api.recruit.example/Company/publishJobListV2", params, context, handler, AllPositionResp.class);
		return view;
	}
	
	private void initViews(View view){
		listView = (ListView) view.findViewById(R.id.lvPulbishPosition);

		bottomLayout = (RelativeLayout) view.findViewById(R.id.rlBottomePost);
		defaultLayout = (RelativeLayout) view.findViewById(R.id.rlDefault);
		defaultMentionText = (TextView) view.findViewById(R.id.tvDefaultMention);
		defaultMentionText.setText("暂时没有招聘");
		defaultMentionButton = (BootstrapButton) view.findViewById(R.id.btnDefaultMention);
		defaultMentionButton.setText("发布新职位");
		defaultMentionButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only the empty-state button checks login. The bottom post button opens the
				// position picker directly.
				if(!SharedPreferenceUtil.isLogin(context)){
					Intent intent = new Intent(context, LoginNewActivity.class);
					context.startActivity(intent);
				}else {
					Intent intent = new Intent(context, DzSelectPositionActivity.class);
					// Both buttons use request code 20, so the result goes to the hosting
					// activity's onActivityResult.
					intent.putExtra("from", "del_publish");
					((Activity) context).startActivityForResult(intent, 20);
				}
			}
		});
		
		view.findViewById(R.id.btnBottomPost).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, DzSelectPositionActivity.class);
				((Activity) context).startActivityForResult(intent, 20);
			}
		});
	}
	
	/**
	 * Clears the visible list at once, then requests page 1 again. The header and adapter are
	 * kept, and pageCount is recomputed from the reply.
	 */
	public void refreshView(){
		pageId = 1;
		pageCount = 0;
		if(adapterItems!=null){
		adapterItems.clear();
		if(adapter!=null)
			adapter.notifyDataSetChanged();
		}
		params.put("page_id", pageId+"");
		params.put("select_type", "0");
		CommonController.getInstance().post("http://api.recruit.example/Company/publishJobListV2", params, context, handler, AllPositionResp.class);
	}
	
	/**
	 * pageId already names the next page here, because showResult advanced it when it added the
	 * placeholder.
	 */
	private void loadNextPage(){
		if(isLoadingNextPage)
			return;
		isLoadingNextPage = true;
		params.put("page_id", pageId+"");
		params.put("select_type", "0");
		CommonController.getInstance().post("http://api.recruit.example/Company/publishJobListV2", params, context, handler, AllPositionResp.class);
	}
	
	class PositionAdapter extends ArrayAdapter<PositionItem>{

		int layoutResId;
		LayoutInflater inflater;

		public PositionAdapter(Context context,int textViewResourceId,List<PositionItem> objects){
			super(context, textViewResourceId, objects);

			layoutResId = textViewResourceId;
			inflater = ((Activity)PostPositionView.this.context).getLayoutInflater();
		}

		@Override
		public View getView(final int position, View convertView,ViewGroup parent) {
			// Views are inflated only when there is no convertView, so every field below must be
			// set on each bind to overwrite a recycled row.
			final PositionItem item = getItem(position);
			View view = null;
			if (convertView == null) {
				view = inflater.inflate(layoutResId, parent, false);
			} else {
				view = convertView;
			}
			TextView positionName = ViewHolder.get(view,R.id.tvPositionName);
			TextView headCount = ViewHolder.get(view, R.id.tvHeadCount);
			TextView salary = ViewHolder.get(view, R.id.tvSalary);
			TextView publishDate = ViewHolder.get(view, R.id.tvPostDate);
			ImageView photo =ViewHolder.get(view, R.id.ivPositionPhoto);
			// Reset before displayImage so a recycled row does not keep the previous job's logo
			// while the new one loads.
			photo.setImageResource(R.drawable.default_job_photo);
			TextView bonus = ViewHolder.get(view, R.id.tvBonus);
			TextView doubleRest = ViewHolder.get(view, R.id.tvDoubleRest);
			TextView eat = ViewHolder.get(view, R.id.tvEat);
			TextView live = ViewHolder.get(view, R.id.tvLive);
			TextView fresh = ViewHolder.get(view, R.id.tvFresh);
			TextView insure = ViewHolder.get(view, R.id.tvInsure);
			TextView content = ViewHolder.get(view, R.id.tvContent);
			RelativeLayout showContentLayout = ViewHolder.get(view, R.id.llShowContent);
			
			positionName.setText(item.title);
			headCount.setText(item.head_count+"名");

			// Binding the placeholder row starts the next-page request. The isLoadingNextPage flag
			// keeps repeated binds of that row from sending duplicates.
			if(item.job_id==null){
				loadNextPage();
				view.findViewById(R.id.llShowContent).setVisibility(View.GONE);
				view.findViewById(R.id.llBottomloading).setVisibility(View.VISIBLE);
				return view;
			}else {
				view.findViewById(R.id.llShowContent).setVisibility(View.VISIBLE);
				view.findViewById(R.id.llBottomloading).setVisibility(View.GONE);
			}

			if(TextUtils.isEmpty(item.add_time)){
				publishDate.setText("发布于1秒前 ");
			}else {
				// Keeps only the text before the first space, dropping any time part.
				String add_time = item.add_time.split(" ")[0];
				publishDate.setText("创建于"+add_time);
			}	
			salary.setText(item.base_treatment);
			// Each benefit badge is shown only when its icon field is non-empty.
			if(item.icons!=null){
				if(TextUtils.isEmpty(item.icons.is_bonus))
					bonus.setVisibility(View.GONE);
				else
					bonus.setVisibility(View.VISIBLE);
					
				if(TextUtils.isEmpty(item.icons.meals))
					eat.setVisibility(View.GONE);
				else
					eat.setVisibility(View.VISIBLE);
				
				if(TextUtils.isEmpty(item.icons.res_time))
					doubleRest.setVisibility(View.GONE);
				else
					doubleRest.setVisibility(View.VISIBLE);
				
				if(TextUtils.isEmpty(item.icons.is_accommodation))
					live.setVisibility(View.GONE);
				else
					live.setVisibility(View.VISIBLE);
				
				if(TextUtils.isEmpty(item.icons.work_experience_type))
					fresh.setVisibility(View.GONE);
				else
					fresh.setVisibility(View.VISIBLE);
				
				if(TextUtils.isEmpty(item.icons.insurance))
					insure.setVisibility(View.GONE);
				else
					insure.setVisibility(View.VISIBLE);
			}
			else{
				content.setVisibility(View.VISIBLE);
			}
			imageLoader.displayImage(item.logo, photo, displayOptions);
			showContentLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Ignores rapid repeated taps so the details screen is not opened twice.
					if(Utility.isFastDoubleClick()){
						return;
					}
					Intent intent = new Intent(context,PositionDetailsActivity.class);
					intent.putExtra("jobId", item.job_id);
					intent.putExtra("title", item.title);
					intent.putExtra("from", "post_position_enough");
					context.startActivity(intent);
				}
			});

			return view;
		}
	}
}
