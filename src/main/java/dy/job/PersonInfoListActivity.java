/*
 * Shows a resume's personal showcase entries in a list, fetched by posting the resume id to the
 * education-experience list endpoint and drawn by the inner ArrayAdapter. Responses arrive on
 * loadHandler, which either fills the list or swaps in a one-item placeholder whose null
 * education_id makes the row show its empty layout. Adding, editing and deleting go through
 * PersonInfoDetailActivity or a confirm dialog. A result code of 51 triggers a full reload, while
 * a successful delete edits the cached response list in place.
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
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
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

/**
 * 个人展示列表
 */
public class PersonInfoListActivity extends BaseActivity {
	private TextView titleView;// 标题
	private ImageView backButton;// 返回按钮
	private ListView educationListView;// 教育经历列表
	/**
	 * Last loaded response; deleteHandler removes entries from its list, so a delete that succeeds
	 * needs a load that returned a list.
	 */
	private EducationListResp educationResp;
	private RelativeLayout defaultLayout;
	private TextView defaultMentionView;
	private BootstrapButton addButton;
	private EducationAdapter adapter;
	private String sourceFrom = "";
	private String resumeId;
	private View headerView;// 头布局
	private View footerView;// 尾布局
	// 记录footerview是否已经添加
	private boolean footerAdded = false;
	/**
	 * Adapter position of the row whose deletion is pending; set when the dialog is confirmed and
	 * read by deleteHandler to remove the same index from educationResp.list.
	 */
	private int deletePosition;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The resume id is sent with the list request and passed on as the resumeid extra when an
		// add is launched from the footer or a row's add link.
		resumeId = getIntent().getStringExtra("resumeid");
		map.put("resume_id", resumeId);
		sourceFrom = getIntent().getStringExtra("from");
		// The request is answered on loadHandler, which touches views looked up in init, so init
		// must have run before any response arrives.
		CommonController.getInstance().post(
				"https://api.app.example/User/getEducationExperienceInfoList",
				map, this, loadHandler, EducationListResp.class);
	}

	private Handler loadHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			educationResp = (EducationListResp) msg.obj;
			// Any success value other than 1 is treated like an empty result: a single placeholder
			// item replaces the list and the footer is detached.
			if (educationResp.success == 1) {
				educationListView.setVisibility(View.VISIBLE);
				defaultLayout.setVisibility(View.GONE);
				showEducationList();
			} else {
				ArrayList<EducationListItem> list = new ArrayList<EducationListItem>();
				EducationListItem data = new EducationListItem();
				// A null education_id is what makes EducationAdapter show the rlNoData layout for
				// this row instead of rlInfo.
				data.education_id = null;
				list.add(data);
				adapter = new EducationAdapter(PersonInfoListActivity.this,
						R.layout.education_resume_item_new, list);
				educationListView.setAdapter(adapter);
				if (footerAdded) {
					footerAdded = false;
					educationListView.removeFooterView(footerView);
				}
			}
		}
	};

	private void showEducationList() {
		// Example: a null or zero-size list takes the placeholder branch; a list of three items
		// gets three rows plus the add footer, whose visibility is set back to visible here.
		if (educationResp.list == null || educationResp.list.size() <= 0) {
			ArrayList<EducationListItem> list = new ArrayList<EducationListItem>();
			EducationListItem data = new EducationListItem();
			data.education_id = null;
			list.add(data);
			adapter = new EducationAdapter(PersonInfoListActivity.this,
					R.layout.education_resume_item_new, list);
			educationListView.setAdapter(adapter);
			if (footerAdded) {
				footerAdded = false;
				educationListView.removeFooterView(footerView);
			}
		} else {
			educationListView.setVisibility(View.VISIBLE);
			defaultLayout.setVisibility(View.GONE);
			adapter = new EducationAdapter(PersonInfoListActivity.this,
					R.layout.education_resume_item_new, educationResp.list);
			educationListView.setAdapter(adapter);
			footerView.setVisibility(View.VISIBLE);
			// ListView keeps every footer passed to addFooterView, so the flag stops repeated
			// loads from stacking the same footer.
			if (!footerAdded) {
				footerAdded = true;
				educationListView.addFooterView(footerView);
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads only on result code 51, whatever the request code (50 for add, 20 for edit); any
		// other result leaves the current list as it is.
		if (resultCode == 51) {
			CommonController.getInstance().post(
					"https://api.app.example/User/getEducationExperienceInfoList",
					map, this, loadHandler, EducationListResp.class);
		}
	}

	@Override
	public void init() {
		titleView = (TextView) findViewById(R.id.tvTop);
		titleView.setText("个人展示");
		backButton = (ImageView) findViewById(R.id.ivBack);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		educationListView = (ListView) findViewById(R.id.lvEducation);
		defaultLayout = (RelativeLayout) findViewById(R.id.rlDefault);
		defaultMentionView = (TextView) findViewById(R.id.tvDefaultMention);
		addButton = (BootstrapButton) findViewById(R.id.btnDefaultMention);
		addButton.setVisibility(View.GONE);
		headerView = getLayoutInflater()
				.inflate(R.layout.education_list_head, null);
		footerView = getLayoutInflater().inflate(R.layout.experience_list_foot,
				null);
		// The header is added once here, while the footer is attached later and only when real
		// entries exist.
		educationListView.addHeaderView(headerView);
		footerView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PersonInfoListActivity.this,
						PersonInfoDetailActivity.class);
				intent.putExtra("resumeid", resumeId);
				// Request code 50 marks an add, though onActivityResult does not tell it apart
				// from an edit.
				startActivityForResult(intent, 50);
			}
		});
		defaultMentionView.setText("还没有添加个人展示"); // 添加提示文字
		addButton.setText(getString(R.string.add));  //添加文字
		
		addButton.setOnClickListener(new OnClickListener() { //添加点击事件

					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(PersonInfoListActivity.this,
								PersonInfoDetailActivity.class);
						// Unlike the footer and the row add link, this launch carries no resumeid
						// extra.
						startActivityForResult(intent, 50);
					}
				});
	}

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.education_list_activity);
	}

	class EducationAdapter extends ArrayAdapter<EducationListItem> {
		int layoutRes;
		LayoutInflater inflater;

		public EducationAdapter(Context context, int resource,
				List<EducationListItem> objects) {
			super(context, resource, objects);
			layoutRes = resource;
			inflater = getLayoutInflater();
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Rows are recycled, so each call resets both layouts' visibility and rebinds text and
			// listeners; a reused view never keeps the previous item's state.
			final EducationListItem item = getItem(position);
			if (convertView == null) {
				convertView = inflater.inflate(layoutRes, parent, false);
			}
			TextView tittleView = ViewHolder.get(convertView, R.id.tvTitle);
			TextView subTitleView = ViewHolder
					.get(convertView, R.id.tvSubTitle);
			TextView addView = ViewHolder.get(convertView, R.id.tvAdd);

			if (TextUtils.isEmpty(item.education_id)) {
				convertView.findViewById(R.id.rlNoData).setVisibility(
						View.VISIBLE);
				convertView.findViewById(R.id.rlInfo).setVisibility(View.GONE);
			} else {
				convertView.findViewById(R.id.rlNoData).setVisibility(View.GONE);
				convertView.findViewById(R.id.rlInfo).setVisibility(
						View.VISIBLE);
			}

			// Title reads as title(school name) and subtitle as start~end; for example title A and
			// school B give A(B).
			tittleView.setText(item.title + "(" + item.school_name + ")");
			subTitleView.setText(item.start_time + "~" + item.end_time);
			addView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(PersonInfoListActivity.this,
							PersonInfoDetailActivity.class);
					intent.putExtra("resumeid", resumeId);
					startActivityForResult(intent, 50);
				}
			});
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(PersonInfoListActivity.this,
							PersonInfoDetailActivity.class);

					Bundle bundle = new Bundle();
					// The whole item travels serialized inside a nested bundle under
					// educationlistItem, with request code 20 marking an edit.
					bundle.putSerializable("educationlistItem", item);
					intent.putExtra("bundle", bundle);
					startActivityForResult(intent, 20);
				}
			});
			convertView.setOnLongClickListener(new OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					final String mention = getString(R.string.confirm_delete);
					TextView textView = new TextView(PersonInfoListActivity.this);
					textView.setText(mention);
					textView.setTextColor(getResources().getColor(
							com.peldavik.base.R.color.black));
					myDialog = new MyDialog(PersonInfoListActivity.this,
							getString(R.string.tishi), mention,
							new OnClickListener() {

								@Override
								public void onClick(View v) {
									// getView positions count adapter items only, not the header,
									// so this index matches educationResp.list when that list
									// backs the adapter.
									deletePosition = position;
									// A fresh local map shadows the shared one, so only
									// education_id is sent and the resume_id map used for reloads
									// stays as it was.
									LinkedHashMap<String, String> map = new LinkedHashMap<>();
									map.put("education_id", item.education_id);
									CommonController.getInstance().post(
											"https://api.app.example/User/delEducationExperience",
											map, PersonInfoListActivity.this,
											deleteHandler, BaseBean.class);
									myDialog.dismiss();
								}
							});
					myDialog.show();
					// Returning true consumes the long press so no click follows.
					return true;
				}
			});
			return convertView;
		}
	}

	private Handler deleteHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			BaseBean resp = (BaseBean) msg.obj;
			if (resp.success == 1) {
				MentionUtil.showToast(PersonInfoListActivity.this,
						getString(R.string.delete_message_mention));
				// Example: deleting position 1 of three entries leaves two and refreshes the
				// current adapter. Deleting the last one drops the size to zero, which swaps in
				// the placeholder adapter and detaches the footer.
				educationResp.list.remove(deletePosition);
				adapter.notifyDataSetChanged();
				if (educationResp.list.size() <= 0) {
					ArrayList<EducationListItem> list = new ArrayList<EducationListItem>();
					EducationListItem data = new EducationListItem();
					data.education_id = null;
					list.add(data);
					adapter = new EducationAdapter(PersonInfoListActivity.this,
							R.layout.education_resume_item_new, list);
					educationListView.setAdapter(adapter);
					if (footerAdded) {
						footerAdded = false;
						educationListView.removeFooterView(footerView);
					}
				}
			} else {
				// On failure the list is left untouched and only an error toast is shown.
				MentionUtil.showToast(
						PersonInfoListActivity.this,
						getString(R.string.delete_message_erro_mention));
			}
		}
	};
}
