/*
 * Shows the work-experience entries of one resume, lets the user delete an entry and opens a
 * detail screen to add one. The resume id arrives in the launching intent and is posted to fetch
 * the list, whose response reaches loadHandler and is rendered by refreshList. A long press on a
 * row opens a confirmation dialog, whose confirm button records the row position and posts a
 * delete request. deleteHandler then removes that position from the same list the adapter shows.
 */
package dy.job;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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

import dy.bean.BaseBean;
import dy.bean.WorkExperienceListItem;
import dy.bean.WorkExperienceListResp;
import dy.controller.CommonController;
import dy.util.MentionUtil;
import dy.util.ViewHolder;
import dy.view.MyDialog;

import java.util.LinkedHashMap;
import java.util.List;

public class WorkExperienceListActivity extends BaseActivity {
	private String resumeId;
	private TextView titleView;
	private ImageView backIcon;
	private RelativeLayout emptyLayout;
	private TextView emptyText;
	private BootstrapButton emptyButton;
	private BootstrapButton addButton;
	private ListView experienceListView;
	
	private WorkExperienceListResp experienceResp;
	private ExperienceItemAdapter adapter;
	/**
	 * Holds only the most recently confirmed row, so deleteHandler removes whatever position was
	 * stored last when any delete response arrives.
	 */
	private int deletePosition;
	
	/**
	 * Runs with the parsed list response; success equal to 1 renders the list, and any other value
	 * shows the server's error text.
	 */
	private Handler loadHandler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			experienceResp = (WorkExperienceListResp) msg.obj;
			if (experienceResp.success == 1) {
				refreshList();
			} else {
				MentionUtil.showToast(WorkExperienceListActivity.this, experienceResp.error);
			}
		}
		
	};
	
	private Handler deleteHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			BaseBean baseBean = (BaseBean) msg.obj;
			if (baseBean.success == 1) {
				MentionUtil.showToast(WorkExperienceListActivity.this, "删除成功");
				// The adapter wraps this same list object, so removing here and then notifying the
				// adapter updates the rows. For example, deleting position 1 of three entries
				// leaves two rows.
				experienceResp.list.remove(deletePosition);
				adapter.notifyDataSetChanged();
				// Deleting the last remaining entry leaves size 0, so the list is hidden and the
				// empty placeholder shown.
				if (experienceResp.list.size() <= 0) {
					experienceListView.setVisibility(View.GONE);
					emptyLayout.setVisibility(View.VISIBLE);
				}
			} else {
				MentionUtil.showToast(WorkExperienceListActivity.this, "删除失败，请稍后重试");
			}
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The resume id is sent with the load request and passed on again when adding an entry.
		resumeId = getIntent().getStringExtra("resumeid");
		map.put("resume_id", resumeId);
		CommonController.getInstance().post("http://api.jobsite.example/User/getWorkExperienceInfoList", map, this, loadHandler, WorkExperienceListResp.class);
	}
	
	/**
	 * Expects the views from init to be bound already. A null or empty list shows the placeholder
	 * instead. A non-empty list gets a fresh adapter on every load.
	 */
	private void refreshList() {
		if (experienceResp.list != null && experienceResp.list.size() > 0) {
			experienceListView.setVisibility(View.VISIBLE);
			emptyLayout.setVisibility(View.GONE);
			adapter = new ExperienceItemAdapter(this, R.layout.work_experience_list_item, experienceResp.list);
			experienceListView.setAdapter(adapter);
		} else {
			experienceListView.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
	}

	@Override
	public void init() {
		titleView = (TextView) findViewById(R.id.tvTop);
		titleView.setText("工作经历");
		backIcon = (ImageView) findViewById(R.id.ivBack);
		backIcon.setVisibility(View.VISIBLE);
		backIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		addButton = (BootstrapButton) findViewById(R.id.btnadd);	
		experienceListView = (ListView) findViewById(R.id.lvWorkExperience);
		addButton.setOnClickListener(new btnadd());
		emptyLayout = (RelativeLayout) findViewById(R.id.rlDefault);
		emptyText = (TextView) findViewById(R.id.tvDefaultMention);
		emptyButton = (BootstrapButton) findViewById(R.id.btnDefaultMention);
		emptyButton.setOnClickListener(new btnadd());
		emptyText.setText("还没有添加教育经历");
		emptyButton.setText("添加");
	}

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.work_experience_activity);
	}
	/**
	 * Binds each entry's title and company name into the given row layout, reusing recycled row
	 * views when the list supplies one.
	 */
	class ExperienceItemAdapter extends ArrayAdapter<WorkExperienceListItem> {
		int layoutResource;
		LayoutInflater inflater;
		
		public ExperienceItemAdapter(Context context, int resource, List<WorkExperienceListItem> objects) {
			super(context, resource, objects);
			layoutResource = resource;
			inflater = getLayoutInflater();
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final WorkExperienceListItem item = getItem(position);
			if (convertView == null) {
				convertView = inflater.inflate(layoutResource, parent, false);
			}
			TextView title = ViewHolder.get(convertView, R.id.tvTitle);
			RelativeLayout layout = ViewHolder.get(convertView, R.id.rlExperienceListRoot);
			TextView workplaceView = ViewHolder.get(convertView, R.id.tvWorkplace);
			title.setText(item.title);
			workplaceView.setText(item.company_name);
			// Attached again on every bind, so the listener captures the position and item now
			// shown in this row rather than those from an earlier use of the recycled view.
			layout.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					TextView message = new TextView(WorkExperienceListActivity.this);
					message.setText("确认删除？");	
					message.setTextColor(getResources().getColor(com.peldavik.base.R.color.black));
					myDialog = new MyDialog(WorkExperienceListActivity.this, "提示", "确认删除？", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Stored before posting so deleteHandler knows which row to remove
							// once the server confirms.
							deletePosition = position;
							LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
							map.put("work_id", item.work_id);
							CommonController.getInstance().post("http://api.jobsite.example/User/delWorkExperience", map, WorkExperienceListActivity.this, deleteHandler, BaseBean.class);
							myDialog.dismiss();
						}
					});
					myDialog.show();
					// Returning false leaves the long press unconsumed, so other click handling on
					// the row can still run.
					return false;
				}
			});
			return convertView;
		}
	}
	/**
	 * Shared by the add button and the empty-placeholder button. Both open the detail screen for
	 * the same resume with request code 50.
	 */
	public class btnadd implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(WorkExperienceListActivity.this,
					ExperienceDetailActivity.class);
			intent.putExtra("resumeid", resumeId);
			startActivityForResult(intent, 50);
		}
	}
	
	
}
