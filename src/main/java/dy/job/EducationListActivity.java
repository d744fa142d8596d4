/*
 * Shows the education entries of one resume in a list and lets the user add, edit and delete them.
 * onCreate posts the resume id to the list endpoint, and loadHandler receives the response. On
 * success it hands the response to updateList, which binds the entries and attaches the "add"
 * footer; otherwise it binds a placeholder row. A long press on an entry records its position and
 * posts a delete request, and deleteHandler removes that position from resp.list. A result code of
 * 51 from the detail screen repeats the list request with the same map.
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

import dy.bean.BaseBean;
import dy.bean.EducationListItem;
import dy.bean.EducationListResp;
import dy.controller.CommonController;
import dy.util.MentionUtil;
import dy.util.ViewHolder;
import dy.view.MyDialog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class EducationListActivity extends BaseActivity {
	private TextView titleView;
	private ImageView backView;
	private ListView listView;
	private BootstrapButton addButton;
	private RelativeLayout defaultLayout;
	private TextView defaultMentionView;
	
	private View headerView,footerView;
	private EducationListAdapter adapter;
	/**
	 * resumeId is passed to the detail screen when adding, so a new entry can be tied to the
	 * resume being shown.
	 */
	private String fromSource = "", resumeId;
	/**
	 * Holds the last list response; deleteHandler removes entries from its list, which the adapter
	 * was built on in updateList.
	 */
	private EducationListResp resp;
	/**
	 * Tracks whether footerView is attached, so the footer is added at most once and only removed
	 * when present.
	 */
	private boolean hasFooter = false;
	/**
	 * Set just before a delete request is posted and read by deleteHandler once it succeeds, so it
	 * names the row being deleted.
	 */
	private int deletePosition;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		resumeId = getIntent().getStringExtra("resumeid");
		// The inherited map keeps resume_id, so onActivityResult can post the same request again
		// without rebuilding it.
		map.put("resume_id", resumeId);
		
		fromSource = getIntent().getStringExtra("from");

		CommonController.getInstance().post("http://api.recruit.example/User/getEducationExperienceInfoList", map, this, loadHandler, EducationListResp.class);
	}
	
	private Handler loadHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			
			// The placeholder branch uses listView, defaultLayout and footerView, so init must
			// have run before a response arrives.
			resp = (EducationListResp) msg.obj;
			if(resp.success==1){
				listView.setVisibility(View.VISIBLE);
				defaultLayout.setVisibility(View.GONE);
				updateList();
			}else{
				
				// a single item without education_id renders the "no data" row
				List<EducationListItem> defaultList = new ArrayList<EducationListItem>();
				EducationListItem educationListItem = new EducationListItem();
				// A null education_id makes getView show rlNoData instead of rlInfo, which turns
				// the single item into the empty-state row with its add link.
				educationListItem.education_id = null;
				defaultList.add(educationListItem);
				adapter = new EducationListAdapter(EducationListActivity.this, R.layout.education_resume_item_new, defaultList);
				listView.setAdapter(adapter);
				
				if(hasFooter){
					hasFooter = false;
					listView.removeFooterView(footerView);
				}
				
			}
		}
	};
	private void updateList(){
		// An empty or null list takes the placeholder path, the same as a failed response.
		if(resp.list!=null&&resp.list.size()>0){
			listView.setVisibility(View.VISIBLE);
			defaultLayout.setVisibility(View.GONE);
			adapter = new EducationListAdapter(EducationListActivity.this,
					R.layout.education_resume_item_new, resp.list);
			listView.setAdapter(adapter);
			footerView.setVisibility(View.VISIBLE);
			// Without this guard a second load would attach a second copy of the footer.
			if(!hasFooter){
				hasFooter = true;
				listView.addFooterView(footerView);
			}
		}else{
			List<EducationListItem> defaultList = new ArrayList<EducationListItem>();
			EducationListItem educationListItem = new EducationListItem();
			educationListItem.education_id = null;
			defaultList.add(educationListItem);
			adapter = new EducationListAdapter(EducationListActivity.this, R.layout.education_resume_item_new, defaultList);
			listView.setAdapter(adapter);
		if(hasFooter){
			hasFooter = false;
			listView.removeFooterView(footerView);
		}
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the result code is checked, so a 51 from either the add screen (request 50) or the
		// edit screen (request 20) triggers a reload.
		if(resultCode==51){
			CommonController.getInstance().post("http://api.recruit.example/User/getEducationExperienceInfoList", map, this, loadHandler, EducationListResp.class);
		}
	}
	private Handler deleteHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			BaseBean bean = (BaseBean) msg.obj;
			if(bean.success==1){
				MentionUtil.showToast(EducationListActivity.this, getString(R.string.delete_message_mention));
				// deletePosition is an adapter position, which excludes the header view, so it
				// indexes resp.list directly.
				resp.list.remove(deletePosition);
				adapter.notifyDataSetChanged();
				
				// Deleting the last entry swaps in the placeholder adapter and drops the footer,
				// which matches what a fresh empty load shows.
				if(resp.list.size()<=0){
					List<EducationListItem> defaultList = new ArrayList<EducationListItem>();
					EducationListItem educationListItem = new EducationListItem();
					educationListItem.education_id = null;
					defaultList.add(educationListItem);
					adapter = new EducationListAdapter(EducationListActivity.this, R.layout.education_resume_item_new, defaultList);
					listView.setAdapter(adapter);
					
					if(hasFooter){
						hasFooter = false;
						listView.removeFooterView(footerView);
					}
				}
				
			}else{
				MentionUtil.showToast(EducationListActivity.this, getString(R.string.delete_message_erro_mention));
			}
		}
	};
	@Override
	public void init() {
		titleView = (TextView)findViewById(R.id.tvTop);
		titleView.setText(getString(R.string.education));
		
		backView = (ImageView)findViewById(R.id.ivBack);
		backView.setVisibility(View.VISIBLE);
		backView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		listView = (ListView)findViewById(R.id.lvEducation);
		
		
		defaultLayout = (RelativeLayout)findViewById(R.id.rlDefault);
		defaultMentionView = (TextView)findViewById(R.id.tvDefaultMention);
		addButton = (BootstrapButton)findViewById(R.id.btnDefaultMention);
		// The empty state is shown through the placeholder row's add link, so this button stays
		// hidden.
		addButton.setVisibility(View.GONE);
		
		headerView = getLayoutInflater().inflate(R.layout.education_list_head, null);
		footerView = getLayoutInflater().inflate(R.layout.experience_list_foot, null);
		
		
		// The header is added once here and is never removed; only the footer comes and goes,
		// guarded by hasFooter.
		listView.addHeaderView(headerView);
		footerView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(EducationListActivity.this, EducationDetailActivity.class);
				intent.putExtra("resumeid", resumeId);
				// Request code 50 marks an add.
				startActivityForResult(intent, 50);
			}
		});
		
		
		defaultMentionView.setText(getString(R.string.no_add_education));
		addButton.setText(getString(R.string.add));
		addButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(EducationListActivity.this, EducationDetailActivity.class);
				// This path, unlike the footer and the row link, sends no resume id.
				startActivityForResult(intent, 50);
			}
		});
	}

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.education_list_activity);
	}
	
	/**
	 * Binds the rows in one of two modes: a real entry shows rlInfo, and the placeholder item,
	 * which has an empty education_id, shows rlNoData.
	 */
	class EducationListAdapter extends ArrayAdapter<EducationListItem>{

		int layoutId;
		LayoutInflater inflater;
		public EducationListAdapter(Context context,
				int layoutId,List<EducationListItem> list) {
			super(context, layoutId, list);
			this.layoutId = layoutId;
			inflater = getLayoutInflater();
		}
		@Override
		public View getView( final int position , View convertView , ViewGroup parent ){
			
			final EducationListItem item = getItem( position );
			
			// Recycled row views are reused, and each call resets both the visibility and the
			// listeners, so no state from an earlier item carries over.
			if(convertView==null){
				convertView = inflater.inflate( layoutId, parent,false );
			}
			
			final TextView tvTitle = ViewHolder.get(convertView, R.id.tvTitle);
			final TextView tvSubTitle = ViewHolder.get(convertView, R.id.tvSubTitle);
			final TextView tvAdd = ViewHolder.get(convertView, R.id.tvAdd);
			
			if(TextUtils.isEmpty(item.education_id)){
				convertView.findViewById(R.id.rlNoData).setVisibility(View.VISIBLE);
				convertView.findViewById(R.id.rlInfo).setVisibility(View.GONE);
			}else{
				convertView.findViewById(R.id.rlNoData).setVisibility(View.GONE);
				convertView.findViewById(R.id.rlInfo).setVisibility(View.VISIBLE);
			}

			// For example, title "Bachelor" and school_name "City University" show as
			// "Bachelor(City University)", and start_time "2010" with end_time "2014" shows as
			// "2010~2014".
			tvTitle.setText(item.title + "(" + item.school_name + ")");
			tvSubTitle.setText(item.start_time + "~" + item.end_time);
			
			tvAdd.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(EducationListActivity.this, EducationDetailActivity.class);
					intent.putExtra("resumeid", resumeId);
					startActivityForResult(intent, 50);
				}
			});
			
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(EducationListActivity.this, EducationDetailActivity.class);
					Bundle bundle = new Bundle();
					// The row's item travels serialized inside a nested bundle under
					// "educationlistItem"; request code 20 marks an edit.
					bundle.putSerializable("educationlistItem", item);
					intent.putExtra("bundle", bundle);
					startActivityForResult(intent, 20);
				}
			});
			
			convertView.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					String delMessage = getString(R.string.confirm_delete);

					TextView textView = new TextView( EducationListActivity.this );
					textView.setText( delMessage );
					textView.setTextColor( getResources().getColor( com.peldavik.base.R.color.black ) );
					myDialog = new MyDialog( EducationListActivity.this, getString( R.string.tishi ), delMessage, new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// The position is captured only when the user confirms, so cancelling
							// leaves any earlier deletePosition untouched.
							deletePosition = position;
							// A fresh local map carries only education_id, so the activity's map
							// with resume_id is not sent to the delete endpoint.
							LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
							map.put("education_id", item.education_id);
							CommonController.getInstance().post("http://api.recruit.example/User/delEducationExperience", map, EducationListActivity.this, deleteHandler, BaseBean.class);
							myDialog.dismiss();
						}
					});
					myDialog.show();
					// Returning true consumes the long press, so the view's normal click
					// handling does not also run.
					return true;
				}
			});
			
			return convertView;
		}
	}
}
