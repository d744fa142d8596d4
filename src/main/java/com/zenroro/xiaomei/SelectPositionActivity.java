/*
 * Lets an employer pick a position for a new job posting, either from a grid of quick-pick buttons
 * built from the fast-position list request or from the full list screen, and then creates the
 * job. Pressing Next posts createJob, whose success handler saves the new job id and requests the
 * job's default resources; that handler then opens AddRecruitActivityV2 with the chosen title,
 * position id and industry id. The chosen position lives in positionId and in the two title
 * TextViews, and oldPosition records which quick-pick button is highlighted. Results from the
 * child screens either update the selection or close this screen after setting the
 * "refresh_resume" preference flag. When the "has_sub_merchant" preference is false, a full-screen
 * prompt opens first and leads to the sub-branch screen.
 */
package com.zenroro.xiaomei;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import dy.bean.CreateJobResp;
import dy.bean.FastPositionResp;
import com.zenroro.xiaomei.bean.JobResourceResp;
import dy.controller.CommonController;
import dy.util.Common;
import dy.util.MentionUtil;
import dy.util.SharedPreferenceUtil;
import dy.util.Utility;

import java.util.ArrayList;
import java.util.List;
import dy.dz.AddRecruitActivityV2;
import dy.job.BaseActivity;

public class SelectPositionActivity extends BaseActivity {

	private ImageView ivBack;
	private TextView tvTop;
	private TextView tvPositionName;
	/**
	 * Id of the chosen position, taken from a quick-pick tag or from the full list's result; it is
	 * sent with createJob and getJobDefaultResource and passed on to AddRecruitActivityV2.
	 */
	private String positionId;
	/**
	 * Index into fastPositionResp.list and textViews of the last clicked quick-pick button, or -1
	 * before any click.
	 */
	private int oldPosition = -1;
	/**
	 * Quick-pick buttons in list order, so index i here matches fastPositionResp.list index i.
	 */
	private List<TextView> textViews = new ArrayList<TextView>();
	/**
	 * Kept after loading so that the click handlers and clearOldPositionStatus can read and reset
	 * each item's selectedStatus.
	 */
	private FastPositionResp fastPositionResp;
	private JobResourceResp jobResousceResp;
	private Dialog dialog;
	private LinearLayout llRoot;
	private TextView tvSelectedPositionName;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mCache.remove("recuit_detail");
		// Accounts with no sub-merchant yet are shown the prompt dialog before they can go on.
		if (!SharedPreferenceUtil.getInfoBoolean(SelectPositionActivity.this, "has_sub_merchant", false)) {
			showDialogMultSeletion();
		}
		// The response is handled by handlerFastPosition, which builds the quick-pick grid.
		CommonController.getInstance().post("http://api.jobapp.example/company/getFastPositionList", map, this,
				handlerFastPosition, FastPositionResp.class);
	}

	@Override
	public void init() {
		ivBack = (ImageView) findViewById(R.id.ivBack);
		ivBack.setVisibility(View.VISIBLE);
		tvTop = (TextView) findViewById(R.id.tvTop);
		tvTop.setText("发布招聘");
		tvPositionName = (TextView) findViewById(R.id.tvPositionName);
		tvSelectedPositionName = (TextView) findViewById(R.id.tvSelectedPositionName);
		llRoot = (LinearLayout) findViewById(R.id.llPosition);
		findViewById(R.id.rlAllPosition).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (Common.isNetAvailable(SelectPositionActivity.this)) {
					Intent intent = new Intent(SelectPositionActivity.this, PositionListActivity.class);
					// Request code 20 is shared with the AddRecruitActivityV2 launch, so
					// onActivityResult tells the two apart by result code.
					startActivityForResult(intent, 20);
				} else {
					MentionUtil.showToast(SelectPositionActivity.this, "请确认链接网络,稍后重试");
				}
			}
		});
		ivBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Backing out clears the refresh flag, so the calling screen sees an empty value.
				SharedPreferenceUtil.putInfoString(SelectPositionActivity.this, "refresh_resume", "");
				finish();
			}
		});
		findViewById(R.id.btnNext).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String titleString = tvPositionName.getText().toString().trim();
				// The title still reads "选择岗位" until a position is picked, so that text means
				// nothing has been chosen.
				if (!titleString.equals("选择岗位")) {
					map.put("industryId", SharedPreferenceUtil.getInfoString(SelectPositionActivity.this, "industryId"));
					map.put("title", titleString);
					map.put("positionId", positionId);
					// Creates the job with status "2"; the reply goes to handlerCreateJob.
					map.put("status", "2");
					SharedPreferenceUtil.putInfoString(SelectPositionActivity.this, "positionid", positionId);
					CommonController.getInstance().post("http://api.jobapp.example/company/createJob", map,
							SelectPositionActivity.this, handlerCreateJob, CreateJobResp.class);
				} else {
					MentionUtil.showToast(SelectPositionActivity.this, "请选择招聘岗位");
				}
			}
		});
	}

	/**
	 * First step after Next: on success it stores the position id and the new job id in
	 * preferences, then requests the job's default resources for that position, answered by
	 * handler.
	 */
	private Handler handlerCreateJob = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			CreateJobResp createJobResp = (CreateJobResp) msg.obj;
			if (createJobResp.success == 1) {
				map.put("positionId", positionId);
				SharedPreferenceUtil.putInfoString(SelectPositionActivity.this, "positionid", positionId);
				SharedPreferenceUtil.putInfoString(SelectPositionActivity.this, "jobID", createJobResp.id + "");
				CommonController.getInstance().post("http://api.jobapp.example/company/getJobDefaultResource", map,
						SelectPositionActivity.this, handler, JobResourceResp.class);
			} else {
				MentionUtil.showToast(SelectPositionActivity.this, createJobResp.error);
			}
		}
	};

	/**
	 * On success it fills the grid from the response; on failure it shows the server's error text.
	 */
	private Handler handlerFastPosition = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			fastPositionResp = (FastPositionResp) msg.obj;
			if (fastPositionResp.success == 1) {
				showPositionView(fastPositionResp);
			} else {
				MentionUtil.showToast(SelectPositionActivity.this, fastPositionResp.error);
			}
		}
	};

	/**
	 * Last step of the create chain: on success it opens AddRecruitActivityV2 with the default
	 * resources and the chosen title, position id and industry id.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			jobResousceResp = (JobResourceResp) msg.obj;
			if (jobResousceResp.success == 1) {
				Intent intent = new Intent(SelectPositionActivity.this, AddRecruitActivityV2.class);
				intent.putExtra("job_resousce_resp", jobResousceResp);
				intent.putExtra("title", tvPositionName.getText().toString().trim());
				// the names under which AddRecruitActivityV2 reads the chosen position
				intent.putExtra("PositionTitle", tvPositionName.getText().toString().trim());
				intent.putExtra("positionid", positionId);
				intent.putExtra("industry_id", SharedPreferenceUtil.getInfoString(SelectPositionActivity.this, "industryId"));
				startActivityForResult(intent, 20);
			} else {
				MentionUtil.showToast(SelectPositionActivity.this, jobResousceResp.error);
			}
		}
	};

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.select_position_activity);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 20 comes from either the full list or AddRecruitActivityV2: result 21 carries a
		// picked title and positionid, 22 means the job was published, and 200 leads to the
		// "history" refresh flag.
		if (requestCode == 20) {
			if (resultCode == 21) {
				tvPositionName.setText(data.getStringExtra("title"));
				tvSelectedPositionName.setText(data.getStringExtra("title"));
				positionId = data.getStringExtra("positionid");
				SharedPreferenceUtil.putInfoString(SelectPositionActivity.this, "positionid", positionId);
				// A pick from the full list replaces any quick-pick choice, so the highlighted
				// button is reset.
				clearOldPositionStatus();
			} else if (resultCode == 22) {
				// Passes result 21 back to this screen's caller along with the "refresh_publish"
				// flag.
				setResult(21);
				SharedPreferenceUtil.putInfoString(SelectPositionActivity.this, "refresh_resume", "refresh_publish");
				finish();
			} else if (resultCode == 200) {
				SharedPreferenceUtil.putInfoString(SelectPositionActivity.this, "refresh_resume",
						"history");
				finish();
			}
		} else if (requestCode == 200) {
			if (resultCode == 21) {
				if (SharedPreferenceUtil.getInfoBoolean(SelectPositionActivity.this, "has_sub_merchant", false)) {
					if (dialog != null) {
						dialog.dismiss();
					}
				}
			}
		}
	}

	/**
	 * Resets the button at oldPosition to the unselected background and colour and clears its
	 * selectedStatus; with no earlier click (-1) or no buttons it does nothing.
	 */
	private void clearOldPositionStatus() {
		if (oldPosition != -1 && textViews.size() != 0 && oldPosition <= textViews.size()) {
			textViews.get(oldPosition).setBackgroundResource(R.drawable.bg_selector_round);
			textViews.get(oldPosition).setTextColor(getResources().getColor(R.color.circle_button_title_color));
			fastPositionResp.list.get(oldPosition).selectedStatus = "";
		}
	}

	/**
	 * Lays the buttons out three per row, each row being a horizontal LinearLayout added to llRoot
	 * when i is a multiple of 3. Every button has weight 1, so the buttons in a row share its
	 * width equally.
	 */
	private void showPositionView(final FastPositionResp fastPositionResp) {
		for (int i = 0; i < fastPositionResp.list.size(); i++) {
			if (i % 3 == 0) {
				LinearLayout rowLayout = new LinearLayout(SelectPositionActivity.this);
				rowLayout.setOrientation(LinearLayout.HORIZONTAL);
				rowLayout
						.setLayoutParams(new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT,
								android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
				rowLayout.setTag(fastPositionResp.list.get(i).position_id);
				llRoot.addView(rowLayout);
			}

			final TextView textView = new TextView(SelectPositionActivity.this);
			textView.setPadding(10, Utility.dip2px(SelectPositionActivity.this, 11), 10,
					Utility.dip2px(SelectPositionActivity.this, 11));
			textView.setText(fastPositionResp.list.get(i).title);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);

			params.rightMargin = Utility.dip2px(SelectPositionActivity.this, 5);
			params.leftMargin = Utility.dip2px(SelectPositionActivity.this, 5);
			params.topMargin = Utility.dip2px(SelectPositionActivity.this, 8);
			params.weight = 1.0f;
			textView.setLayoutParams(params);
			textView.setGravity(Gravity.CENTER);
			textView.setTextSize(16);
			// The tag is "positionId;index", for example "12;4", which a click splits back into
			// positionId "12" and oldPosition 4.
			textView.setTag(fastPositionResp.list.get(i).position_id + ";" + i);

			textView.setBackgroundResource(R.drawable.bg_selector_round);
			textView.setTextColor(getResources().getColor(R.color.circle_button_title_color));
			textViews.add(textView);
			textView.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					String tempTag = (String) textView.getTag();
					// Filler views carry the tag "more" and are skipped.
					if (!tempTag.equals("more")) {
						String tagStrings[] = tempTag.split(";");
						// A click on a button other than the current one toggles that button's
						// look and selectedStatus, and then resets the previous button. Clicking
						// the current button again skips this and only rewrites the fields below.
						if (oldPosition != Integer.parseInt(tagStrings[1])) {
							// unselected
							if (TextUtils.isEmpty(fastPositionResp.list.get(Integer.parseInt(tagStrings[1])).selectedStatus)) {
								textView.setBackgroundResource(R.drawable.bg_selector_round_red);
								textView.setTextColor(getResources().getColor(R.color.white));
								fastPositionResp.list.get(Integer.parseInt(tagStrings[1])).selectedStatus = "1";
							} else {
								// selected
								textView.setBackgroundResource(R.drawable.bg_selector_round);
								textView.setTextColor(getResources().getColor(R.color.circle_button_title_color));
								fastPositionResp.list.get(Integer.parseInt(tagStrings[1])).selectedStatus = "";
							}
							clearOldPositionStatus();
						}

						// A quick pick clears the line that shows a pick made from the full list.
						tvPositionName.setText(textView.getText().toString().trim());
						tvSelectedPositionName.setText("");
						positionId = tagStrings[0];
						oldPosition = Integer.parseInt(tagStrings[1]);
					}
				}
			});
			// find last rowindex
			((LinearLayout) llRoot.getChildAt(llRoot.getChildCount() - 1)).addView(textView);
			if (fastPositionResp.list.size() == i + 1) {
				// Pads the last row to three slots with invisible fillers, so a short row keeps
				// the same button width. For 7 items, 7 % 3 = 1 and two fillers are added; for 5
				// items, one is added; for 6 items, none.
				int moreItem = fastPositionResp.list.size() % 3;
				if (moreItem == 1) {
					final TextView textViewMore = new TextView(SelectPositionActivity.this);
					textViewMore.setLayoutParams(params);
					textViewMore.setTag("more");
					textViewMore.setVisibility(View.INVISIBLE);
					final TextView textViewMore1 = new TextView(SelectPositionActivity.this);
					textViewMore1.setLayoutParams(params);
					textViewMore1.setTag("more");
					textViewMore1.setVisibility(View.INVISIBLE);
					((LinearLayout) llRoot.getChildAt(llRoot.getChildCount() - 1)).addView(textViewMore);
					((LinearLayout) llRoot.getChildAt(llRoot.getChildCount() - 1)).addView(textViewMore1);
				}
				if (moreItem == 2) {
					final TextView textViewMore = new TextView(SelectPositionActivity.this);
					textViewMore.setLayoutParams(params);
					textViewMore.setTag("more");
					textViewMore.setVisibility(View.INVISIBLE);
					((LinearLayout) llRoot.getChildAt(llRoot.getChildCount() - 1)).addView(textViewMore);
				}
			}
		}

	}

	public void onBackPressed() {
		super.onBackPressed();
		// Like the back arrow, the hardware back key leaves the refresh flag empty.
		SharedPreferenceUtil.putInfoString(SelectPositionActivity.this, "refresh_resume", "");
	}

	/**
	 * Builds the full-screen prompt; its confirm button opens AddMerchantSubbranchActivity with
	 * request code 200.
	 */
	private void showDialogMultSeletion() {
		View viewD = getLayoutInflater().inflate(R.layout.select_position_mention_dialog, null);
		dialog = new Dialog(this, R.style.transparentFrameWindowStyleSelectPosition);
		((TextView) viewD.findViewById(R.id.tvTop)).setText("提示");
		viewD.findViewById(R.id.btnConfirm).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SelectPositionActivity.this, AddMerchantSubbranchActivity.class);
				startActivityForResult(intent, 200);

			}
		});

		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Back closes the prompt and leaves this screen too, because posting needs a
				// sub-merchant.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					dialog.cancel();
					finish();
				}
				// Returning true for every key means the dialog consumes all key events, not only
				// back.
				return true;
			}
		});
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(viewD, new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT,
				android.view.ViewGroup.LayoutParams.FILL_PARENT));

		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.select_position_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		// The dialog window is stretched to fill the screen in both directions.
		wl.width = LinearLayout.LayoutParams.FILL_PARENT;
		wl.height = LinearLayout.LayoutParams.FILL_PARENT;
		dialog.onWindowAttributesChanged(wl);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}
}
