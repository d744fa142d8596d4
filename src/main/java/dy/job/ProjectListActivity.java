/*
 * Shows the education entries of one resume, whose id arrives as the "resumeid" extra, in a list,
 * and lets the user add, edit or delete them. onCreate posts the resume id to the list endpoint,
 * and loadHandler receives the reply and builds the rows through refreshList. Adding and editing
 * open ProjectDetailActivity for a result, and a result code of 51 reloads the whole list. A long
 * press asks for confirmation and posts a delete request, and deleteHandler then removes the row
 * locally. Whenever no entries remain, a single placeholder row is shown and the add footer is
 * detached.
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

public class ProjectListActivity extends BaseActivity {

	private TextView titleView;
	private String sourceFrom = "";
	private ImageView backButton;
	private View headerView;
	private EducationListResp educationData;
	private ListView listView;
	private View footerView;
	private EducationAdapter educationAdapter;
	/**
	 * Adapter index of the row whose deletion was last confirmed; deleteHandler reads it when the
	 * server replies, and a later confirmation overwrites it.
	 */
	private int deletePosition;

	private String resumeId;

	/**
	 * Mirrors whether footerView is attached to listView, so addFooterView runs at most once and
	 * removeFooterView only runs while the footer is attached.
	 */
	private boolean footerAdded = false;

	private RelativeLayout emptyLayout;
	private TextView emptyText;
	private BootstrapButton addButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		resumeId = getIntent().getStringExtra("resumeid");
		// The inherited map is reused unchanged by the reload in onActivityResult, so the resume
		// id must be stored here first.
		map.put("resume_id", resumeId);
		sourceFrom = getIntent().getStringExtra("from");
		// The reply is delivered to loadHandler as an EducationListResp.
		CommonController.getInstance().post("http://api.jobs.example/User/getEducationExperienceInfoList", map,
				this, loadHandler, EducationListResp.class);
	}

	/**
	 * Treats success == 1 as a usable reply and lets refreshList decide between real rows and the
	 * placeholder; any other value goes straight to the placeholder row.
	 */
	private Handler loadHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			educationData = (EducationListResp) msg.obj;
			if (educationData.success == 1) {
				listView.setVisibility(View.VISIBLE);
				emptyLayout.setVisibility(View.GONE);
				refreshList();
			} else {
				ArrayList<EducationListItem> items = new ArrayList<EducationListItem>();
				// A row with a null education_id makes the adapter show its rlNoData layout
				// instead of entry details.
				EducationListItem emptyItem = new EducationListItem();
				emptyItem.education_id = null;
				items.add(emptyItem);
				educationAdapter = new EducationAdapter(
						ProjectListActivity.this, R.layout.education_resume_item_new,
						items);
				listView.setAdapter(educationAdapter);
				if (footerAdded) {
					footerAdded = false;
					listView.removeFooterView(footerView);
				}
			}
		}
	};

	/**
	 * Rebuilds the adapter from educationData.list: a non-empty list gets real rows plus the add
	 * footer, while a null or empty list gets one placeholder row and no footer.
	 */
	private void refreshList() {
		if (educationData.list != null && educationData.list.size() > 0) {
			listView.setVisibility(View.VISIBLE);
			emptyLayout.setVisibility(View.GONE);
			educationAdapter = new EducationAdapter(ProjectListActivity.this,
					R.layout.education_resume_item_new, educationData.list);
			listView.setAdapter(educationAdapter);
			footerView.setVisibility(View.VISIBLE);
			// Without this check, every reload with data would attach another copy of the footer.
			if (!footerAdded) {
				footerAdded = true;
				listView.addFooterView(footerView);
			}
		} else {
			ArrayList<EducationListItem> items = new ArrayList<EducationListItem>();
			EducationListItem emptyItem = new EducationListItem();
			emptyItem.education_id = null;
			items.add(emptyItem);
			educationAdapter = new EducationAdapter(
					ProjectListActivity.this, R.layout.education_resume_item_new, items);
			listView.setAdapter(educationAdapter);
			if (footerAdded) {
				footerAdded = false;
				listView.removeFooterView(footerView);
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any request code reaches this check (50 for add, 20 for edit), so only the result code
		// decides whether the list is fetched again.
		if (resultCode == 51) {
			CommonController.getInstance().post("http://api.jobs.example/User/getEducationExperienceInfoList", map,
					this, loadHandler, EducationListResp.class);
		}
	}

	@Override
	public void init() {
		titleView = (TextView) findViewById(R.id.tvTop);
		titleView.setText("项目经历");
		backButton = (ImageView) findViewById(R.id.ivBack);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		listView = (ListView) findViewById(R.id.lvEducation);
		emptyLayout = (RelativeLayout) findViewById(R.id.rlDefault);
		emptyText = (TextView) findViewById(R.id.tvDefaultMention);
		addButton = (BootstrapButton) findViewById(R.id.btnDefaultMention);
		addButton.setVisibility(View.GONE);
		headerView = getLayoutInflater().inflate(R.layout.education_list_head,
				null);
		footerView = getLayoutInflater().inflate(R.layout.experience_list_foot,
				null);
		// The header is attached once here, but the footer is attached later and only while
		// entries exist.
		listView.addHeaderView(headerView);
		footerView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ProjectListActivity.this,
						ProjectDetailActivity.class);
				intent.putExtra("resumeid", resumeId);
				// Request code 50 marks an add; onActivityResult does not distinguish it from
				// edits.
				startActivityForResult(intent, 50);
			}
		});
		
		emptyText.setText("还没有添加项目经历");
		addButton.setText(getString(R.string.add));
		addButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ProjectListActivity.this,
						ProjectDetailActivity.class);
				startActivityForResult(intent, 50);
			}
		});
	}

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.education_list_activity);
	}

	/**
	 * Binds EducationListItem rows; the same class renders both real entries and the placeholder
	 * row.
	 */
	class EducationAdapter extends ArrayAdapter<EducationListItem> {

		int layoutResId;
		LayoutInflater inflater;

		public EducationAdapter(Context context, int layoutResId,
				List<EducationListItem> objects) {
			// ArrayAdapter keeps the list it is given, so removing from educationData.list in
			// deleteHandler shows up after notifyDataSetChanged.
			super(context, layoutResId, objects);
			this.layoutResId = layoutResId;
			this.inflater = getLayoutInflater();
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final EducationListItem item = getItem(position);
			View view = null;
			// Recycled rows are reused, so every visibility and listener below is reset on each
			// call rather than only on inflation.
			if (convertView == null) {
				view = inflater.inflate(this.layoutResId, parent, false);
			} else {
				view = convertView;
			}
			TextView tvTitle = ViewHolder.get(view, R.id.tvTitle);
			TextView tvSubTitle = ViewHolder.get(view, R.id.tvSubTitle);
			TextView tvAdd = ViewHolder.get(view, R.id.tvAdd);

			// A null or empty education_id marks the placeholder row.
			if (TextUtils.isEmpty(item.education_id)) {
				view.findViewById(R.id.rlNoData).setVisibility(View.VISIBLE);
				view.findViewById(R.id.rlInfo).setVisibility(View.GONE);
			} else {
				view.findViewById(R.id.rlNoData).setVisibility(View.GONE);
				view.findViewById(R.id.rlInfo).setVisibility(View.VISIBLE);
			}
			// For the placeholder these fields are null and concatenate to the text "null", but
			// rlInfo is hidden then.
			tvTitle.setText(item.title + "(" + item.school_name + ")");
			tvSubTitle.setText(item.start_time + "~" + item.end_time);

			tvAdd.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(ProjectListActivity.this,
							ProjectDetailActivity.class);
					intent.putExtra("resumeid", resumeId);
					startActivityForResult(intent, 50);
				}
			});
			// Tapping a row opens the detail screen with the item in a bundle under request code
			// 20, which is the edit path.
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(ProjectListActivity.this,
							ProjectDetailActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("educationlistItem", item);
					intent.putExtra("bundle", bundle);
					startActivityForResult(intent, 20);
				}
			});
			
			// Returning true consumes the long press so the tap handler above does not also fire.
			view.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					String confirmDelete = getString(R.string.confirm_delete);
					TextView content = new TextView(ProjectListActivity.this);
					content.setText(confirmDelete);
					content.setTextColor(getResources().getColor(com.peldavik.base.R.color.black));
					myDialog = new MyDialog(ProjectListActivity.this,
							getString(R.string.tishi), confirmDelete,
							new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									// Stored before the request so deleteHandler knows which index
									// to remove when the reply arrives.
									deletePosition = position;
									LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
									params.put("education_id",
											item.education_id);
									CommonController.getInstance().post(
											"http://api.jobs.example/User/delEducationExperience",
											params, ProjectListActivity.this,
											deleteHandler, BaseBean.class);

									myDialog.dismiss();
								}
							});
					myDialog.show();
					return true;
				}
			});
			return view;
		}

	}

	/**
	 * Applies the delete reply: on success the stored index is removed locally, and an emptied
	 * list switches to the placeholder.
	 */
	private Handler deleteHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			BaseBean baseBean = (BaseBean) msg.obj;
			if (baseBean.success == 1) {
				MentionUtil.showToast(ProjectListActivity.this,
						getString(R.string.delete_message_mention));
				// Example: with three entries and deletePosition 1, the list shrinks to two and
				// the adapter redraws without a reload.
				educationData.list.remove(deletePosition);
				educationAdapter.notifyDataSetChanged();
				// Removing the last entry leaves an empty adapter, so a fresh placeholder adapter
				// replaces it and the footer is detached.
				if (educationData.list.size() <= 0) {
					ArrayList<EducationListItem> items = new ArrayList<EducationListItem>();
					EducationListItem emptyItem = new EducationListItem();
					emptyItem.education_id = null;
					items.add(emptyItem);
					educationAdapter = new EducationAdapter(
							ProjectListActivity.this, R.layout.education_resume_item_new,
							items);
					listView.setAdapter(educationAdapter);
					if (footerAdded) {
						footerAdded = false;
						listView.removeFooterView(footerView);
					}
				}
			} else {
				MentionUtil.showToast(ProjectListActivity.this,
						getString(R.string.delete_message_erro_mention));
			}
		}
	};
}
