/*
 * Edits the responsibilities of one recruitment job: it loads the job's preset responsibility
 * items, lets the user toggle them and type extra text, and posts the result back. onCreate
 * requests the presets, and the handler renders them through showResponsibilityList. Each row
 * click flips is_checked inside mResponsibilityList, which is the state the Save button later
 * reads. Save turns the checked items and the free-text field into request parameters and posts
 * them, and handlerUpdate closes the screen with a result on success. The inherited map carries
 * the job_id from the load request and gets the save fields added to it.
 */
package com.zenroro.xiaomei;

import android.app.AlertDialog;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beardedhen.androidbootstrap.BootstrapEditText;
import dy.bean.BaseBean;
import dy.bean.DefaultCharacterResourceResp;
import dy.bean.ResponsibilityItem;
import dy.controller.CommonController;
import dy.util.MentionUtil;
import dy.util.Utility;
import dy.util.ViewHolder;

import java.util.List;
import dy.job.BaseActivity;

/**
 * 编辑招聘岗位职责
 */
public class EditReruitResponsibilityActivity extends BaseActivity {

	private ImageView ivBack;
	private TextView tvTop;
	/**
	 * Holds the "from" extra taken in init, which finishActivity returns to the caller as
	 * "refresh_resume".
	 */
	private String refreshResume;
	private String responsibility;
	/**
	 * The single source of selection state: row clicks change is_checked here, and Save builds its
	 * parameters from it.
	 */
	private List<ResponsibilityItem> mResponsibilityList;
	private TextView tvResponsibility;
	private LinearLayout llResponsibility;
	/**
	 * Checked item ids joined with commas; rebuilt from empty on every Save click.
	 */
	private String responsibilityIndex;
	/**
	 * Checked item titles joined with "/", built in the same pass as responsibilityIndex.
	 */
	private String responsibilityText;
	private String jobId;
	private String status;
	private LinearLayout llPreviewRoot;

	/**
	 * Handles the preset-list response. A success without a list leaves the screen as it is, and a
	 * failure only shows the server's error.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			DefaultCharacterResourceResp result = (DefaultCharacterResourceResp) msg.obj;
			if (result.success == 1) {
				if (result.list != null) {
					mResponsibilityList = result.list.responsibilityList;
					// An empty or missing responsibilityList hides the whole preset section
					// instead of showing an empty box.
					if (mResponsibilityList != null
							&& mResponsibilityList.size() > 0) {
						llResponsibility.setVisibility(View.VISIBLE);
						showResponsibilityList(result.list.responsibilityList);
					} else {
						llResponsibility.setVisibility(View.GONE);
					}
				}
			} else {
				MentionUtil.showToast(EditReruitResponsibilityActivity.this,
						result.error);
			}
		}
	};

	private Handler handlerUpdate = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			BaseBean result = (BaseBean) msg.obj;
			// The screen closes on success. A failed update shows the server's error and stays
			// open so the user can try again.
			if (result.success == 1) {
				MentionUtil.showToast(EditReruitResponsibilityActivity.this,
						"更新成功");
				finishActivity();
			} else {
				MentionUtil.showToast(EditReruitResponsibilityActivity.this,
						result.error);
			}
		}
	};

	/**
	 * Returns result code 21 with the "refresh_resume" extra. Only a successful update gets here;
	 * the back arrow calls finish() directly and sets no result.
	 */
	private void finishActivity() {
		Intent intent = new Intent();
		intent.putExtra("refresh_resume", refreshResume);
		setResult(21, intent);
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getIntent().getExtras();
		jobId = bundle.getString("jobID");
		status = bundle.getString("status");
		// job_id goes into the inherited map. The Save handler adds its own keys to that same map
		// before posting the update.
		map.put("job_id", jobId);
		CommonController.getInstance().post(
				"http://api.jobs.example/company/getJobResponsibilityResource",
				map, this, handler, DefaultCharacterResourceResp.class);
	}

	@Override
	public void init() {
		// Both extras are read with getSerializableExtra and cast to String, so they must have
		// been put as strings or be absent.
		refreshResume = (String) getIntent().getSerializableExtra("from");
		responsibility = (String) getIntent().getSerializableExtra(
				"responsibility");
		ivBack = (ImageView) findViewById(R.id.ivBack);
		ivBack.setVisibility(View.VISIBLE);
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		tvTop = (TextView) findViewById(R.id.tvTop);
		tvResponsibility = (TextView) findViewById(R.id.tvResponsibility);
		tvTop.setText("招聘");
		// The preset text is shown only when non-empty; otherwise the layout's own text stays,
		// which the code elsewhere treats as the placeholder "点击输入岗位职责".
		if (!TextUtils.isEmpty(responsibility)) {
			tvResponsibility.setText(responsibility);
		}
		llResponsibility = (LinearLayout) findViewById(R.id.llResponsibility);
		llPreviewRoot = (LinearLayout) findViewById(R.id.llPreviewRoot);

		findViewById(R.id.rlOtherResponsibility).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showInputDialog();
					}
				});

		findViewById(R.id.btnSave).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reset first so that repeated Save clicks do not append to the previous attempt's
				// ids and titles.
				responsibilityIndex = "";
				responsibilityText = "";
				if (mResponsibilityList != null) {
					for (int i = 0; i < mResponsibilityList.size(); i++) {
						// Only items whose is_checked is exactly "1" count. For example, checked
						// items with ids 3 and 7 and titles A and B give "3,7" and "A/B".
						if (mResponsibilityList.get(i).is_checked.equals("1")) {
							// The first checked item starts the strings with no separator, and
							// each later one is prefixed with "," or "/".
							if (TextUtils.isEmpty(responsibilityIndex)) {
								responsibilityIndex = mResponsibilityList.get(i).responsibility_id;
								responsibilityText = mResponsibilityList.get(i).title;
							} else {
								responsibilityIndex = responsibilityIndex + ","
										+ mResponsibilityList.get(i).responsibility_id;
								responsibilityText = responsibilityText + "/"
										+ mResponsibilityList.get(i).title;
							}
						}
					}
				}
				String text = tvResponsibility.getText().toString().trim();
				// The placeholder means no custom text was entered, so "0" is sent in place of the
				// placeholder wording.
				if (text.equals("点击输入岗位职责")) {
					responsibility = "0";
				} else {
					responsibility = text;
				}
				// These keys overwrite any values left in map by an earlier Save click, so a retry
				// after a failed update sends fresh values.
				map.put("responsibility", responsibility);
				map.put("responsibilityIndex", responsibilityIndex);
				map.put("responsibility_text", responsibilityText);
				map.put("status", status);
				CommonController.getInstance().postUpdateJob(
						"http://api.jobs.example/company/updateJobInfo", map,
						EditReruitResponsibilityActivity.this, handlerUpdate,
						BaseBean.class);
			}
		});
	}

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.edit_recuit_responsibility_activity);
	}

	/**
	 * Builds one row per item by hand. Each row's tag is its index as a string, and its click
	 * handler reads that tag back to find which entry of mResponsibilityList to toggle.
	 */
	private void showResponsibilityList(List<ResponsibilityItem> list) {
		// Clears earlier rows so a second response does not duplicate the list.
		llPreviewRoot.removeAllViews();
		for (int i = 0; i < list.size(); i++) {
			LinearLayout linearLayout = new LinearLayout(this);
			linearLayout.setOrientation(LinearLayout.VERTICAL);
			linearLayout.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			final RelativeLayout relativeLayout = new RelativeLayout(this);
			relativeLayout.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			final ImageView imageView = new ImageView(this);
			RelativeLayout.LayoutParams rParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			rParams.addRule(RelativeLayout.CENTER_VERTICAL);
			// The check image is right-aligned with a 10dp margin. The text keeps a 40dp right
			// margin so long titles do not run under the image.
			rParams.rightMargin = Utility.dip2px(this, 10);
			imageView.setScaleType(ImageView.ScaleType.FIT_END);
			imageView.setLayoutParams(rParams);

			RelativeLayout.LayoutParams rParamsTextview = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			rParamsTextview.rightMargin = Utility.dip2px(this, 40);
			final TextView textView = new TextView(this);
			textView.setLayoutParams(rParamsTextview);
			textView.setText(list.get(i).title);
			textView.setPadding(Utility.dip2px(this, 10),
					Utility.dip2px(this, 10), 0, Utility.dip2px(this, 10));
			textView.setTextColor(getResources().getColor(R.color.black));
			textView.setTextSize(16);
			relativeLayout.addView(textView);
			relativeLayout.addView(imageView);
			// Stored as a String, which is why the click handler parses it with Integer.parseInt.
			relativeLayout.setTag("" + i);
			// The initial look comes from the server's is_checked: "1" draws the pressed radio
			// image and the selected colors, and anything else draws the normal ones.
			if (mResponsibilityList.get(i).is_checked.equals("1")) {
				imageView.setImageResource(R.drawable.radio_button_press);
				relativeLayout
						.setBackgroundColor(getResources()
								.getColor(
										R.color.multi_select_list_selected_background_color));
				textView.setTextColor(getResources().getColor(
						R.color.multi_select_list_selected_font_color));
			} else {
				imageView.setImageResource(R.drawable.radio_button);
				relativeLayout
						.setBackgroundColor(getResources()
								.getColor(
										R.color.multi_select_list_noraml_background_color));
				textView.setTextColor(getResources().getColor(
						R.color.multi_select_list_noraml_font_color));
			}
			relativeLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int position = Integer.parseInt((String) relativeLayout
							.getTag());
					// Toggling changes the model and the visuals together, so Save sees exactly
					// what the row shows.
					if (mResponsibilityList.get(position).is_checked
							.equals("1")) {
						mResponsibilityList.get(position).is_checked = "0";
						imageView.setImageResource(R.drawable.radio_button);
						relativeLayout
								.setBackgroundColor(getResources()
										.getColor(
												R.color.multi_select_list_noraml_background_color));
						textView.setTextColor(getResources().getColor(
								R.color.multi_select_list_noraml_font_color));
					} else {
						imageView
								.setImageResource(R.drawable.radio_button_press);
						mResponsibilityList.get(position).is_checked = "1";
						relativeLayout
								.setBackgroundColor(getResources()
										.getColor(
												R.color.multi_select_list_selected_background_color));
						textView.setTextColor(getResources().getColor(
								R.color.multi_select_list_selected_font_color));
					}
				}
			});
			linearLayout.addView(relativeLayout);
			// A 1px divider follows every row except the last; three items give two dividers.
			if (i != list.size() - 1) {
				View view = new View(this);
				view.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, 1));
				view.setBackgroundColor(getResources().getColor(
						R.color.scroll_menu_border_color));
				linearLayout.addView(view);
			}
			llPreviewRoot.addView(linearLayout);
		}
	}

	/**
	 * An ArrayAdapter view of the same items. It reads and flips is_checked in mResponsibilityList
	 * by position, which is the same state the Save button uses.
	 */
	class DataAdapter extends ArrayAdapter<ResponsibilityItem> {
		LayoutInflater inflater;
		int resourceId;

		public DataAdapter(Context context, int textViewResourceId,
				List<ResponsibilityItem> objects) {
			super(EditReruitResponsibilityActivity.this, textViewResourceId,
					objects);
			resourceId = textViewResourceId;
			inflater = getLayoutInflater();
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ResponsibilityItem bean = getItem(position);
			// A recycled convertView is reused, and each call resets its text, colors, image and
			// click listener for the current position.
			if (convertView == null) {
				convertView = inflater.inflate(resourceId, parent, false);
			}

			final TextView tvResponsibilityName = ViewHolder.get(convertView,
					R.id.tvResponsibilityName);
			final RelativeLayout rlResponsibilityItem = ViewHolder.get(
					convertView, R.id.rlResponsibilityItem);
			final ImageView ivSelection = ViewHolder.get(convertView,
					R.id.ivSelection);

			tvResponsibilityName.setText(bean.title);
			if ("1".equals(bean.is_checked)) {
				rlResponsibilityItem
						.setBackgroundColor(getResources()
								.getColor(
										R.color.multi_select_list_noraml_background_color));
				tvResponsibilityName
						.setTextColor(getResources()
								.getColor(
										R.color.multi_select_list_noraml_background_color));
				ivSelection.setImageResource(R.drawable.radio_button_press);

			} else {
				rlResponsibilityItem
						.setBackgroundColor(getResources()
								.getColor(
										R.color.multi_select_list_selected_background_color));
				tvResponsibilityName.setTextColor(getResources().getColor(
						R.color.multi_select_list_selected_font_color));
				ivSelection.setImageResource(R.drawable.radio_button);
			}

			rlResponsibilityItem.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The check runs against mResponsibilityList rather than the adapter's own
					// item, so the adapter must be built over that same list for positions to
					// match.
					if (mResponsibilityList.get(position).is_checked
							.equals("1")) {
						rlResponsibilityItem
								.setBackgroundColor(getResources()
										.getColor(
												R.color.multi_select_list_selected_background_color));
						tvResponsibilityName
								.setTextColor(getResources()
										.getColor(
												R.color.multi_select_list_selected_font_color));
						ivSelection.setImageResource(R.drawable.radio_button);
						mResponsibilityList.get(position).is_checked = "0";
					} else {
						rlResponsibilityItem
								.setBackgroundColor(getResources()
										.getColor(
												R.color.multi_select_list_noraml_background_color));
						tvResponsibilityName.setTextColor(getResources()
								.getColor(
										R.color.multi_select_list_noraml_background_color));
						mResponsibilityList.get(position).is_checked = "1";
						ivSelection
								.setImageResource(R.drawable.radio_button_press);
					}
				}
			});
			return convertView;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * 展示补充岗位职责输入Dialog
	 */
	private void showInputDialog() {
		View viewD = getLayoutInflater().inflate(
				R.layout.input_responsibility_dialog, null);
		// The dialog is final so the confirm listener can dismiss it.
		final AlertDialog dlg = new AlertDialog.Builder(this).create();
		dlg.setView(viewD, 0, 0, 0, 0);
		TextView tv = (TextView) viewD.findViewById(R.id.tvTop);
		tv.setText("补充岗位职责");
		final BootstrapEditText bootstrapEditText = (BootstrapEditText) viewD
				.findViewById(R.id.etMoreResponsibility);
		String text = tvResponsibility.getText().toString().trim();
		// The editor is prefilled with the current custom text but left empty when the field still
		// shows the placeholder.
		if (!text.equals("点击输入岗位职责")) {
			bootstrapEditText.setText(text);
		}

		viewD.findViewById(R.id.btnConfirm).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String text = bootstrapEditText.getText().toString()
								.trim();
						// A blank entry puts the placeholder back, which makes Save send "0" for
						// this field.
						if (!TextUtils.isEmpty(text)) {
							tvResponsibility.setText(text);
						} else {
							tvResponsibility.setText("点击输入岗位职责");
						}
						dlg.dismiss();
					}
				});
		dlg.show();
	}
}
