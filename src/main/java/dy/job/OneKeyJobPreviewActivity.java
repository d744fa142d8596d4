/*
 * Shows the jobs matched by a one-key job search, lets the user tick or untick each one, and
 * submits the ticked ones as a batch application. onCreate reads the serialized search response
 * from the intent extras, passes its list to addData and keeps its fastfind_id for the submit
 * request. addData relies on the views that init looks up, and either fills the list through
 * JobPreviewAdapter or shows an empty-result message. Row clicks flip each item's is_apply flag
 * and keep selectedCount and the count text in step; the done button joins the flagged items into
 * job_ids and posts them, and respHandler acts on the reply.
 */
package dy.job;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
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

import dy.bean.FastGetWorkRespSure;
import dy.bean.FastGetWorkRespV2;
import dy.bean.JobListItem;
import dy.controller.CommonController;
import dy.util.MentionUtil;
import dy.util.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class OneKeyJobPreviewActivity extends BaseActivity{
	private RelativeLayout contentLayout;
	private List<JobListItem> jobs;
	private TextView countView;	//匹配的数量
	private ImageView backButton;
	private TextView doneButton;
	private TextView topTitleView;
	private ListView previewList;
	private JobPreviewAdapter adapter;
	private int selectedCount; //选中的数量
	private RelativeLayout defaultLayout;
	private TextView defaultMentionView;
	private BootstrapButton defaultButton;
	private DisplayImageOptions options;
	
	private FastGetWorkRespV2 fastWorkResp;
	/**
	 * Search id from the response, sent back as fastfind_id so the batch apply refers to the same
	 * search.
	 */
	private int fastfindId;
	
	private FastGetWorkRespSure sureResp;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The same placeholder image is used while loading, for an empty logo URL and on failure,
		// so a row never shows a blank photo.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.find_job_default_bg_640)
					 .showImageForEmptyUri(R.drawable.find_job_default_bg_640)
					 .showImageOnFail(R.drawable.find_job_default_bg_640)
					 .cacheInMemory(true)
					 .cacheOnDisc(true)
					 .build(); 
		
		// Assumes the extras and the "one_key_findjob_resp" entry exist; there is no fallback if
		// either is absent.
		fastWorkResp = (FastGetWorkRespV2) getIntent().getExtras().getSerializable("one_key_findjob_resp");
	
		addData(fastWorkResp.list);	
		
		fastfindId = fastWorkResp.fastfind_id;
		
		
	}
	/**
	 * Needs contentLayout, defaultLayout, countView and previewList to be assigned by init first,
	 * or the visibility and text calls have nothing to act on.
	 */
	protected void addData(ArrayList<JobListItem> list) {
		if(jobs == null)
			jobs= new ArrayList<JobListItem>();
		
		// A null or empty list takes the else branch, so no adapter is set and only the default
		// message is shown.
		if(list!= null && list.size()>0){
			contentLayout.setVisibility(View.VISIBLE);
			defaultLayout.setVisibility(View.GONE);
			jobs = list;
			// The count starts at the full list size, e.g. 8 jobs gives "已匹配 8 个职位", and row
			// clicks then move it up or down from there.
			selectedCount=list.size();
			String count = selectedCount+"";
			
			String content = "<font color=\"#999999\">已匹配</font>"
					+"<font color=\"#FC3863\">"+count+"</font>"
					+"<font color=\"#999999\">个职位";
			countView.setText(Html.fromHtml(content));

		// The adapter gets the same list object as jobs, so is_apply flags changed in rows are
		// what the done button reads later.
		adapter = new JobPreviewAdapter(this, R.layout.onekey_preview_item, jobs);
		previewList.setAdapter(adapter);
		previewList.setVisibility(View.VISIBLE);
		}else{
			contentLayout.setVisibility(View.GONE);
			defaultLayout.setVisibility(View.VISIBLE);
			// The default button is hidden so the empty state offers only the message.
			defaultMentionView = (TextView) findViewById(R.id.tvDefaultMention);
			defaultMentionView.setText("暂无相关职位,请修改条件重试");
			
			defaultButton = (BootstrapButton) findViewById(R.id.btnDefaultMention);
			defaultButton.setVisibility(View.GONE);
		}
	}


	@Override
	public void init() {

		countView = (TextView) findViewById(R.id.tv_count);
		// Shows selectedCount as it is at this point; addData and row clicks rewrite this text
		// later.
		String count = selectedCount+"";
		
		String content = "<font color=\"#999999\">已匹配</font>"
				+"<font color=\"#FC3863\">"+count+"</font>"
				+"<font color=\"#999999\">个职位";
		countView.setText(Html.fromHtml(content));
		topTitleView = (TextView) findViewById(R.id.tvTop);
		topTitleView.setText("一键找工作");
		backButton = (ImageView) findViewById(R.id.ivBack);
		
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
				
			}
		});
		
		contentLayout = (RelativeLayout) findViewById(R.id.rl_content);
		defaultLayout = (RelativeLayout) findViewById(R.id.rlDefault);
		
		previewList = (ListView) findViewById(R.id.lvOnekeyPreview);
		doneButton = (TextView) findViewById(R.id.tv_onekeypreview_done);
		doneButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {	
				// Blocks an empty submit; selectedCount drops to 0 once every row has been
				// unticked.
				if(selectedCount==0){
					
					MentionUtil.showToast(OneKeyJobPreviewActivity.this, "请至少选择1个职位");
					return;
				}
				
				// Each ticked job adds "jobId_merchantId;", e.g. jobs 12 (merchant 5) and 30
				// (merchant 7) give "12_5;30_7;" with a trailing semicolon.
				String jobIds="";
				for (JobListItem job : jobs) {
					if(job.is_apply==1)
    					jobIds += job.job_id+"_"+job.merchant_id+";";
				}
				
				// map is the base class's request map and is filled again on every click before
				// posting.
				map.put("fastfind_id", fastfindId+"");
				map.put("job_ids", jobIds);
				CommonController.getInstance().post("http://api.jobs.example/User/batchApplyResume", map, OneKeyJobPreviewActivity.this, respHandler, FastGetWorkRespSure.class);

			}
		});
	}

	/**
	 * Receives the parsed batch-apply reply in msg.obj; on success it shows the reply's list text
	 * as a toast, opens the history screen and closes this one, otherwise it shows the error text.
	 */
	private Handler respHandler = new Handler(){
		@Override
		public void handleMessage(final Message msg) {
			super.handleMessage(msg);
			sureResp = (FastGetWorkRespSure) msg.obj;
			if(sureResp.success==1){
				Log.i("aab", "respSure.list ="+sureResp.list);
				MentionUtil.showToast(OneKeyJobPreviewActivity.this, sureResp.list);
				openActivity(HistoryActivity.class);
				finish();
			}else
				MentionUtil.showToast(OneKeyJobPreviewActivity.this, sureResp.error);
		}
	};

	
	
	@Override
	public void loadViewLayout() {
		setContentView(R.layout.activity_onekey_job_preview);

	}

	
	
	/**
	 * Binds each JobListItem to a row and turns a tap on the row into a select toggle on that
	 * item.
	 */
	class JobPreviewAdapter extends ArrayAdapter<JobListItem>{

		int layoutRes;
		LayoutInflater inflater;
		
		public JobPreviewAdapter(Context context, int resource, 
				List<JobListItem> objects) {
			super(context, resource, objects);
			layoutRes = resource;
			inflater = getLayoutInflater();
		}

		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			 final JobListItem item = getItem(position);
			 // Reuses a recycled row when one is given and inflates a new one only if convertView
			 // is null.
			 if (convertView == null)
				convertView = inflater.inflate(layoutRes, parent, false);
			 
			final TextView flSalaryUnit = ViewHolder.get(convertView, R.id.tvSalaryUnit);
			final RelativeLayout jobListRoot = ViewHolder.get(convertView, R.id.flJoblistRoot);
			final TextView tvSalary = ViewHolder.get(convertView, R.id.tvSalary);
			final TextView subTitle = ViewHolder.get(convertView, R.id.tvSubtitle);
			final TextView title = ViewHolder.get(convertView, R.id.tvtitle);
			final TextView position_name = ViewHolder.get(convertView, R.id.tvPositionName);
			final TextView headCount = ViewHolder.get(convertView, R.id.tvHeadCount);
			final TextView distance = ViewHolder.get(convertView, R.id.tvDist);
			final ImageView ivPositionPhoto = ViewHolder.get(convertView, R.id.ivPositionPhoto);			
			final ImageView ivFlag = ViewHolder.get(convertView, R.id.ivFlag);
			
			imageLoader.displayImage(item.logo, ivPositionPhoto, options);
			position_name.setText(item.job_title);
			title.setText(item.title);
			subTitle.setText(item.sub_title);
			tvSalary.setText(item.base_treatment);
			headCount.setText(item.head_count+"名");
			distance.setText(item.dist+item.dist_unit);
			// Selected rows get 0x08000000, an ARGB black at very low alpha that gives a faint
			// grey tint, while unselected rows stay transparent.
			if(item.is_apply==1){
				ivFlag.setImageResource(R.drawable.pictures_selected);
				jobListRoot.setBackgroundColor(0x08000000);
			}else{
				ivFlag.setImageResource(R.drawable.picture_unselected);
				jobListRoot.setBackgroundColor(Color.TRANSPARENT);
			}
			
			// A new listener is set on every bind so a recycled row toggles the item now at this
			// position, not the one it showed before.
			convertView.setOnClickListener(new View.OnClickListener() {
				

				@Override
				public void onClick(View arg0) {
					
					// Flipping the flag, the counter and the row look together keeps all three in
					// step for this item.
					if(item.is_apply==1){
						item.is_apply=0;
						selectedCount--;
						ivFlag.setImageResource(R.drawable.picture_unselected);
						jobListRoot.setBackgroundColor(Color.TRANSPARENT);
					}
					else{
						item.is_apply=1;
						selectedCount++;
						ivFlag.setImageResource(R.drawable.pictures_selected);
						jobListRoot.setBackgroundColor(0x08000000);
					}
					
					// Rebuilds the same grey and pink count text as addData so the header matches
					// the new selectedCount.
					String count = selectedCount+"";
					String content = "<font color=\"#999999\">已匹配</font>"
							+"<font color=\"#FC3863\">"+count+"</font>"
							+"<font color=\"#999999\">个职位";
					countView.setText(Html.fromHtml(content));
					
				}
			});
			
			
			return convertView;
		}
		
		

		
	}



	
}
